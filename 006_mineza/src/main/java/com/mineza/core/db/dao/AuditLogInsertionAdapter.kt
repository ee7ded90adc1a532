/*
 * Inserts AuditLog rows: makeSql picks the SQL for the adapter's dbType, and
 * bindPreparedStmtToEntity fills its ten positional placeholders from the entity in the same
 * column order. A zero auditLogUid counts as unset, so on Postgres the key is drawn from the
 * AuditLog_auditLogUid_seq sequence instead.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.AuditLog
import java.sql.PreparedStatement

internal class AuditLogInsertionAdapter(superCallParam: DoorDatabase) :
        EntityInsertionAdapter<AuditLog>(superCallParam) {

    override fun makeSql(returnsId: Boolean): String {
        return when (dbType) {
            DoorDbType.SQLITE -> "INSERT INTO AuditLog (auditLogUid, auditLogMasterChangeSeqNum, auditLogLocalChangeSeqNum, auditLogLastChangedBy, auditLogLct, auditLogActorPersonUid, auditLogTableUid, auditLogEntityUid, auditLogDate, notes) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // COALESCE keeps a bound key and falls back to nextval only when parameter 1 is NULL;
            // RETURNING auditLogUid is appended only when returnsId is true.
            DoorDbType.POSTGRES -> "INSERT INTO AuditLog (auditLogUid, auditLogMasterChangeSeqNum, auditLogLocalChangeSeqNum, auditLogLastChangedBy, auditLogLct, auditLogActorPersonUid, auditLogTableUid, auditLogEntityUid, auditLogDate, notes) VALUES(COALESCE(?,nextval('AuditLog_auditLogUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?)" + if(returnsId) " RETURNING auditLogUid" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AuditLog) {
        // Example: auditLogUid 0 binds NULL, so Postgres stores the next sequence value;
        // auditLogUid 17 is stored as 17.
        if(entity.auditLogUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.auditLogUid)
        }
        stmt.setLong(2, entity.auditLogMasterChangeSeqNum)
        stmt.setLong(3, entity.auditLogLocalChangeSeqNum)
        stmt.setInt(4, entity.auditLogLastChangedBy)
        stmt.setLong(5, entity.auditLogLct)
        stmt.setLong(6, entity.auditLogActorPersonUid)
        stmt.setInt(7, entity.auditLogTableUid)
        stmt.setLong(8, entity.auditLogEntityUid)
        stmt.setLong(9, entity.auditLogDate)
        stmt.setString(10, entity.notes)
    }

}
