/*
 * Builds the dialect-specific upsert SQL for ClazzInvite rows and binds one entity's fields to its
 * ten placeholders. makeSql picks SQLite's INSERT OR REPLACE or a Postgres INSERT with ON CONFLICT
 * on ciUid. bindPreparedStmtToEntity fills parameters in the same column order that both
 * statements list, so changing a column in one method means changing it in the other.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.room.RoomDatabase
import com.mineza.lib.db.entities.ClazzInvite

import java.sql.PreparedStatement

class ClazzInviteInsertAdapter(database: RoomDatabase): EntityInsertionAdapter<ClazzInvite>(database) { 
    override fun makeSql(returnsId: Boolean): String {
    return when(dbType) {
        DoorDbType.SQLITE -> "INSERT OR REPLACE INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteExpire, inviteLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        
    // On Postgres a null first parameter makes COALESCE take the next value from
    // ClazzInvite_ciUid_seq. A ciUid that already exists overwrites every other column from
    // excluded. RETURNING ciUid is appended only when returnsId is true.
    DoorDbType.POSTGRES -> "INSERT INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteExpire, inviteLct) VALUES(COALESCE(?,nextval('ClazzInvite_ciUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (ciUid) DO UPDATE SET ciPersonUid = excluded.ciPersonUid,ciRoleId = excluded.ciRoleId,ciClazzUid = excluded.ciClazzUid,inviteType = excluded.inviteType,inviteContact = excluded.inviteContact,inviteToken = excluded.inviteToken,inviteStatus = excluded.inviteStatus,inviteExpire = excluded.inviteExpire,inviteLct = excluded.inviteLct" +
            if(returnsId){" RETURNING ciUid"} else {""}
    else -> throw IllegalArgumentException("Unsupported db type")
    
}
}
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzInvite) {
        // A zero uid is bound as null so the database assigns a new one
        if(entity.ciUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.ciUid)
        }
        // Indexes 2 to 10 follow the column list in makeSql, from ciPersonUid through inviteLct.
        stmt.setLong(2, entity.ciPersonUid)
        stmt.setLong(3, entity.ciRoleId)
        stmt.setLong(4, entity.ciClazzUid)
        stmt.setInt(5, entity.inviteType)
        stmt.setString(6, entity.inviteContact)
        stmt.setString(7, entity.inviteToken)
        stmt.setInt(8, entity.inviteStatus)
        stmt.setLong(9, entity.inviteExpire)
        stmt.setLong(10, entity.inviteLct)
    }
}
