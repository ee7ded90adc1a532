/*
 * Supplies the SQL and parameter binding that EntityInsertionAdapter uses to insert
 * ContentEntryParentChildJoin rows, with the statement text chosen by database type. The eight
 * placeholders are bound in the same column order that the INSERT lists.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.PreparedStatement

class ContentEntryParentChildJoinInsertAdapter(db: DoorDatabase): EntityInsertionAdapter<ContentEntryParentChildJoin>(db) {
    // dbType 1 is SQLite, 2 is PostgreSQL
    override fun makeSql(returnsId: Boolean) = when(dbType) {
        1 -> "INSERT INTO ContentEntryParentChildJoin (cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex, cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
        // On PostgreSQL a NULL uid falls back to the next value of the table's sequence, and
        // RETURNING sends the uid back only when returnsId is true.
        2 -> "INSERT INTO ContentEntryParentChildJoin (cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex, cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct) VALUES(?, ?, ?, COALESCE(?,nextval('ContentEntryParentChildJoin_cepcjUid_seq')), ?, ?, ?, ?)"+if(returnsId) { " RETURNING cepcjUid" } else { "" }
        else -> throw IllegalArgumentException("Unsupported db type")
    }


    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryParentChildJoin){
        stmt.setLong(1, entity.cepcjParentContentEntryUid)
        stmt.setLong(2, entity.cepcjChildContentEntryUid)
        stmt.setInt(3, entity.childIndex)
        // A uid of 0 is sent as NULL, which on PostgreSQL lets COALESCE pick a sequence value; any
        // other uid is inserted as given.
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
