/*
 * Runs a count query with maxDateOfBirth bound to both placeholders and writes the first column of
 * the first row into the caller's IntRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "ArrayInDataClass", "REDUNDANT_CAST",
        "LocalVariableName", "PropertyName", "EnumEntryName", "ClassName", "unused", "UNUSED_ANONYMOUS_PARAMETER")
private suspend fun countAllLocalSessions(stmt: PreparedStatement, maxDateOfBirth: Long,
        result: Ref.IntRef) {

    stmt.setLong(1, maxDateOfBirth.toLong())
    stmt.setLong(2,
            maxDateOfBirth.toLong())
    // If no row comes back, result keeps whatever value the caller put in it before the call.
    stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
            val _entity = _resultSet.getInt(1)
            result.element = _entity
        }
    }
}
