/*
 * Turns a DiscussionPost into an INSERT for the shared insertion adapter. makeSql picks the SQL
 * text by database type, and bindPreparedStmtToEntity fills its ten placeholders in column-list
 * order, so the two must change together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.DiscussionPost

import java.sql.PreparedStatement

@Suppress("UNCHECKED_CAST", "BlockingMethodInNonBlockingContext", "DEPRECATION", "REDUNDANT_PROJECTION_CAST_WARNING")
class DiscussionPostInsertAdapter(db: DoorDatabase): EntityInsertionAdapter<DiscussionPost>(db) {
    override fun makeSql(returnsId: Boolean): String {
       // 1 = SQLite, 2 = Postgres (uses the sequence for the uid)
       return when(dbType) {
           1 ->
            "INSERT INTO DiscussionPost (discussionPostUid, discussionPostTitle, discussionPostMessage, discussionPostStartDate, discussionPostDiscussionTopicUid, discussionPostVisible, discussionPostArchive, discussionPostStartedPersonUid, discussionPostClazzUid, discussionPostLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
           // COALESCE keeps a bound uid and uses the sequence only when the bound value is NULL.
           // For example, uid 42 is inserted as 42, while NULL draws the next sequence value.
           // RETURNING is appended only when returnsId is true.
           2 ->
            "INSERT INTO DiscussionPost (discussionPostUid, discussionPostTitle, discussionPostMessage, discussionPostStartDate, discussionPostDiscussionTopicUid, discussionPostVisible, discussionPostArchive, discussionPostStartedPersonUid, discussionPostClazzUid, discussionPostLct) " + 
	    "VALUES(COALESCE(?,nextval('DiscussionPost_discussionPostUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
            if(returnsId) " RETURNING discussionPostUid" else ""
           else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: DiscussionPost) {
        // A uid of 0 counts as unset and is bound as SQL NULL, which on the Postgres branch
        // triggers the sequence fallback above.
        if(entity.discussionPostUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.discussionPostUid)
        }
        stmt.setString(2, entity.discussionPostTitle)
        stmt.setString(3, entity.discussionPostMessage)
        stmt.setLong(4, entity.discussionPostStartDate)
        stmt.setLong(5, entity.discussionPostDiscussionTopicUid)
        stmt.setBoolean(6, entity.discussionPostVisible)
        stmt.setBoolean(7, entity.discussionPostArchive)
        stmt.setLong(8, entity.discussionPostStartedPersonUid)
        stmt.setLong(9, entity.discussionPostClazzUid)
        stmt.setLong(10, entity.discussionPostLct)
    }

}
