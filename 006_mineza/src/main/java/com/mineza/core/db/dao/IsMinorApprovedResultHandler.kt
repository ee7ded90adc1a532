/*
 * Stores the first column of the first row as a boolean in the ref; with no row the ref is left
 * unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

internal class IsMinorApprovedResultHandler(
    private val result: Ref.BooleanRef
): (ResultSet) -> Unit{

    override fun invoke(resultSet: ResultSet) {
        if(resultSet.next()) {
            val entity = resultSet.getBoolean(1)
            result.element = entity
        }
    }
}
