/*
 * Binds one CourseAssignmentMark to a prepared update statement and runs it synchronously,
 * returning the affected row count.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentMark

import java.sql.PreparedStatement

class CourseAssignmentMarkDao_update(private val entity: CourseAssignmentMark) :
        (PreparedStatement) -> Int {
    override fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setLong(1,entity.camAssignmentUid)
        _stmt.setLong(2,entity.camSubmitterUid)
        _stmt.setFloat(3,entity.camMark)
        _stmt.setInt(4,entity.camPenalty)
        _stmt.setLong(5,entity.camLct)
        // camUid is bound sixth, after the five updated fields, so the statement's placeholders
        // must follow this exact order.
        _stmt.setLong(6,entity.camUid)
        val _result = _stmt.executeUpdate()
        return _result
    }
}
