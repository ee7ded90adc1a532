/*
 * Maps a ContentJobItem onto a single-row SQL INSERT for either SQLite or Postgres. makeSql
 * supplies the statement text for the connected database type. bindPreparedStmtToEntity then fills
 * its 23 placeholders in column order. The two methods share that column order as an implicit
 * contract, so adding, removing or reordering a column means editing both SQL strings and the
 * binding sequence together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.PreparedStatement

class ContentJobItemInsertAdapter(
    database: DoorDatabase
) : EntityInsertionAdapter<ContentJobItem>(
    database
) {
    /**
     * Builds the INSERT text from dbType, which comes from the base adapter. returnsId is only
     * consulted on Postgres, where it appends RETURNING cjiUid. The SQLite string is the same
     * whether it is true or false.
     */
    override fun makeSql(returnsId: Boolean): String {
        return when(dbType) {
        DoorDbType.SQLITE -> {
                "INSERT INTO ContentJobItem (cjiUid, cjiJobUid, sourceUri, cjiIsLeaf, cjiContentEntryUid, cjiParentContentEntryUid, cjiContainerUid, cjiItemProgress, cjiItemTotal, cjiRecursiveProgress, cjiRecursiveTotal, cjiStatus, cjiRecursiveStatus, cjiConnectivityNeeded, cjiPluginId, cjiAttemptCount, cjiParentCjiUid, cjiServerJobId, cjiStartTime, cjiFinishTime, cjiUploadSessionUid, cjiContentDeletedOnCancellation, cjiContainerProcessed) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            }
                
        // The first value is wrapped in COALESCE with the ContentJobItem_cjiUid_seq sequence, so a
        // null bound for cjiUid lets Postgres draw the key from that sequence instead of storing
        // null.
        DoorDbType.POSTGRES -> {
            "INSERT INTO ContentJobItem (cjiUid, cjiJobUid, sourceUri, cjiIsLeaf, cjiContentEntryUid, cjiParentContentEntryUid, cjiContainerUid, cjiItemProgress, cjiItemTotal, cjiRecursiveProgress, cjiRecursiveTotal, cjiStatus, cjiRecursiveStatus, cjiConnectivityNeeded, cjiPluginId, cjiAttemptCount, cjiParentCjiUid, cjiServerJobId, cjiStartTime, cjiFinishTime, cjiUploadSessionUid, cjiContentDeletedOnCancellation, cjiContainerProcessed) VALUES(COALESCE(?,nextval('ContentJobItem_cjiUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
                    if(returnsId) " RETURNING cjiUid" else ""
            }
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    /**
     * Parameter indexes are 1-based and follow the column list in makeSql exactly, so a shifted
     * index would silently write a value into the neighbouring column.
     */
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentJobItem) {
        // A cjiUid of 0 is treated as "no key yet" and bound as SQL NULL. For example, 0 becomes
        // null, which Postgres replaces with nextval, while 42 is bound and stored as 42.
        if(entity.cjiUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.cjiUid)
        }
        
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
        
        // sourceUri and cjiUploadSessionUid are the only String columns and go through setString.
        // All other fields are primitive longs, ints or booleans bound with typed setters.
        stmt.setString(21, entity.cjiUploadSessionUid)
        
        stmt.setBoolean(22, entity.cjiContentDeletedOnCancellation)
        
        stmt.setBoolean(23, entity.cjiContainerProcessed)
        
    }

}
