/*
 * Binds five captured values to a fourteen-placeholder statement, runs it as a query, and maps the
 * rows through ResultSetRowMapperLambda into a list of CourseGroupEntry. The bind positions must
 * stay in step with the statement's placeholders.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.StatementExecutor
import com.mineza.core.db.entities.CourseGroupEntry
import java.sql.PreparedStatement

internal class CourseBlockQueryLambda(
    private val uid1: Long,
    private val uid2: Long,
    private val uid3: Long,
    private val flags: Int,
    private val uid4: Long
) : suspend (PreparedStatement) -> List<CourseGroupEntry> {
    override suspend fun invoke(stmt: PreparedStatement): List<CourseGroupEntry> {
        // The query reuses the same values in several placeholders
        stmt.setLong(1, uid1)
        stmt.setLong(2, uid2)
        stmt.setLong(3, uid3)
        // Example: uid2 lands at positions 2, 4, 8 and 11 and uid4 at 9, 10, 12, 13 and 14, so
        // moving one line shifts which value each placeholder gets.
        stmt.setLong(4, uid2)
        stmt.setLong(5, uid3)
        stmt.setInt(6, flags)
        stmt.setInt(7, flags)
        stmt.setLong(8, uid2)
        stmt.setLong(9, uid4)
        stmt.setLong(10, uid4)
        stmt.setLong(11, uid2)
        stmt.setLong(12, uid4)
        stmt.setLong(13, uid4)
        stmt.setLong(14, uid4)
        val rs = StatementExecutor.executeQueryAsync(stmt)
        return ResultSetMapper.useResults<CourseGroupEntry?, Any?>(
            rs,
            ResultSetRowMapperLambda
        ) as List<CourseGroupEntry>
    }
}
