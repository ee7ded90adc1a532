/*
 * Converts the first result row into a CourseAssignmentMark, reading each column by name, and
 * assigns it to liveResult. The field mapping is the same as in MarkOfAssignmentForStudentResult.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentMark
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class MarkOfAssignmentForSubmitterLiveResult (private val liveResult: Ref.ObjectRef<CourseAssignmentMark?>) : (ResultSet) -> Unit{
    override fun invoke(resultSet: ResultSet) {
        // An empty result leaves liveResult unchanged rather than clearing it. Rows after the
        // first are never read.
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
            liveResult.element = entity
        }

    }

}
