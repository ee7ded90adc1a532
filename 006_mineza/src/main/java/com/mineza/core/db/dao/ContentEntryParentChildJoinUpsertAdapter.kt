/*
 * Supplies the SQL and bindings that EntityInsertionAdapter uses to write
 * ContentEntryParentChildJoin rows as upserts, so a row whose uid already exists is overwritten
 * rather than rejected. The binding matches ContentEntryParentChildJoinInsertAdapter; only the
 * statement text differs.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.PreparedStatement

class ContentEntryParentChildJoinUpsertAdapter(db: DoorDatabase): EntityInsertionAdapter<ContentEntryParentChildJoin>(db) {
    // dbType 1 is SQLite, 2 is PostgreSQL
    override fun makeSql(returnsId: Boolean) = when(dbType) {
        // SQLite's INSERT OR REPLACE deletes any row that conflicts on a unique key and then
        // inserts the new one.
        1 -> "INSERT OR REPLACE INTO ContentEntryParentChildJoin (cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex, cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
        // On a cepcjUid conflict, PostgreSQL copies every column except cepcjUid from the excluded
        // row. A NULL uid draws a fresh sequence value, so that row is inserted rather than
        // treated as a conflict.
        2 -> "INSERT INTO ContentEntryParentChildJoin (cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex, cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct) VALUES(?, ?, ?, COALESCE(?,nextval('ContentEntryParentChildJoin_cepcjUid_seq')), ?, ?, ?, ?) ON CONFLICT (cepcjUid) DO UPDATE SET cepcjParentContentEntryUid = excluded.cepcjParentContentEntryUid,cepcjChildContentEntryUid = excluded.cepcjChildContentEntryUid,childIndex = excluded.childIndex,cepcjLocalChangeSeqNum = excluded.cepcjLocalChangeSeqNum,cepcjMasterChangeSeqNum = excluded.cepcjMasterChangeSeqNum,cepcjLastChangedBy = excluded.cepcjLastChangedBy,cepcjLct = excluded.cepcjLct"+if(returnsId) { " RETURNING cepcjUid" } else { "" }
        else -> throw IllegalArgumentException("Unsupported db type")
    }


    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryParentChildJoin){
        stmt.setLong(1, entity.cepcjParentContentEntryUid)
        stmt.setLong(2, entity.cepcjChildContentEntryUid)
        stmt.setInt(3, entity.childIndex)
        // A uid of 0 means the row has no uid yet, so it is bound as NULL.
        if(entity.cepcjUid == 0L) {
            stmt.setObject(4, null)
        }else {
            stmt.setLong(4, entity.cepcjUid)
        }
        stmt.setLong(5, entity.cepcjLocalChangeSeqNum)
        stmt.setLong(6, entity.cepcjMasterChangeSeqNum)
        stmt.setInt(7, entity.cepcjLastChangedBy)
        stmt.setLong(8, entity.cepcjLct)
    }
}
