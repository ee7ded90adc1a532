/*
 * Binds the person-count filter values into a statement prepared by the caller, runs it
 * asynchronously and returns the single Int that IntCountMapper reads back. Placeholders are
 * filled by position: personUid goes into 1–7, lastChanged into 8–9, groupUid into 10, the uids
 * list as a BIGINT SQL array into 11, filter into 12–13 and status into 14–15. The statement's SQL
 * must therefore use exactly this placeholder order.
 */
package com.mineza.core.db.dao

import com.jdbc.result.ext.useResults
import com.mineza.database.ext.createSqlArray
import com.mineza.database.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class PersonCountQuery(
    private val personUid: Long,
    private val lastChanged: Long,
    private val groupUid: Long,
    private val uids: List<Long>,
    private val filter: String,
    private val status: Int) : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(statement: PreparedStatement): Int {
        statement.setLong(1, personUid)
        statement.setLong(2, personUid)
        statement.setLong(3, personUid)
        statement.setLong(4, personUid)
        statement.setLong(5, personUid)
        statement.setLong(6, personUid)
        statement.setLong(7, personUid)
        statement.setLong(8, lastChanged)
        statement.setLong(9, lastChanged)
        statement.setLong(10, groupUid)
        // The list is turned into a typed array so createSqlArray can build the SQL array with the
        // BIGINT element type.
        statement.setArray(11, statement.connection.createSqlArray("BIGINT",
                uids.toTypedArray()))
        statement.setString(12, filter)
        statement.setString(13, filter)
        statement.setInt(14, status)
        statement.setInt(15, status)
        val resultSet = statement.executeQueryAsync()
        return resultSet.useResults(IntCountMapper)
    }
}
