/*
 * Binds a CourseDiscussion to a prepared UPDATE and runs it, returning the affected row count. The
 * uid is bound last, so the SQL's WHERE placeholder must come after the five column placeholders.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseDiscussion

import java.sql.PreparedStatement

class CourseDiscussionUpdateBinder(private val entity: CourseDiscussion) : (PreparedStatement) -> Int {
  override fun invoke(_stmt: PreparedStatement) : Int {
    _stmt.setString(1,entity.courseDiscussionTitle)
    _stmt.setString(2,entity.courseDiscussionDesc)
    _stmt.setLong(3,entity.courseDiscussionClazzUid)
    _stmt.setBoolean(4,entity.courseDiscussionActive)
    _stmt.setLong(5,entity.courseDiscussionLct)
    _stmt.setLong(6,entity.courseDiscussionUid)
    return _stmt.executeUpdate()
  }
}
