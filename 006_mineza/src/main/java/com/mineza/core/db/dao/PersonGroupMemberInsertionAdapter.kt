/*
 * Inserts PersonGroupMember rows, which link a person uid to a group uid. makeSql chooses the
 * SQLite or Postgres text, and bindPreparedStmtToEntity fills the eight placeholders in the same
 * column order. Unlike PersonGroupInsertionAdapter, the active flag comes second here, so the bind
 * indexes follow this table's own column list.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonGroupMember
import java.sql.PreparedStatement

internal class PersonGroupMemberInsertionAdapter(superCallParam: DoorDatabase) :
        EntityInsertionAdapter<PersonGroupMember>(superCallParam) {

    override fun makeSql(returnsId: Boolean): String {
        return when (dbType) {
            DoorDbType.SQLITE -> "INSERT INTO PersonGroupMember (groupMemberUid, groupMemberActive, groupMemberPersonUid, groupMemberGroupUid, groupMemberMasterCsn, groupMemberLocalCsn, groupMemberLastChangedBy, groupMemberLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
            DoorDbType.POSTGRES -> "INSERT INTO PersonGroupMember (groupMemberUid, groupMemberActive, groupMemberPersonUid, groupMemberGroupUid, groupMemberMasterCsn, groupMemberLocalCsn, groupMemberLastChangedBy, groupMemberLct) VALUES(COALESCE(?,nextval('PersonGroupMember_groupMemberUid_seq')), ?, ?, ?, ?, ?, ?, ?)" + if(returnsId) " RETURNING groupMemberUid" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroupMember) {
        // Example: groupMemberUid 0 binds NULL and Postgres assigns the next
        // PersonGroupMember_groupMemberUid_seq value; groupMemberUid 5 is inserted as 5 with the
        // sequence left untouched.
        if(entity.groupMemberUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.groupMemberUid)
        }
        stmt.setBoolean(2, entity.groupMemberActive)
        stmt.setLong(3, entity.groupMemberPersonUid)
        stmt.setLong(4, entity.groupMemberGroupUid)
        stmt.setLong(5, entity.groupMemberMasterCsn)
        stmt.setLong(6, entity.groupMemberLocalCsn)
        stmt.setInt(7, entity.groupMemberLastChangedBy)
        stmt.setLong(8, entity.groupMemberLct)
    }

}
