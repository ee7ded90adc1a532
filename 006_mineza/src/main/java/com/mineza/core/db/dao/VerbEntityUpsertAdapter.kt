/*
 * Builds per-database upsert SQL for VerbEntity and binds one entity's seven fields to it. Each
 * index in bindPreparedStmtToEntity matches the column at that position in the list that makeSql
 * writes, so a column added to one must be added to the other.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.VerbEntity
import java.sql.PreparedStatement

internal class VerbEntityUpsertAdapter(db: DoorDatabase): EntityInsertionAdapter<VerbEntity>(db)  {

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: VerbEntity) {
        // A zero uid is bound as null so the database assigns a new one
        if(entity.verbUid == 0L){
            stmt.setObject(1, null)
        }else{
            stmt.setLong(1, entity.verbUid)
        }
        stmt.setString(2, entity.urlId)
        stmt.setBoolean(3, entity.verbInActive)
        stmt.setLong(4, entity.verbMasterChangeSeqNum)
        stmt.setLong(5, entity.verbLocalChangeSeqNum)
        stmt.setInt(6, entity.verbLastChangedBy)
        stmt.setLong(7, entity.verbLct)
    }

    override fun makeSql(returnsId: Boolean): String {
        val sql = when(dbType) {
            // On SQLite the statement replaces a row whose key it conflicts with.
            DoorDbType.SQLITE -> """INSERT OR REPLACE INTO VerbEntity (verbUid, urlId, verbInActive, verbMasterChangeSeqNum, verbLocalChangeSeqNum, verbLastChangedBy, verbLct) VALUES(?, ?, ?, ?, ?, ?, ?)"""
    
            // On PostgreSQL COALESCE turns a null first parameter into the next value of
            // VerbEntity_verbUid_seq, and a verbUid conflict overwrites every other column with
            // the incoming value. RETURNING verbUid is added only when returnsId is true.
            DoorDbType.POSTGRES -> """INSERT INTO VerbEntity (verbUid, urlId, verbInActive, verbMasterChangeSeqNum, verbLocalChangeSeqNum, verbLastChangedBy, verbLct) VALUES(COALESCE(?,nextval('VerbEntity_verbUid_seq')), ?, ?, ?, ?, ?, ?) ON CONFLICT (verbUid) DO UPDATE SET urlId = excluded.urlId,verbInActive = excluded.verbInActive,verbMasterChangeSeqNum = excluded.verbMasterChangeSeqNum,verbLocalChangeSeqNum = excluded.verbLocalChangeSeqNum,verbLastChangedBy = excluded.verbLastChangedBy,verbLct = excluded.verbLct""" + (if(returnsId) " RETURNING verbUid" else "")
    
            else -> throw IllegalArgumentException("Unsupported db type")
        }
        return sql
    }

}
