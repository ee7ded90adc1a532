/*
 * Binds a flag, a long and a uid list, sent as a SQL BIGINT array, to a three-parameter statement,
 * then executes it.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.SqlArrayFactory
import com.mineza.database.ext.statement.StatementExecutor
import java.sql.PreparedStatement

internal class ParentChildJoinBoolLongsArrayStatement(private val flag: Boolean,
        private val value: Long, private val uids: List<Long>) {
    suspend operator fun invoke(p: PreparedStatement): Int {
        p.setBoolean(1, flag)
        p.setLong(2, value)
        // toTypedArray turns the List<Long> into an Array<Long> for the factory, so listOf(4L, 9L)
        // becomes a two-element BIGINT array.
        p.setArray(3, SqlArrayFactory.createSqlArray(p.connection, "BIGINT", uids.toTypedArray()))
        return StatementExecutor.execute(p)
    }
}
