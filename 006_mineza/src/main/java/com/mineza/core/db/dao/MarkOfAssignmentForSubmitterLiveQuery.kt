/*
 * A suspend helper that binds assignmentUid and submitterUid to parameters one and two and runs
 * the query asynchronously. MarkOfAssignmentForSubmitterLiveResult then puts the first row's mark
 * into liveResult.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseAssignmentMark
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

 suspend fun markOfAssignmentForSubmitterLiveQuery(stmt: PreparedStatement, assignmentUid: Long, submitterUid: Long, liveResult: Ref.ObjectRef<CourseAssignmentMark?>)   {
        stmt.setLong(1, assignmentUid)
        stmt.setLong(2, submitterUid)
        val resultSet = stmt.executeQueryAsyncKmp()
        resultSet.useResults(MarkOfAssignmentForSubmitterLiveResult(liveResult))
    }
