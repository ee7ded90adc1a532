/*
 * Maps the first row of a result set, reading each column by name, into a new CourseAssignmentMark
 * stored in the shared ObjectRef. Callers read result.element after useResults returns.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentMark
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class MarkOfAssignmentForStudentResult (private val result: Ref.ObjectRef<CourseAssignmentMark?>) : (ResultSet) -> Unit{
    override fun invoke(resultSet: ResultSet) {
        // Only the first row is read, and any further rows are ignored. With no rows,
        // result.element is left as it was, so a caller that starts it at null sees null for "no
        // mark".
        if(resultSet.next()) {
                        val camUid = resultSet.getLong("camUid")
                val camAssignmentUid = resultSet.getLong("camAssignmentUid")
                val camSubmitterUid = resultSet.getLong("camSubmitterUid")
                val camMark = resultSet.getFloat("camMark")
                val camPenalty = resultSet.getInt("camPenalty")
                val camLct = resultSet.getLong("camLct")
                val entity = CourseAssignmentMark().apply {
                    this.camUid = camUid
                    this.camAssignmentUid = camAssignmentUid
                    this.camSubmitterUid = camSubmitterUid
                    this.camMark = camMark
                    this.camPenalty = camPenalty
                    this.camLct = camLct
                }
                result.element = entity
        }
    }

}
