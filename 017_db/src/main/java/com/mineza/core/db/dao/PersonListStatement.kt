/*
 * Binds the person list query's nineteen parameters, runs the statement asynchronously and maps
 * the rows into PersonWithDetail objects through PersonListResultMapper.
 */
package com.mineza.core.db.dao

import com.database.resultset.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.StatementExecutor
import com.mineza.model.db.composites.PersonWithDetail
import java.sql.PreparedStatement

internal class PersonListStatement(
    private val uid: Long, private val groupBy: Int, private val role: Int, private val fromTime: Long,
    private val toTime: Long, private val name: String, private val limit: Int, private val minRole: Int, private val maxRole: Int
) {
    suspend operator fun invoke(stmt: PreparedStatement): List<PersonWithDetail> {
        // The first seventeen positions follow the same layout as ClazzCountStatement, with
        // groupBy and role in the places of kind and status. The order must match the placeholders
        // of the prepared SQL.
        stmt.setLong(1, uid)
        stmt.setLong(2, uid)
        stmt.setInt(3, groupBy)
        stmt.setInt(4, role)
        stmt.setLong(5, fromTime)
        stmt.setLong(6, uid)
        stmt.setLong(7, toTime)
        stmt.setLong(8, toTime)
        stmt.setLong(9, uid)
        stmt.setLong(10, toTime)
        stmt.setLong(11, toTime)
        stmt.setLong(12, toTime)
        stmt.setString(13, name)
        stmt.setInt(14, limit)
        stmt.setInt(15, limit)
        stmt.setInt(16, limit)
        stmt.setInt(17, limit)
        // minRole and maxRole take the two extra positions at the end.
        stmt.setInt(18, minRole)
        stmt.setInt(19, maxRole)
        return ResultSetMapper.mapResultSet(StatementExecutor.executeAsync(stmt), PersonListResultMapper)
    }
}
