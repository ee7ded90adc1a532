/*
 * Looks up the CourseBlock linked to a given entity uid by running a read-only query through the
 * DAO's database, with CourseBlockByEntityStatement binding and mapping it.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.CourseBlock

internal class CourseBlockByEntityQuery(val _dao: CourseBlockDao_JdbcImpl, val entityUid: Long): suspend () -> CourseBlock? {
    override suspend operator fun invoke(): CourseBlock? {
        val _db = _dao.getDatabase()
        // LIMIT 1 caps the result at one row, and with no ORDER BY, which of several matching rows
        // comes back is left to the database.
        return _db.prepareAndUseStatementAsync(PreparedStatementConfig("\n        SELECT CourseBlock.*\n          FROM CourseBlock\n         WHERE CourseBlock.cbEntityUid = ?\n           AND CourseBlock.cbType = 103\n         LIMIT 1 \n    ",
                readOnly = true), CourseBlockByEntityStatement(entityUid))
    }
}
