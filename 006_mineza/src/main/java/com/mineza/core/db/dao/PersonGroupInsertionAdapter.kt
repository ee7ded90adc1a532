/*
 * Inserts PersonGroup rows: makeSql returns the INSERT for the current dbType, and
 * bindPreparedStmtToEntity binds the eight columns by position, so both column lists must change
 * together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonGroup
import java.sql.PreparedStatement

internal class PersonGroupInsertionAdapter(superCallParam: DoorDatabase) :
        EntityInsertionAdapter<PersonGroup>(superCallParam) {

    override fun makeSql(returnsId: Boolean): String {
        return when (dbType) {
            DoorDbType.SQLITE -> "INSERT INTO PersonGroup (groupUid, groupMasterCsn, groupLocalCsn, groupLastChangedBy, groupLct, groupName, groupActive, personGroupFlag) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
            // With returnsId the Postgres form ends in RETURNING groupUid, so the statement yields
            // the stored key even when it came from the sequence; the SQLite form never returns it
            // in SQL.
            DoorDbType.POSTGRES -> "INSERT INTO PersonGroup (groupUid, groupMasterCsn, groupLocalCsn, groupLastChangedBy, groupLct, groupName, groupActive, personGroupFlag) VALUES(COALESCE(?,nextval('PersonGroup_groupUid_seq')), ?, ?, ?, ?, ?, ?, ?)" + if(returnsId) " RETURNING groupUid" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroup) {
        // A groupUid of 0 binds NULL, so Postgres substitutes nextval('PersonGroup_groupUid_seq').
        if(entity.groupUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.groupUid)
        }
        stmt.setLong(2, entity.groupMasterCsn)
        stmt.setLong(3, entity.groupLocalCsn)
        stmt.setInt(4, entity.groupLastChangedBy)
        stmt.setLong(5, entity.groupLct)
        stmt.setString(6, entity.groupName)
        stmt.setBoolean(7, entity.groupActive)
        stmt.setInt(8, entity.personGroupFlag)
    }

}
