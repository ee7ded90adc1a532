/*
 * Reduces a result set to one Boolean by passing mapOne the value false and a BooleanValueReader
 * bound to that same set.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapOne
import java.sql.ResultSet

internal object BooleanResultMapper : Function1<ResultSet, Boolean> {

    override fun invoke(p1: ResultSet): Boolean {
        val rsToGetValue = p1

        return rsToGetValue.mapOne(false, BooleanValueReader(rsToGetValue))
    }
}
