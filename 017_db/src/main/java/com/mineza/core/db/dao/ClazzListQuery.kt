/*
 * Binds the stored filter, sort and paging values by position to a class-list statement that the
 * caller has already prepared. It then runs the statement asynchronously and returns its rows as
 * Clazz objects through ClazzListRowsMapper. invoke only fills the statement's 22 placeholders and
 * does not build the SQL itself.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.ResultSetMapper
import com.mineza.database.ext.SqlArrayFactory
import com.mineza.database.jdbc.ext.StatementExecutor
import com.mineza.lib.db.entities.Clazz
import java.sql.PreparedStatement

internal class ClazzListQuery(
    val clazzUid: Long,
    val personUid: Long,
    val activeRepoId: Long,
    val searchQuery: String,
    val excludeClazzUids: List<Long>,
    val excludeClazzPermissionFlags: Int,
    val filterEnrolmentRole: Int,
    val selectedSortOption: Int,
    val limit: Int) {


    suspend operator fun invoke(stmt: PreparedStatement): List<Clazz> {
        // Indexes follow the placeholder order in the statement's text, so a value repeated here
        // fills several placeholders. Adding or reordering a ? in that text shifts every later
        // index.
        stmt.setLong(1, clazzUid)
        stmt.setLong(2, clazzUid)
        stmt.setLong(3, personUid)
        stmt.setLong(4, personUid)
        stmt.setLong(5, personUid)
        stmt.setLong(6, personUid)
        stmt.setLong(7, activeRepoId)
        stmt.setLong(8, personUid)
        stmt.setLong(9, personUid)
        stmt.setLong(10, activeRepoId)
        stmt.setString(11, searchQuery)
        // The exclusion list is bound as one SQL array whose element type name is BIGINT.
        stmt.setArray(12, SqlArrayFactory.createArrayOf(stmt.connection, "BIGINT", excludeClazzUids.toTypedArray()))
        stmt.setInt(13, excludeClazzPermissionFlags)
        stmt.setInt(14, excludeClazzPermissionFlags)
        stmt.setLong(15, clazzUid)
        stmt.setLong(16, clazzUid)
        stmt.setInt(17, filterEnrolmentRole)
        stmt.setInt(18, filterEnrolmentRole)
        stmt.setInt(19, filterEnrolmentRole)
        stmt.setInt(20, filterEnrolmentRole)
        stmt.setInt(21, selectedSortOption)
        stmt.setInt(22, limit)

        return ResultSetMapper.useResults(StatementExecutor.executeQueryAsync(stmt), ClazzListRowsMapper )
    }

}
