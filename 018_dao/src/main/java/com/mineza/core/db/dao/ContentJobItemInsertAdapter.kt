/*
 * Supplies EntityInsertionAdapter with the INSERT text for ContentJobItem and the binding of one
 * entity onto it. makeSql picks the SQL by the inherited dbType, and bindPreparedStmtToEntity
 * fills the 23 placeholders in the same column order that both SQL strings list. The two methods
 * must change together: adding, removing or reordering a column means editing both SQL strings and
 * the index sequence below, or values land in the wrong columns.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.room.RoomDatabase
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.PreparedStatement

class ContentJobItemInsertAdapter(database: RoomDatabase): EntityInsertionAdapter<ContentJobItem>(database) {
    override fun makeSql(returnsId: Boolean): String {
        // dbType comes from the base adapter; any value other than 1 or 2 throws instead of
        // producing SQL.
        return when(dbType) {
            // SQLite
            1 -> "INSERT INTO ContentJobItem (cjiUid, cjiJobUid, sourceUri, cjiIsLeaf, cjiContentEntryUid, cjiParentContentEntryUid, cjiContainerUid, cjiItemProgress, cjiItemTotal, cjiRecursiveProgress, cjiRecursiveTotal, cjiStatus, cjiRecursiveStatus, cjiConnectivityNeeded, cjiPluginId, cjiAttemptCount, cjiParentCjiUid, cjiServerJobId, cjiStartTime, cjiFinishTime, cjiUploadSessionUid, cjiContentDeletedOnCancellation, cjiContainerProcessed) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // PostgreSQL
            2 -> "INSERT INTO ContentJobItem (cjiUid, cjiJobUid, sourceUri, cjiIsLeaf, cjiContentEntryUid, cjiParentContentEntryUid, cjiContainerUid, cjiItemProgress, cjiItemTotal, cjiRecursiveProgress, cjiRecursiveTotal, cjiStatus, cjiRecursiveStatus, cjiConnectivityNeeded, cjiPluginId, cjiAttemptCount, cjiParentCjiUid, cjiServerJobId, cjiStartTime, cjiFinishTime, cjiUploadSessionUid, cjiContentDeletedOnCancellation, cjiContainerProcessed) VALUES(COALESCE(?,nextval('ContentJobItem_cjiUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +(if(returnsId){" RETURNING cjiUid"} else {""})
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentJobItem) {
        // A uid of 0 is sent as SQL NULL so the database can assign one: cjiUid 0 becomes NULL
        // and, on PostgreSQL, the sequence value, while cjiUid 42 is inserted as 42.
        if(entity.cjiUid == 0L) {stmt.setObject(1, null) } else {stmt.setLong(1, entity.cjiUid) }
        
        stmt.setLong(2, entity.cjiJobUid)
        stmt.setString(3, entity.sourceUri)
        stmt.setBoolean(4, entity.cjiIsLeaf)
        stmt.setLong(5, entity.cjiContentEntryUid)
        stmt.setLong(6, entity.cjiParentContentEntryUid)
        stmt.setLong(7, entity.cjiContainerUid)
        stmt.setLong(8, entity.cjiItemProgress)
        stmt.setLong(9, entity.cjiItemTotal)
        stmt.setLong(10, entity.cjiRecursiveProgress)
        stmt.setLong(11, entity.cjiRecursiveTotal)
        stmt.setInt(12, entity.cjiStatus)
        stmt.setInt(13, entity.cjiRecursiveStatus)
        stmt.setBoolean(14, entity.cjiConnectivityNeeded)
        stmt.setInt(15, entity.cjiPluginId)
        stmt.setInt(16, entity.cjiAttemptCount)
        stmt.setLong(17, entity.cjiParentCjiUid)
        stmt.setLong(18, entity.cjiServerJobId)
        stmt.setLong(19, entity.cjiStartTime)
        stmt.setLong(20, entity.cjiFinishTime)
        stmt.setString(21, entity.cjiUploadSessionUid)
        stmt.setBoolean(22, entity.cjiContentDeletedOnCancellation)
        // Indexes 1 to 23 follow the column list of makeSql exactly.
        stmt.setBoolean(23, entity.cjiContainerProcessed)
    }
}
