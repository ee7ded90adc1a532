/*
 * Binds a job id to a one-parameter query, runs it asynchronously, and hands the result set to a
 * handler that fills the caller's BooleanRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

suspend fun bindJobIdAndReadConnectivity(
    stmt: PreparedStatement,
    jobId: Long,
    result: Ref.BooleanRef,
) {
    stmt.setLong(1, jobId)
    val resultSet = stmt.executeQueryAsyncKmp()

    // The handler writes the query's answer into result
    resultSet.useResults(result.connectivityAcceptableResultHandler())
}
