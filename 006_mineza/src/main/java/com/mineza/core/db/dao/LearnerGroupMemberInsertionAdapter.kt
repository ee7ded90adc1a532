/*
 * Writes LearnerGroupMember rows through a prepared INSERT. makeSql picks the statement text for
 * the database type, and bindPreparedStmtToEntity fills its nine placeholders from one entity in
 * the same column order. A zero uid is bound as null, so on Postgres the database assigns a new
 * key.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.LearnerGroupMember
import java.sql.PreparedStatement

class LearnerGroupMemberInsertionAdapter(db: DoorDatabase): EntityInsertionAdapter<LearnerGroupMember>(db) {

    /**
     * Only SQLite and Postgres are handled, and any other dbType throws IllegalArgumentException.
     * returnsId affects only the Postgres text, where it appends RETURNING learnerGroupMemberUid
     * so the caller can read the stored key back.
     */
    override fun makeSql(returnsId: Boolean): String {
        return when(dbType) {
            DoorDbType.SQLITE -> "INSERT INTO LearnerGroupMember " + 
                "(learnerGroupMemberUid, learnerGroupMemberPersonUid, learnerGroupMemberLgUid, learnerGroupMemberRole, " + 
                "learnerGroupMemberActive, learnerGroupMemberMCSN, learnerGroupMemberCSN, learnerGroupMemberLCB, " + 
                "learnerGroupMemberLct) VALUES" + 
                "(?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // On Postgres a null first parameter falls back to the next value of the uid sequence.
            // An entity with uid 0 therefore gets a generated key, while a nonzero uid is written
            // as given.
            DoorDbType.POSTGRES -> 
                "INSERT INTO LearnerGroupMember " + 
                "(learnerGroupMemberUid, learnerGroupMemberPersonUid, learnerGroupMemberLgUid, learnerGroupMemberRole, " + 
                "learnerGroupMemberActive, learnerGroupMemberMCSN, learnerGroupMemberCSN, learnerGroupMemberLCB, " + 
                "learnerGroupMemberLct) VALUES" + 
                "(COALESCE(?,nextval('LearnerGroupMember_learnerGroupMemberUid_seq'))," + 
                " ?, ?, ?, ?," + 
                " ?, ?, ?, ?)" + if(returnsId) {
                    " RETURNING learnerGroupMemberUid"
                }else {""}
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
            entity: LearnerGroupMember){
        // Zero marks an entity without a key yet. For example, uid 0 is bound as null and becomes
        // nextval on Postgres, while uid 42 is bound as 42 and kept. On SQLite the null is passed
        // through unchanged.
        if(entity.learnerGroupMemberUid == 0L) {
            stmt.setObject(1, null)
        }else{
            stmt.setLong(1, entity.learnerGroupMemberUid)
        }
        stmt.setLong(2, entity.learnerGroupMemberPersonUid)
        stmt.setLong(3, entity.learnerGroupMemberLgUid)
        stmt.setInt(4, entity.learnerGroupMemberRole)
        stmt.setBoolean(5, entity.learnerGroupMemberActive)
        stmt.setLong(6, entity.learnerGroupMemberMCSN)
        stmt.setLong(7, entity.learnerGroupMemberCSN)
        stmt.setInt(8, entity.learnerGroupMemberLCB)
        stmt.setLong(9, entity.learnerGroupMemberLct)
    }
}
