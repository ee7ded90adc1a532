/*
 * Runs the same six-parameter update for each mark in a list, reusing one prepared statement
 * inside a single transaction.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentMark

import java.sql.PreparedStatement

class CourseAssignmentMarkDao_updateList(private val entityList: List<CourseAssignmentMark>) :
        (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        // With auto-commit off, the updates are committed together at the end rather than one at a
        // time; an empty list only commits.
        _stmt.connection.autoCommit = false
        for(_entity in entityList){
            _stmt.setLong(1,_entity.camAssignmentUid)
            _stmt.setLong(2,_entity.camSubmitterUid)
            _stmt.setFloat(3,_entity.camMark)
            _stmt.setInt(4,_entity.camPenalty)
            _stmt.setLong(5,_entity.camLct)
            _stmt.setLong(6,_entity.camUid)
            _stmt.executeUpdate()
        }
        _stmt.connection.commit()
    }
}
