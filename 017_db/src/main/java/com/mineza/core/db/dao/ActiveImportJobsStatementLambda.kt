/*
 * Binds the content entry uid to the query's only placeholder, runs the query asynchronously and
 * turns every row into a progress record through the shared ImportJobListRowMapper.
 */
package com.mineza.core.db.dao

import com.common.util.ext.useResults
import com.mineza.database.jdbc.async.executeQueryAsync
import com.mineza.lib.db.composites.ContentEntryImportJobProgress
import java.sql.PreparedStatement

internal class ActiveImportJobsStatementLambda(private val contentEntryUid: Long) : suspend (PreparedStatement) -> kotlin.collections.List<ContentEntryImportJobProgress> {

    override suspend operator fun invoke(_stmt: PreparedStatement): kotlin.collections.List<ContentEntryImportJobProgress> {
        // JDBC parameters are 1-based, so index 1 is the first and only placeholder.
        _stmt.setLong(1, contentEntryUid)
        return useResults(executeQueryAsync(_stmt), ImportJobListRowMapper.INSTANCE)
    }

}
