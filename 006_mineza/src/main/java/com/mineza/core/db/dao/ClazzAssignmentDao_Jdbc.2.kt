/*
 * Three suspend extension functions on ClazzAssignmentDao_Jdbc bind their arguments to a statement
 * the caller has already prepared, run it asynchronously, and pass the result set to a matching
 * handler class. Each handler writes into the Ref holder the caller supplied, so the caller reads
 * the answer from that holder after the call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.AssignmentProgressSummary
import com.mineza.lib.db.entities.ClazzAssignment
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun ClazzAssignmentDao_Jdbc.getAllAssignmentsByClazzUidAsync(
    stmt: PreparedStatement,
    clazzUid: Long,
    result: Ref.ObjectRef<MutableList<ClazzAssignment>>
) {
    stmt.setLong(1, clazzUid)
    stmt.executeQueryAsyncKmp()
            .useResults(GetAllAssignmentsByClazzUidAsyncResults(result))
}

suspend fun ClazzAssignmentDao_Jdbc.getGroupUidFromAssignment(
    stmt: PreparedStatement,
    uid: Long,
    result: Ref.LongRef
) {
    stmt.setLong(1, uid)
    stmt.executeQueryAsyncKmp()
            .useResults(GetGroupUidFromAssignmentResults(result))
}

suspend fun ClazzAssignmentDao_Jdbc.getProgressSummaryForAssignment(
    stmt: PreparedStatement,
    assignmentUid: Long,
    clazzUid: Long,
    group: String,
    liveResult: Ref.ObjectRef<AssignmentProgressSummary?>
) {
    // Positions must match the placeholder order in the SQL. assignmentUid fills slots 1, 4, 5, 6
    // and 8, clazzUid fills slots 2 and 7, and group fills slot 3, so any change to the query text
    // needs these indexes renumbered.
    stmt.setLong(1, assignmentUid)
    stmt.setLong(2, clazzUid)
    stmt.setString(3, group)
    stmt.setLong(4, assignmentUid)
    stmt.setLong(5, assignmentUid)
    stmt.setLong(6, assignmentUid)
    stmt.setLong(7, clazzUid)
    stmt.setLong(8, assignmentUid)
    stmt.executeQueryAsyncKmp().useResults(GetProgressSummaryForAssignmentResults(liveResult))
}
