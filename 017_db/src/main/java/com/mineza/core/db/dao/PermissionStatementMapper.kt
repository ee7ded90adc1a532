/*
 * Binds 26 positional parameters for a permission query, runs it as a query and returns the first
 * column of the first row as an Int, or 0 when there are no rows.
 */
package com.mineza.core.db.dao

import com.db.jdbc.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

/**
 * Holds the six values read by bind; none of them is changed, so the same instance binds the same
 * values each time.
 */
internal class PermissionStatementMapper(
    private val accountPersonUid: Long,
    private val firstPermission: Long,
    private val secondPermission: Long,
    private val startDate: String,
    private val endDate: String,
    private val status: Int
) {
    /**
     * JDBC placeholders are 1-based and filled by position, so this order must match the SQL the
     * statement was prepared with; values recur because each placeholder is set on its own, e.g.
     * firstPermission fills 2, 3, 5, 6, 12 and 19.
     */
    suspend fun bind(stmt: PreparedStatement): Int {
        stmt.setLong(1, accountPersonUid)
        stmt.setLong(2, firstPermission)
        stmt.setLong(3, firstPermission)
        stmt.setLong(4, accountPersonUid)
        stmt.setLong(5, firstPermission)
        stmt.setLong(6, firstPermission)
        stmt.setLong(7, secondPermission)
        stmt.setLong(8, secondPermission)
        stmt.setLong(9, accountPersonUid)
        stmt.setLong(10, secondPermission)
        stmt.setLong(11, secondPermission)
        stmt.setLong(12, firstPermission)
        // startDate fills only index 13, while endDate fills 23 and 24 and status fills 25 and 26.
        stmt.setString(13, startDate)
        stmt.setLong(14, secondPermission)
        stmt.setLong(15, secondPermission)
        stmt.setLong(16, secondPermission)
        stmt.setLong(17, secondPermission)
        stmt.setLong(18, secondPermission)
        stmt.setLong(19, firstPermission)
        stmt.setLong(20, secondPermission)
        stmt.setLong(21, secondPermission)
        stmt.setLong(22, secondPermission)
        stmt.setString(23, endDate)
        stmt.setString(24, endDate)
        stmt.setInt(25, status)
        stmt.setInt(26, status)
        // Reads the single integer column of the first row, if any
        return stmt.executeQueryAsync().useResults { resultSet ->
            if (resultSet.next()) resultSet.getInt(1) else 0
        }
    }
}
