/*
 * Builds and binds the INSERT for ScrapeQueueItem. makeSql chooses the SQL text from the database
 * type and from whether the generated id should be returned. bindPreparedStmtToEntity fills the
 * fifteen placeholders from the entity. The two must stay in step, because the bind indexes map by
 * position onto the column list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.model.db.entities.ScrapeQueueItem
import java.sql.PreparedStatement

class ScrapeQueueItemInsertAdapter(database: JdbcDatabase) : EntityInsertionAdapter<ScrapeQueueItem>(database){
    override fun makeSql(returnsId: Boolean): String {
        // Any type other than 1 or 2 throws IllegalArgumentException, so an unsupported database
        // fails while the SQL is built, before any statement runs.
        return when(dbType()){
            // plain insert with explicit uid
            1 -> "INSERT INTO ScrapeQueueItem (sqiUid, sqiContentEntryParentUid, sqiContentEntryUid, destDir, scrapeUrl, status, runId, itemType, errorCode, contentType, timeAdded, timeStarted, timeFinished, priority, overrideEntry) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // uid falls back to the sequence when null
            2 -> "INSERT INTO ScrapeQueueItem (sqiUid, sqiContentEntryParentUid, sqiContentEntryUid, destDir, scrapeUrl, status, runId, itemType, errorCode, contentType, timeAdded, timeStarted, timeFinished, priority, overrideEntry) VALUES(COALESCE(?,nextval('ScrapeQueueItem_sqiUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
                    if(returnsId) { " RETURNING sqiUid" } else { "" }
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ScrapeQueueItem) {
        // A uid of 0 is bound as SQL null, so under type 2 COALESCE takes the next sequence value,
        // while under type 1 the null is inserted as given. A nonzero uid such as 7 is written
        // as-is.
        if(entity.uid == 0) {stmt.setObject(1, null) } else {stmt.setInt(1, entity.uid)}
        stmt.setLong(2, entity.contentEntryParentUid)
        stmt.setLong(3, entity.contentEntryUid)
        stmt.setString(4, entity.destDir)
        stmt.setString(5, entity.scrapeUrl)
        stmt.setInt(6, entity.status)
        stmt.setInt(7, entity.runId)
        stmt.setInt(8, entity.itemType)
        stmt.setInt(9, entity.errorCode)
        stmt.setString(10, entity.contentType)
        stmt.setLong(11, entity.timeAdded)
        stmt.setLong(12, entity.timeStarted)
        stmt.setLong(13, entity.timeFinished)
        stmt.setInt(14, entity.priority)
        stmt.setBoolean(15, entity.overrideEntry)
    }

}
