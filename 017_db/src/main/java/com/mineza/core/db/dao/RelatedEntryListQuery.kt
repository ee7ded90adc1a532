/*
 * Binds the entry uid to the first two parameters, and offset and limit to the third and fourth.
 * It then runs the query asynchronously and maps the rows with RelatedEntryListMapper. The bind
 * order must match the placeholders in the SQL.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.query.AsyncQueryHelper
import com.mineza.core.db.entities.ContentEntryRelatedEntry
import java.sql.PreparedStatement

class RelatedEntryListQuery(private val uid: Long, private val offset: Int, private val limit: Int): suspend (PreparedStatement) -> List<ContentEntryRelatedEntry> {

    override suspend fun invoke(stmt: PreparedStatement): List<ContentEntryRelatedEntry> {
        stmt.setLong(1, uid)
        stmt.setLong(2, uid)
        stmt.setInt(3, offset)
        stmt.setInt(4, limit)
        return AsyncQueryHelper.executeQueryAsync(stmt).let {
                resultSet -> ResultSetMapper.useResults(resultSet, RelatedEntryListMapper)
        }

    }
}
