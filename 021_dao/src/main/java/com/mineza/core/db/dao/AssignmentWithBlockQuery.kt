/*
 * Builds a read-only query that pairs a ClazzAssignment with a CourseBlock and runs it on the
 * dao's database. AssignmentBlockStatementQuery does the binding and mapping.
 */
package com.mineza.core.db.dao

import com.mineza.dbkit.RawSqlQuery
import com.mineza.dbkit.query.useStatementAsync
import com.mineza.model.db.composite.CourseBlockWithAssignment

class AssignmentWithBlockQuery(private val dao: CourseBlockDao_JdbcImpl,
    private val assignmentUid: Long): suspend ()->CourseBlockWithAssignment? {
    override suspend fun invoke(): CourseBlockWithAssignment? {
        val _db = dao.getDatabase()
        // Both placeholders receive assignmentUid: the block's cbEntityUid and the assignment's
        // caUid must both equal it. LIMIT 1 keeps at most one row.
        val _stmtConfig = RawSqlQuery("""
        SELECT ClazzAssignment.*, CourseBlock.* 
          FROM ClazzAssignment
               JOIN CourseBlock 
                    ON CourseBlock.cbEntityUid = ?
         WHERE ClazzAssignment.caUid = ?
         LIMIT 1 
    """, readOnly = true)
        val _prepAndMap = AssignmentBlockStatementQuery(assignmentUid)
        return _db.useStatementAsync(_stmtConfig, _prepAndMap)
    }
}
