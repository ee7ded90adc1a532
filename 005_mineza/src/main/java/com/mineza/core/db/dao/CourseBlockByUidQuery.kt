/*
 * Fetches the CourseBlock whose cbUid equals the given uid through a read-only prepared statement
 * taken from the DAO's database.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.CourseBlock

internal class CourseBlockByUidQuery(val _dao: CourseBlockDao_JdbcImpl, val uid: Long): suspend () -> CourseBlock? {
    override suspend operator fun invoke(): CourseBlock? {
        val _db = _dao.getDatabase()
        // The single placeholder is filled with uid by CourseBlockByUidStatement, which also maps
        // the row.
        return _db.prepareAndUseStatementAsync(PreparedStatementConfig("SELECT * FROM CourseBlock WHERE cbUid = ?", readOnly = true), CourseBlockByUidStatement(uid))
    }
}
