/*
 * Builds and binds the INSERT statement for CourseDiscussion rows, which the
 * EntityInsertionAdapter base class then runs. makeSql picks the SQL text by dbType, and
 * bindPreparedStmtToEntity fills the six placeholders in the same column order, so both must
 * change together when a column is added.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CourseDiscussion

import java.sql.PreparedStatement

class CourseDiscussionInsertAdapter(database: DoorDatabase) : EntityInsertionAdapter<CourseDiscussion>(database) {
  override fun makeSql(returnsId: Boolean): String {
    // dbType 1 is SQLite, 2 is Postgres
    return when(dbType) {
    1 -> "INSERT INTO CourseDiscussion (courseDiscussionUid, courseDiscussionTitle, courseDiscussionDesc, courseDiscussionClazzUid, courseDiscussionActive, courseDiscussionLct) VALUES(?, ?, ?, ?, ?, ?)"
      // On Postgres a null first parameter makes COALESCE fall back to the sequence value, and
      // RETURNING is appended only when the caller asks for the new uid.
      2 -> "INSERT INTO CourseDiscussion (courseDiscussionUid, courseDiscussionTitle, courseDiscussionDesc, courseDiscussionClazzUid, courseDiscussionActive, courseDiscussionLct) VALUES(COALESCE(?,nextval('CourseDiscussion_courseDiscussionUid_seq')), ?, ?, ?, ?, ?)"+if(returnsId) " RETURNING courseDiscussionUid" else ""
    else -> throw IllegalArgumentException("Unsupported db type")
    }
  }

  override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CourseDiscussion) {
    // A uid of 0 is bound as null so the database generates one
    if(entity.courseDiscussionUid == 0L) {
      stmt.setObject(1, null)
    }else {
      stmt.setLong(1,entity.courseDiscussionUid)
    }
    stmt.setString(2,entity.courseDiscussionTitle)
    stmt.setString(3,entity.courseDiscussionDesc)
    stmt.setLong(4,entity.courseDiscussionClazzUid)
    stmt.setBoolean(5,entity.courseDiscussionActive)
    stmt.setLong(6,entity.courseDiscussionLct)
  }
}
