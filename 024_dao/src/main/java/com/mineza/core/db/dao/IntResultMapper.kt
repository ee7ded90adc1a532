/*
 * Reduces a result set to one Int by passing mapOne zero and an IntValueReader bound to that same
 * set.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapOne
import java.sql.ResultSet

internal object IntResultMapper : Function1<ResultSet, Int> {

    override fun invoke(p1: ResultSet): Int {
        val rsToGetValue = p1
        return rsToGetValue.mapOne(0, IntValueReader(rsToGetValue))
    }
}
