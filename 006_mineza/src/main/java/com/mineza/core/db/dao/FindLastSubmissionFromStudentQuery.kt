/*
 * Binds the assignment and submitter uids to the first two parameters of a given prepared
 * statement, runs it, and passes the results to LastSubmissionRowReader with the shared result
 * reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseAssignmentSubmission

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

class FindLastSubmissionFromStudentQuery(
    val assignmentUid: Long,
    val submitterUid: Long,
    val result: Ref.ObjectRef<CourseAssignmentSubmission?>){

    suspend operator fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, assignmentUid)
        stmt.setLong(2, submitterUid)

        stmt.executeQueryAsyncKmp().useResults(LastSubmissionRowReader(result))
    }
}
