/*
 * Builds and binds the INSERT that writes a PersonGroupMember row, with one SQL shape per
 * supported database type. makeSql picks the text from the adapter's dbType, and
 * bindPreparedStmtToEntity fills the eight placeholders in the same column order, so the two must
 * change together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonGroupMember
import java.sql.PreparedStatement

class PersonGroupMemberInsertAdapter(database: DoorDatabase):
        EntityInsertionAdapter<PersonGroupMember>(database) {
    override fun makeSql(returnsId: Boolean): String {
        val sqlBuilder = StringBuilder()
        when(dbType) {
            DoorDbType.SQLITE -> sqlBuilder.append("INSERT INTO PersonGroupMember " +
                    "(groupMemberUid, groupMemberActive, groupMemberPersonUid," +
                    " groupMemberGroupUid, groupMemberMasterCsn, groupMemberLocalCsn," +
                    " groupMemberLastChangedBy, groupMemberLct) VALUES(?, ?, ?, ?, ?, ?," +
                    " ?, ?)")
            // COALESCE keeps a supplied uid but falls back to the sequence when parameter 1 is
            // NULL; for example, uid 0 is bound as NULL and the row gets the next sequence value,
            // while uid 42 is inserted as 42.
            DoorDbType.POSTGRES -> sqlBuilder.append("INSERT INTO PersonGroupMember " +
                    "(groupMemberUid, groupMemberActive, groupMemberPersonUid," + " " +
                    "groupMemberGroupUid, groupMemberMasterCsn, groupMemberLocalCsn," +
                    " groupMemberLastChangedBy, groupMemberLct) VALUES(COALESCE(?," +
                    "nextval('PersonGroupMember_groupMemberUid_seq')), ?, ?, ?, ?, ?," +
                    " ?, ?)")
            else -> throw IllegalArgumentException("Unsupported db type")
        }

        // Only Postgres inserts report the generated uid back
        if(returnsId) {
            // For SQLite nothing is appended even when returnsId is true, so the SQL text carries
            // no RETURNING clause.
            when(dbType) {
                DoorDbType.POSTGRES -> sqlBuilder.append(" RETURNING groupMemberUid")
            }
        }
        return sqlBuilder.toString()
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroupMember) {
        // Zero means no uid has been assigned yet; binding NULL instead of 0 is what lets the
        // Postgres COALESCE draw a sequence value.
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
