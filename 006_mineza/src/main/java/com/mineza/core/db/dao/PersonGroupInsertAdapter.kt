/*
 * Supplies the insert SQL and parameter bindings that EntityInsertionAdapter uses to write
 * PersonGroup rows. makeSql picks the statement text from the database type.
 * bindPreparedStmtToEntity then fills the eight placeholders in the same column order that the SQL
 * lists them.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonGroup
import java.sql.PreparedStatement

class PersonGroupInsertAdapter(database: DoorDatabase): EntityInsertionAdapter<PersonGroup>(database) {
    override fun makeSql(returnsId: Boolean): String {
        // On Postgres a null first parameter makes COALESCE take the next value of the groupUid
        // sequence, and returnsId appends RETURNING groupUid so the new key comes back. SQLite
        // gets no RETURNING clause, and any other database type throws.
        val sql = when(dbType) {
            DoorDbType.SQLITE -> "INSERT INTO PersonGroup (groupUid, groupMasterCsn, groupLocalCsn, groupLastChangedBy, groupLct, groupName, groupActive, personGroupFlag) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
            DoorDbType.POSTGRES -> "INSERT INTO PersonGroup (groupUid, groupMasterCsn, groupLocalCsn, groupLastChangedBy, groupLct, groupName, groupActive, personGroupFlag) VALUES(COALESCE(?,nextval('PersonGroup_groupUid_seq')), ?, ?, ?, ?, ?, ?, ?)"+if(returnsId) " RETURNING groupUid" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
        return sql
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroup) {
        // A uid of 0 is bound as null so the database generates one
        if (entity.groupUid == 0L) {
            stmt.setObject(1, null)
        } else {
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
