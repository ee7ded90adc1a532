/*
 * Binds the minor person's uid as the first parameter, runs the query asynchronously and stores
 * its boolean answer in the caller's BooleanRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

suspend fun PreparedStatement.isMinorApproved(
    minorPersonUid: Long,
    result: Ref.BooleanRef
) {
    setLong(1,minorPersonUid)
    val _resultSet = executeQueryAsyncKmp()
    _resultSet.useResults(IsMinorApprovedResultHandler(result))
}
