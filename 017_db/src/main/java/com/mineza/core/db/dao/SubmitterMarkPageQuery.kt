/*
 * Binds the same six leading parameters as SubmitterMarkListQuery, then offset and limit, and runs
 * the statement without blocking. The rows are mapped by MarkWithPersonListMapper into a list of
 * CourseAssignmentMarkWithPerson.
 */
package com.mineza.core.db.dao

import com.sqlhelper.jdbc.ext.ResultSetMapper
import com.mineza.door.jdbc.ext.nonBlockingExecuteQuery
import com.mineza.lib.db.entities.CourseAssignmentMarkWithPerson
import java.sql.PreparedStatement

class SubmitterMarkPageQuery(private val submitterUid: Long, private val assignmentUid: Long, private val groupFlag: Int, private val offset: Int, private val limit: Int): suspend (PreparedStatement) -> List<CourseAssignmentMarkWithPerson> {
    
    override suspend fun invoke(stmt: PreparedStatement): List<CourseAssignmentMarkWithPerson> {
        // The indices must match the SQL placeholders: submitterUid goes at 1, 4 and 6,
        // assignmentUid at 2 and 5, groupFlag at 3, offset at 7 and limit at 8. Changing the
        // query's parameter order means renumbering every call here.
        stmt.setLong(1, this.submitterUid)
stmt.setLong(2, this.assignmentUid)
stmt.setInt(3, this.groupFlag)
stmt.setLong(4, this.submitterUid)
stmt.setLong(5, this.assignmentUid)
stmt.setLong(6, this.submitterUid)
stmt.setInt(7, this.offset)
stmt.setInt(8, this.limit)
        val mapper = MarkWithPersonListMapper
        return ResultSetMapper.useResults(stmt.nonBlockingExecuteQuery(), mapper)
        
    }
}
