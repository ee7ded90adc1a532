/*
 * Fetches at most one row that joins a ClazzAssignment with a CourseBlock for a given uid. It
 * takes the connection from the DAO implementation and passes the raw SQL, plus a statement block
 * built from the uid, to the async prepare-and-use helper.
 */
package com.mineza.core.db.dao

import com.mineza.dbkit.RawQuery
import com.mineza.dbkit.query.QueryExecutor
import com.mineza.model.db.composites.AssignmentWithBlock

internal class AssignmentWithCourseBlockQuery
(private val impl: CourseBlockDao_JdbcImpl, private val uid: Long) {
    // The helper's result is returned as is; LIMIT 1 caps the joined rows at one.
    suspend operator fun invoke(): AssignmentWithBlock? {
        val conn = impl.getDatabase()
        // Both placeholders are bound by the statement block
        return QueryExecutor.prepareAndUseStatementAsync(conn, RawQuery("\n" +
                    "        SELECT ClazzAssignment.*, CourseBlock.* \n" +
                    "          FROM ClazzAssignment\n" +
                    "               JOIN CourseBlock \n" +
                    "                    ON CourseBlock.cbEntityUid = ?\n" +
                    "         WHERE ClazzAssignment.caUid = ?\n" +
                    "         LIMIT 1 \n" +
                    "    ", isPostgres = true), CourseBlockWithGroupQuery(uid))
    }
}
