/*
 * Builds a read-only SQL query for the import jobs of one content entry whose status is between 4
 * and 20 inclusive, or is 25 with its error not yet dismissed. It then passes the query to
 * prepareAndUseStatement, together with an ActiveImportJobsStatementLambda that binds the entry
 * uid and maps the rows into progress records.
 */
package com.mineza.core.db.dao

import com.mineza.database.StatementConfig
import com.mineza.database.core.Database
import com.mineza.database.ext.prepareAndUseStatement
import com.mineza.lib.db.composites.ContentEntryImportJobProgress

internal class ActiveImportJobsQueryLambda(private val dao: ContentEntryImportJobDao_JdbcImpl, private val contentEntryUid: Long) : suspend () -> kotlin.collections.List<ContentEntryImportJobProgress> {

    override suspend operator fun invoke(): kotlin.collections.List<ContentEntryImportJobProgress> {
        val db: Database = dao.db
        // The single placeholder is the content entry uid, bound later at index 1. BETWEEN
        // includes both ends, so statuses 4 and 20 match, while 21 to 24 do not.
        val _stmt: StatementConfig = StatementConfig(("\n" + 
            "        SELECT ContentEntryImportJob.cjiUid,\n" + 
            "               ContentEntryImportJob.cjiItemProgress,\n" + 
            "               ContentEntryImportJob.cjiItemTotal,\n" + 
            "               ContentEntryImportJob.cjiStatus,\n" + 
            "               ContentEntryImportJob.cjiError,\n" + 
            "               ContentEntryImportJob.cjiOwnerPersonUid\n          FROM ContentEntryImportJob\n         WHERE ContentEntryImportJob.cjiContentEntryUid = ?\n           AND (   ContentEntryImportJob.cjiStatus BETWEEN 4 AND 20\n                OR (ContentEntryImportJob.cjiStatus = 25 AND NOT ContentEntryImportJob.cjiErrorDismissed))\n    "), readOnly = true)
        // The statement lambda owns parameter binding and row mapping; this method only supplies
        // the SQL and the database.
        return prepareAndUseStatement(db, _stmt, ActiveImportJobsStatementLambda(contentEntryUid))
    }

}
