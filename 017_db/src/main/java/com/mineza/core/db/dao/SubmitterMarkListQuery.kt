/*
 * Binds the submitter, assignment and group flag into a prepared statement and runs it without
 * blocking, then reads the single Int count from the result through CountMapper. The positions
 * must follow the placeholder order in the SQL: submitterUid goes at 1, 4 and 6, assignmentUid at
 * 2 and 5, and groupFlag at 3.
 */
package com.mineza.core.db.dao

import com.sqlhelper.jdbc.ext.ResultSetMapper
import com.mineza.door.jdbc.ext.nonBlockingExecuteQuery
import java.sql.PreparedStatement

class SubmitterMarkListQuery(private val submitterUid: Long, private val assignmentUid: Long, private val groupFlag: Int): suspend (PreparedStatement) -> Int {
    
    override suspend fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, this.submitterUid)
stmt.setLong(2, this.assignmentUid)
stmt.setInt(3, this.groupFlag)
stmt.setLong(4, this.submitterUid)
stmt.setLong(5, this.assignmentUid)
stmt.setLong(6, this.submitterUid)
        val mapper = CountMapper
        return ResultSetMapper.useResults(stmt.nonBlockingExecuteQuery(), mapper)
        
    }
}
