/*
 * Binds and runs a count query that takes the same filter and sort values as
 * loadClazzesWithPermission, in two steps. countClazzesWithPermissionSetQueryParamValues binds
 * twenty values onto a statement prepared by the caller.
 * countClazzesWithPermissionResultSetResultHandler calls it, executes the statement and writes the
 * count into a Ref.IntRef that the caller owns. The binding order is the same as the first twenty
 * bindings of loadClazzesWithPermission, so a placeholder change in one query has to be mirrored
 * in the other.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun ClazzDao_JdbcKt.countClazzesWithPermissionSetQueryParamValues(_stmt: PreparedStatement,
        currentTime: Long,
        permission: Long,
        accountPersonUid: Long,
        searchQuery: String,
        excludeSelectedClazzList: List<Long>,
        excludeSchoolUid: Long,
        filter: Int,
        selectedSchool: Long,
        sortOrder: Int) {
    // Positions follow the placeholder order of the prepared SQL, so values repeat. For example,
    // currentTime fills positions 1, 2, 13 and 14, and accountPersonUid fills 4 and 5.
    _stmt.setLong(1,currentTime)
    _stmt.setLong(2,currentTime)
    _stmt.setLong(3,permission)
    _stmt.setLong(4,accountPersonUid)
    _stmt.setLong(5,accountPersonUid)
    _stmt.setString(6,searchQuery)
    // The excluded class uids are bound as a single SQL array parameter
    _stmt.setArray(7, _db.createArrayOf(_stmt.connection, "BIGINT",
                excludeSelectedClazzList.toTypedArray()))
    _stmt.setLong(8,excludeSchoolUid)
    _stmt.setLong(9,excludeSchoolUid)
    _stmt.setLong(10,excludeSchoolUid)
    _stmt.setInt(11,filter)
    _stmt.setInt(12,filter)
    _stmt.setLong(13,currentTime)
    _stmt.setLong(14,currentTime)
    _stmt.setLong(15,selectedSchool)
    _stmt.setLong(16,selectedSchool)
    _stmt.setInt(17,sortOrder)
    _stmt.setInt(18,sortOrder)
    _stmt.setInt(19,sortOrder)
    _stmt.setInt(20,sortOrder)
}

// Binds the parameters, runs the count query and stores the first column of the first row
suspend fun ClazzDao_JdbcKt.countClazzesWithPermissionResultSetResultHandler(
        _stmt: PreparedStatement,
        currentTime: Long,
        permission: Long,
        accountPersonUid: Long,
        searchQuery: String,
        excludeSelectedClazzList: List<Long>,
        excludeSchoolUid: Long,
        filter: Int,
        selectedSchool: Long,
        sortOrder: Int,
        _liveResult: Ref.IntRef) {
    countClazzesWithPermissionSetQueryParamValues(_stmt, currentTime, permission, accountPersonUid, searchQuery,
            excludeSelectedClazzList, excludeSchoolUid, filter, selectedSchool, sortOrder)
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
            val _entity : kotlin.Int
            _entity = _resultSet.getInt(1)
            _liveResult.element = _entity
        }
    }
}
