/*
 * Runs a read-only SQL query for one class and passes the executed result set to
 * CourseBlockListRowMapper, which builds the list. The ContentEntry and ContentEntryPicture2 joins
 * also require cbType = 104, so blocks of any other type return those columns as NULL. The
 * CourseBlockPicture join has no such condition.
 */
package com.mineza.core.db.dao

import com.dbkit.jdbc.ext.ResultSetMapper
import com.mineza.database.RawQuery
import com.mineza.database.statement.QueryExecutor
import com.mineza.database.jdbc.ext.StatementExecutor
import com.mineza.model.db.composites.CourseBlockAndContentDetails

/**
 * Loads the active course blocks of a class, ordered by index, with their content entry and pictures.
 */
internal class CourseBlockListQuery(
    private val dao: CourseBlockDao_JdbcImpl,
    private val clazzUid: Long,
    
    ) {
    suspend fun invoke(): List<CourseBlockAndContentDetails> {
        return QueryExecutor.prepareAndUseStatementAsync(dao.database,
                RawQuery("""
        SELECT CourseBlock.*, ContentEntry.*, CourseBlockPicture.*, ContentEntryPicture2.*
          FROM CourseBlock
               LEFT JOIN ContentEntry
                         ON CourseBlock.cbType = 104
                            AND ContentEntry.contentEntryUid = CourseBlock.cbEntityUid
               LEFT JOIN CourseBlockPicture
                         ON CourseBlockPicture.cbpUid = CourseBlock.cbUid    
               LEFT JOIN ContentEntryPicture2
                         ON CourseBlock.cbType = 104
                            AND ContentEntryPicture2.cepUid = CourseBlock.cbEntityUid
         WHERE CourseBlock.cbClazzUid = ?
           AND CAST(CourseBlock.cbActive AS INTEGER) = 1
      ORDER BY CourseBlock.cbIndex
    """, readOnly = true)
                ) { stmt ->
            stmt.setLong(1, clazzUid)
            // The clazzUid bound above fills the only placeholder. Rows arrive in cbIndex order,
            // so the mapped list keeps that order.
            ResultSetMapper.useResults(StatementExecutor.executeQueryAsync(stmt), CourseBlockListRowMapper)
        }
    }
}
