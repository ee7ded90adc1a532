/*
 * Turns a DiscussionTopic into a single-row INSERT for SQLite or Postgres through the
 * EntityInsertionAdapter base. makeSql picks the statement text from dbType, and
 * bindPreparedStmtToEntity fills its ten placeholders from the entity, so the two must keep the
 * same column order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.DiscussionTopic

import java.sql.PreparedStatement

class DiscussionTopicInsertAdapter(database: DoorDatabase): EntityInsertionAdapter<DiscussionTopic>(database) {
  override fun makeSql(returnsId: Boolean): String {
    // On Postgres a null first parameter falls through COALESCE to the table's sequence, and
    // returnsId appends RETURNING so the new uid can be read back. The SQLite text is the same
    // whichever returnsId is given. Any other dbType throws IllegalArgumentException.
    val _sql = when(dbType) {
      DoorDbType.SQLITE -> "INSERT INTO DiscussionTopic (discussionTopicUid, discussionTopicTitle, discussionTopicDesc, discussionTopicStartDate, discussionTopicCourseDiscussionUid, discussionTopicVisible, discussionTopicArchive, discussionTopicIndex, discussionTopicClazzUid, discussionTopicLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
      DoorDbType.POSTGRES -> "INSERT INTO DiscussionTopic (discussionTopicUid, discussionTopicTitle, discussionTopicDesc, discussionTopicStartDate, discussionTopicCourseDiscussionUid, discussionTopicVisible, discussionTopicArchive, discussionTopicIndex, discussionTopicClazzUid, discussionTopicLct) VALUES(COALESCE(?,nextval('DiscussionTopic_discussionTopicUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId){" RETURNING discussionTopicUid"} else { ""}}"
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

    // Placeholders 2 to 10 follow the column list in makeSql one to one, so swapping two of these
    // lines would write values into the wrong columns.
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
