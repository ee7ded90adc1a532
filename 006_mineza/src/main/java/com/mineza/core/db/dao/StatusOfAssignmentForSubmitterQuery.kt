/*
 * Works out as one integer whether one submitter has submitted anything for one assignment and
 * whether it has been marked. Each call to invoke runs a single query on the dao's database and
 * returns the first column of its row. The class implements the suspend () -> Int function type,
 * so an instance can be called like a suspending lambda, and every call queries again.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

/**
 * _dao gives the database, and each of the two uids is bound twice per query.
 */
class StatusOfAssignmentForSubmitterQuery constructor(
    private val  _dao: CourseAssignmentSubmissionDao_JdbcKt,
    private val _assignmentUid: Long,
    private val _submitterUid: Long
) : suspend () -> Int {

    // 0 = nothing submitted, 1 = submitted, 2 = submitted and marked
    override suspend fun invoke(): Int {
        // This stays 0 if no row comes back, which is the same as the nothing-submitted code.
        var _liveResult = 0
        // The LEFT JOIN leaves camAssignmentUid null when no mark matches, which gives 1, and
        // gives 2 otherwise. With no submission the inner select yields no row and COALESCE turns
        // that into 0. LIMIT 1 keeps the subquery to one value when several rows join. For
        // example, two submissions and one mark give two rows of 2, so the result is 2.
        val _stmtConfig = PreparedStatementConfig(
            sql = """
           SELECT COALESCE((
                SELECT (CASE WHEN CourseAssignmentMark.camAssignmentUid IS NOT NULL 
                             THEN 2
                             ELSE 1 
                             END) AS status
                  FROM CourseAssignmentSubmission
                       
                       LEFT JOIN CourseAssignmentMark
                       ON CourseAssignmentMark.camAssignmentUid = ?
                       AND CourseAssignmentMark.camSubmitterUid = ?
                       
                 WHERE CourseAssignmentSubmission.casAssignmentUid = ?
                   AND CourseAssignmentSubmission.casSubmitterUid = ?
                 LIMIT 1
           ),0) AS Status
    """,
            postgreSql = """
           SELECT COALESCE((
                SELECT (CASE WHEN CourseAssignmentMark.camAssignmentUid IS NOT NULL 
                             THEN 2
                             ELSE 1 
                             END) AS status
                  FROM CourseAssignmentSubmission
                       
                       LEFT JOIN CourseAssignmentMark
                       ON CourseAssignmentMark.camAssignmentUid = ?
                       AND CourseAssignmentMark.camSubmitterUid = ?
                       
                 WHERE CourseAssignmentSubmission.casAssignmentUid = ?
                   AND CourseAssignmentSubmission.casSubmitterUid = ?
                 LIMIT 1
           ),0) AS Status
    
""")
        _dao._db.prepareAndUseStatementAsync(_stmtConfig) {
                _stmt ->
            _stmt.setLong(1, _assignmentUid)
            _stmt.setLong(2, _submitterUid)
            _stmt.setLong(3, _assignmentUid)
            _stmt.setLong(4, _submitterUid)

            _stmt.executeQueryAsyncKmp().useResults {
                    _stmtResultSet ->
                if(_stmtResultSet.next()) {
                    _liveResult = _stmtResultSet.getInt(1)
                }
            }
        }
        return _liveResult
    }

}
