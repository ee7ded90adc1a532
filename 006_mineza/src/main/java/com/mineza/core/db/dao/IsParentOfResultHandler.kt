/*
 * Sets the ref to the first row's first column as a boolean, leaving it unchanged when the query
 * returns no rows.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

internal class IsParentOfResultHandler(
    private val result: Ref.BooleanRef
): (ResultSet) -> Unit{

    override fun invoke(resultSet: ResultSet) {
        if(resultSet.next()) {
            val entity = resultSet.getBoolean(1)
            result.element = entity
        }
    }
}
