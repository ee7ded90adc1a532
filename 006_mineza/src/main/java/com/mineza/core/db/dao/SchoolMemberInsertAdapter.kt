/*
 * Supplies the insert SQL and parameter binding that EntityInsertionAdapter needs to write
 * SchoolMember rows on SQLite or Postgres. makeSql picks the statement text from the database
 * type, and bindPreparedStmtToEntity fills its eleven placeholders from one entity in the same
 * column order. A uid of 0 is bound as SQL NULL, so on Postgres COALESCE takes the next value of
 * the schoolMemberUid sequence instead.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.SchoolMember

import java.sql.PreparedStatement

class SchoolMemberInsertAdapter(db: DoorDatabase): EntityInsertionAdapter<SchoolMember>(db) {
    /**
     * Only the Postgres branch uses returnsId, appending RETURNING schoolMemberUid; a type other
     * than SQLite or Postgres throws IllegalArgumentException.
     */
    override fun makeSql(returnsId: Boolean): String {
        return when(dbType) {
            DoorDbType.SQLITE ->
                "INSERT INTO SchoolMember (schoolMemberUid, schoolMemberPersonUid, " +
                        "schoolMemberSchoolUid, schoolMemberJoinDate, schoolMemberLeftDate, " +
                        "schoolMemberRole, schoolMemberActive, schoolMemberLocalChangeSeqNum, " +
                        "schoolMemberMasterChangeSeqNum, schoolMemberLastChangedBy, " +
                        "schoolMemberLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            DoorDbType.POSTGRES ->
                "INSERT INTO SchoolMember (schoolMemberUid, schoolMemberPersonUid, " +
                        "schoolMemberSchoolUid, schoolMemberJoinDate, schoolMemberLeftDate, " +
                        "schoolMemberRole, schoolMemberActive, schoolMemberLocalChangeSeqNum, " +
                        "schoolMemberMasterChangeSeqNum, schoolMemberLastChangedBy, " +
                        "schoolMemberLct) VALUES(COALESCE(?,nextval('SchoolMember_schoolMemberUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
                        if(returnsId){ " RETURNING schoolMemberUid" } else {""}
            else ->
                throw IllegalArgumentException("Unsupported db type")
        }
    }

    /**
     * Placeholder numbers follow the column list in makeSql, so adding or moving a column means
     * changing both together.
     */
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SchoolMember) {
        // A uid of 0 means none has been chosen yet. An entity with uid 0 binds NULL and on
        // Postgres takes its uid from the sequence, while uid 57 is inserted as 57.
        if(entity.schoolMemberUid != 0L) {
            stmt.setLong(1, entity.schoolMemberUid)
        }else{
            stmt.setObject(1, null)
        }
        stmt.setLong(2, entity.schoolMemberPersonUid)
        stmt.setLong(3, entity.schoolMemberSchoolUid)
        stmt.setLong(4, entity.schoolMemberJoinDate)
        stmt.setLong(5, entity.schoolMemberLeftDate)
        stmt.setInt(6, entity.schoolMemberRole)
        stmt.setBoolean(7, entity.schoolMemberActive)
        stmt.setLong(8, entity.schoolMemberLocalChangeSeqNum)
        stmt.setLong(9, entity.schoolMemberMasterChangeSeqNum)
        stmt.setInt(10, entity.schoolMemberLastChangedBy)
        stmt.setLong(11, entity.schoolMemberLct)
    }


}
