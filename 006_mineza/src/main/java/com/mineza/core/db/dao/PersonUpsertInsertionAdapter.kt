/*
 * Writes a Person as an insert-or-update keyed on personUid, binding the same 24 fields in the
 * same order as PersonInsertionAdapter. makeSql uses SQLite's INSERT OR REPLACE, which on a key
 * conflict removes the old row and inserts the new one. For Postgres it uses ON CONFLICT
 * (personUid) DO UPDATE, which keeps the row and overwrites every other column from the proposed
 * values. Because the bind indexes follow the VALUES list, a column added to one SQL branch, the
 * SET list or bindPreparedStmtToEntity must be added to all of them.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement

internal class PersonUpsertInsertionAdapter(superCallParam: DoorDatabase) :
        EntityInsertionAdapter<Person>(superCallParam) {

    override fun makeSql(returnsId: Boolean): String {
        return when (dbType) {
            // The SQLite branch ignores returnsId and has no RETURNING clause.
            DoorDbType.SQLITE -> "INSERT OR REPLACE INTO Person (personUid, username, firstNames, lastName, emailAddr, phoneNum, gender, active, admin, personNotes, fatherName, fatherNumber, motherName, motherNum, dateOfBirth, personAddress, personOrgId, personGroupUid, personMasterChangeSeqNum, personLocalChangeSeqNum, personLastChangedBy, personLct, personCountry, personType) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // excluded refers to the row that could not be inserted, so each SET copies the bound
            // value; personUid is left out because it is the conflict key. Only conflicts on
            // personUid take this update path.
            DoorDbType.POSTGRES -> "INSERT INTO Person (personUid, username, firstNames, lastName, emailAddr, phoneNum, gender, active, admin, personNotes, fatherName, fatherNumber, motherName, motherNum, dateOfBirth, personAddress, personOrgId, personGroupUid, personMasterChangeSeqNum, personLocalChangeSeqNum, personLastChangedBy, personLct, personCountry, personType) VALUES(COALESCE(?,nextval('Person_personUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"  +  " ON CONFLICT (personUid) DO UPDATE SET username = excluded.username,firstNames = excluded.firstNames,lastName = excluded.lastName,emailAddr = excluded.emailAddr,phoneNum = excluded.phoneNum,gender = excluded.gender,active = excluded.active,admin = excluded.admin,personNotes = excluded.personNotes,fatherName = excluded.fatherName,fatherNumber = excluded.fatherNumber,motherName = excluded.motherName,motherNum = excluded.motherNum,dateOfBirth = excluded.dateOfBirth,personAddress = excluded.personAddress,personOrgId = excluded.personOrgId,personGroupUid = excluded.personGroupUid,personMasterChangeSeqNum = excluded.personMasterChangeSeqNum,personLocalChangeSeqNum = excluded.personLocalChangeSeqNum,personLastChangedBy = excluded.personLastChangedBy,personLct = excluded.personLct,personCountry = excluded.personCountry,personType = excluded.personType" + if(returnsId) " RETURNING personUid" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Person) {
        // Updating an existing person therefore needs its nonzero personUid, for example 1001,
        // here; 0 binds NULL, and Postgres draws a new key from Person_personUid_seq.
        if(entity.personUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.personUid)
        }
        stmt.setString(2, entity.username)
        stmt.setString(3, entity.firstNames)
        stmt.setString(4, entity.lastName)
        stmt.setString(5, entity.emailAddr)
        stmt.setString(6, entity.phoneNum)
        stmt.setInt(7, entity.gender)
        stmt.setBoolean(8, entity.active)
        stmt.setBoolean(9, entity.admin)
        stmt.setString(10, entity.personNotes)
        stmt.setString(11, entity.fatherName)
        stmt.setString(12, entity.fatherNumber)
        stmt.setString(13, entity.motherName)
        stmt.setString(14, entity.motherNum)
        stmt.setLong(15, entity.dateOfBirth)
        stmt.setString(16, entity.personAddress)
        stmt.setString(17, entity.personOrgId)
        stmt.setLong(18, entity.personGroupUid)
        stmt.setLong(19, entity.personMasterChangeSeqNum)
        stmt.setLong(20, entity.personLocalChangeSeqNum)
        stmt.setInt(21, entity.personLastChangedBy)
        stmt.setLong(22, entity.personLct)
        stmt.setString(23, entity.personCountry)
        stmt.setInt(24, entity.personType)
    }

}
