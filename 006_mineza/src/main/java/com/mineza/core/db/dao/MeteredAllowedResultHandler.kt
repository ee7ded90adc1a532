/*
 * Copies the first column of a query's first row into a BooleanRef.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class MeteredAllowedResultHandler(
    private val result: Ref.BooleanRef
) : (ResultSet) -> Unit {

    override fun invoke(resultSet: ResultSet) {
        // With no row, result keeps its prior value.
        if(resultSet.next()) {
            result.element = resultSet.getBoolean(1)
        }
    }

}
