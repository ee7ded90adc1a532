/*
 * Binds three captured uids to a ten-placeholder statement, runs it as a query and reduces the
 * result to one Boolean through BooleanRowMapperLambda.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class CourseGroupBooleanQueryLambda(
    private val uid1: Long,
    private val uid2: Long,
    private val uid3: Long
) : suspend (PreparedStatement) -> Boolean {
    override suspend fun invoke(stmt: PreparedStatement): Boolean {
        // The query reuses the same values in several placeholders
        stmt.setLong(1, uid1)
        stmt.setLong(2, uid2)
        // uid1 fills positions 1, 3 and 6, uid2 fills 2, 4, 5, 7 and 9, and uid3 fills 8 and 10.
        stmt.setLong(3, uid1)
        stmt.setLong(4, uid2)
        stmt.setLong(5, uid2)
        stmt.setLong(6, uid1)
        stmt.setLong(7, uid2)
        stmt.setLong(8, uid3)
        stmt.setLong(9, uid2)
        stmt.setLong(10, uid3)
        val rs = StatementExecutor.executeQueryAsync(stmt)
        return ResultSetMapper.useResults<Boolean?, Any?>(
            rs,
            BooleanRowMapperLambda
        ) as Boolean
    }
}
