/*
 * Writes a DiscussionTopic as an insert-or-update, so saving an entity whose uid already exists
 * changes that row instead of failing on the key. makeSql builds text for each dialect, and
 * bindPreparedStmtToEntity fills the same ten placeholders in column order, exactly as the plain
 * insert adapter does.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.DiscussionTopic

import java.sql.PreparedStatement

class DiscussionTopicUpsertAdapter(database: DoorDatabase): EntityInsertionAdapter<DiscussionTopic>(database) {
  override fun makeSql(returnsId: Boolean): String {
    val _sql = when(dbType) {
      // SQLite's INSERT OR REPLACE removes the conflicting row and inserts the new one, so every
      // column takes the entity's value.
      DoorDbType.SQLITE -> "INSERT OR REPLACE INTO DiscussionTopic (discussionTopicUid, discussionTopicTitle, discussionTopicDesc, discussionTopicStartDate, discussionTopicCourseDiscussionUid, discussionTopicVisible, discussionTopicArchive, discussionTopicIndex, discussionTopicClazzUid, discussionTopicLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
      // On Postgres a conflict on discussionTopicUid updates every other column from excluded,
      // which holds the values this statement tried to insert. For example, saving uid 42 with a
      // new title over an existing row 42 keeps the uid and swaps in the new title. A uid bound as
      // null draws a fresh sequence value, so that case always inserts a new row.
      DoorDbType.POSTGRES -> "INSERT INTO DiscussionTopic (discussionTopicUid, discussionTopicTitle, discussionTopicDesc, discussionTopicStartDate, discussionTopicCourseDiscussionUid, discussionTopicVisible, discussionTopicArchive, discussionTopicIndex, discussionTopicClazzUid, discussionTopicLct) VALUES(COALESCE(?,nextval('DiscussionTopic_discussionTopicUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (discussionTopicUid) DO UPDATE SET discussionTopicTitle = excluded.discussionTopicTitle,discussionTopicDesc = excluded.discussionTopicDesc,discussionTopicStartDate = excluded.discussionTopicStartDate,discussionTopicCourseDiscussionUid = excluded.discussionTopicCourseDiscussionUid,discussionTopicVisible = excluded.discussionTopicVisible,discussionTopicArchive = excluded.discussionTopicArchive,discussionTopicIndex = excluded.discussionTopicIndex,discussionTopicClazzUid = excluded.discussionTopicClazzUid,discussionTopicLct = excluded.discussionTopicLct${if(returnsId){" RETURNING discussionTopicUid"} else { ""}}"
      else -> throw IllegalArgumentException("Unsupported db type")
    }
    return _sql
  }

  override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: DiscussionTopic): Unit {
    // A uid of 0 is bound as null so the database assigns one
    if(entity.discussionTopicUid == 0L) {
      stmt.setObject(1, null)
    }else {
      stmt.setLong(1, entity.discussionTopicUid)
    }

    stmt.setString(2, entity.discussionTopicTitle)

    stmt.setString(3, entity.discussionTopicDesc)

    stmt.setLong(4, entity.discussionTopicStartDate)

    stmt.setLong(5, entity.discussionTopicCourseDiscussionUid)

    stmt.setBoolean(6, entity.discussionTopicVisible)

    stmt.setBoolean(7, entity.discussionTopicArchive)

    stmt.setInt(8, entity.discussionTopicIndex)

    stmt.setLong(9, entity.discussionTopicClazzUid)

    stmt.setLong(10, entity.discussionTopicLct)
  }
}
