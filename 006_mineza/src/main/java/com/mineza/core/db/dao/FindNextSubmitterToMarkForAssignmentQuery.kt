/*
 * Binds assignmentUid and submitterUid to parameters one and two and runs the query
 * asynchronously. It hands the rows to FindNextSubmitterResult, which writes any uid it finds into
 * result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

 suspend fun findNextSubmitterToMarkForAssignmentQuery(stmt: PreparedStatement, assignmentUid: Long, submitterUid: Long, result: Ref.LongRef)   {
        stmt.setLong(1, assignmentUid)
        stmt.setLong(2, submitterUid)
    val resultSet = stmt.executeQueryAsyncKmp()
        resultSet.useResults(FindNextSubmitterResult(result))
    }
