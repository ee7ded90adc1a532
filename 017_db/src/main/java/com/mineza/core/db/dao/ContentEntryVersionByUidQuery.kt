/*
 * Binds the uid to the statement's first parameter, runs the query without blocking, and maps the
 * result to one ContentEntryVersion, or null when no row comes back.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.core.db.entities.ContentEntryVersion
import java.sql.PreparedStatement

internal class ContentEntryVersionByUidQuery(private val uid: Long) : suspend (PreparedStatement) -> ContentEntryVersion? {
    override suspend fun invoke(preparedStatement: PreparedStatement): ContentEntryVersion? {
        preparedStatement.setLong(1, uid)
        val resultSet = preparedStatement.executeQueryAsync()
        return resultSet.useResults(ContentEntryVersionSingleMapper)
    }

}
