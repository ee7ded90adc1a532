/*
 * Builds and binds an insert-or-update statement for CourseDiscussion, used through
 * EntityInsertionAdapter like the plain insert adapter. A row with the same uid is overwritten
 * instead of causing a failure. Binding matches the insert adapter, so the six placeholders keep
 * the same column order in both SQL variants.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CourseDiscussion

import java.sql.PreparedStatement

class CourseDiscussionUpsertAdapter(database: DoorDatabase) : EntityInsertionAdapter<CourseDiscussion>(database) {
  override fun makeSql(returnsId: Boolean): String {
    // dbType 1 is SQLite, 2 is Postgres
    return when(dbType) {
    // SQLite's INSERT OR REPLACE deletes the conflicting row and inserts the new one, so every
    // column comes from the bound entity.
    1 -> "INSERT OR REPLACE INTO CourseDiscussion (courseDiscussionUid, courseDiscussionTitle, courseDiscussionDesc, courseDiscussionClazzUid, courseDiscussionActive, courseDiscussionLct) VALUES(?, ?, ?, ?, ?, ?)"
      // On conflict, every column except the uid is taken from the proposed row through excluded.
      // A zero uid still draws a fresh sequence value, so it inserts rather than updates.
      2 -> "INSERT INTO CourseDiscussion (courseDiscussionUid, courseDiscussionTitle, courseDiscussionDesc, courseDiscussionClazzUid, courseDiscussionActive, courseDiscussionLct) VALUES(COALESCE(?,nextval('CourseDiscussion_courseDiscussionUid_seq')), ?, ?, ?, ?, ?) ON CONFLICT (courseDiscussionUid) DO UPDATE SET courseDiscussionTitle = excluded.courseDiscussionTitle,courseDiscussionDesc = excluded.courseDiscussionDesc,courseDiscussionClazzUid = excluded.courseDiscussionClazzUid,courseDiscussionActive = excluded.courseDiscussionActive,courseDiscussionLct = excluded.courseDiscussionLct"+if(returnsId) " RETURNING courseDiscussionUid" else ""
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
