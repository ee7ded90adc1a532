/*
 * Looks up one import job by uid: binds the uid to the first placeholder, runs the query
 * asynchronously, and maps at most one row through ImportJobRowMapper, which can return null.
 */
package com.mineza.core.db.dao

import com.common.util.ext.useResults
import com.mineza.database.jdbc.async.executeQueryAsync
import com.mineza.lib.db.entities.ContentEntryImportJob
import java.sql.PreparedStatement

internal class ImportJobByUidQueryLambda(private val uid: Long) : suspend (PreparedStatement) -> ContentEntryImportJob? {

    override suspend operator fun invoke(statement: PreparedStatement): ContentEntryImportJob? {
        statement.setLong(1, uid)
        return useResults(executeQueryAsync(statement), ImportJobRowMapper.INSTANCE)
    }

}
