/*
 * Binds assignmentUid then submitterUid to the statement and passes its rows to
 * MarkOfAssignmentForStudentResult, which fills result from the first row.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.CourseAssignmentMark
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class MarkOfAssignmentForStudentQuery (private val assignmentUid: Long, private val submitterUid: Long, private val result: Ref.ObjectRef<CourseAssignmentMark?>) : (PreparedStatement) -> Unit   {
    override fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, assignmentUid)
        stmt.setLong(2, submitterUid)
        // Runs synchronously, unlike the suspend query helpers that use executeQueryAsyncKmp.
        val resultSet = stmt.executeQuery()
        resultSet.useResults(MarkOfAssignmentForStudentResult(result))
    }
}
