/*
 * Fetches PersonDetail rows using the same filter values as PersonCountQuery, plus a sort value
 * and a row limit. Positions 1–15 are bound exactly as in the count query, 16 takes sortOrder and
 * 17 takes limit. The statement then runs asynchronously, and PersonDetailMapper turns every row
 * into a PersonDetail.
 */
package com.mineza.core.db.dao

import com.jdbc.result.ext.useResults
import com.mineza.database.ext.createSqlArray
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.mineza.model.db.composites.PersonDetail
import java.sql.PreparedStatement

internal class PersonDetailListQuery(
    private val personUid: Long,
    private val lastChanged: Long,
    private val groupUid: Long,
    private val uids: List<Long>,
    private val filter: String,
    private val status: Int,
    private val sortOrder: Int,
    private val limit: Int) : suspend (PreparedStatement) -> List<PersonDetail> {
    override suspend fun invoke(statement: PreparedStatement): List<PersonDetail> {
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
        statement.setArray(11, statement.connection.createSqlArray("BIGINT",
                uids.toTypedArray()))
        statement.setString(12, filter)
        statement.setString(13, filter)
        statement.setInt(14, status)
        statement.setInt(15, status)
        // sortOrder is bound as a plain Int parameter rather than spliced into the query text, so
        // the SQL itself must pick its ordering from that value.
        statement.setInt(16, sortOrder)
        statement.setInt(17, limit)
        val resultSet = statement.executeQueryAsync()
        // useResults passes the result set to PersonDetailMapper, which builds one PersonDetail
        // per row.
        return resultSet.useResults(PersonDetailMapper)
    }
}
