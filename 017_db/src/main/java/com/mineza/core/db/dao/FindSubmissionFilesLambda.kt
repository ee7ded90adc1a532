/*
 * Loads one submitter's files for one assignment from the JDBC database, each paired with any
 * matching TransferJobItem row. invoke builds a read-only query, binds the two uids and maps the
 * result set into a list of ContainerEntryWithTransfer.
 */
package com.mineza.core.db.dao

import com.mineza.door.RawQuery
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.composites.ContainerEntryWithTransfer

internal class FindSubmissionFilesLambda(private val impl: CourseAssignmentSubmissionFileDao_JdbcImpl, private val submitterUid: Long, private val assignmentUid: Long) {

    operator  suspend fun invoke(): List<ContainerEntryWithTransfer> {
        // Because of the LEFT JOIN, files with no TransferJobItem row still appear, while rows
        // with casaDeleted set are left out.
        val _stmt = RawQuery(
                sql = """
        SELECT CourseAssignmentSubmissionFile.*, TransferJobItem.*
          FROM CourseAssignmentSubmissionFile
               LEFT JOIN TransferJobItem
                         ON TransferJobItem.tjiEntityUid = CourseAssignmentSubmissionFile.casaUid
                            AND TransferJobItem.tjiTableId = 90
         WHERE CourseAssignmentSubmissionFile.casaSubmitterUid = ?
           AND CourseAssignmentSubmissionFile.casaCaUid = ?
           AND NOT CourseAssignmentSubmissionFile.casaDeleted
    """,
                readOnly = true
        )
        return prepareAndUseStatementAsync(impl.database, _stmt) { _preparedStmt ->
            _preparedStmt.setLong(1, submitterUid)
            // Indexes are 1-based and follow the order of the ? markers: submitter first, then
            // assignment.
            _preparedStmt.setLong(2, assignmentUid)
            _preparedStmt.executeQuery().use { _result ->
                ContainerEntryWithTransfer.listFromResultSet(_result)
            }
        }
    }

}
