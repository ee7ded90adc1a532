/*
 * Inserts Person rows with a plain INSERT, unlike PersonUpsertInsertionAdapter, which writes the
 * same 24 columns but replaces or updates an existing row. makeSql gives the statement for the
 * adapter's dbType, and bindPreparedStmtToEntity binds the entity's fields to the 24 positional
 * placeholders. The two column orders must stay identical, since a shifted index would write one
 * field into another column or fail a type conversion.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement

internal class PersonInsertionAdapter(superCallParam: DoorDatabase) :
        EntityInsertionAdapter<Person>(superCallParam) {

    override fun makeSql(returnsId: Boolean): String {
        return when (dbType) {
            DoorDbType.SQLITE -> "INSERT INTO Person (personUid, username, firstNames, lastName, emailAddr, phoneNum, gender, active, admin, personNotes, fatherName, fatherNumber, motherName, motherNum, dateOfBirth, personAddress, personOrgId, personGroupUid, personMasterChangeSeqNum, personLocalChangeSeqNum, personLastChangedBy, personLct, personCountry, personType) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // The first placeholder is wrapped in COALESCE with Person_personUid_seq so that an
            // unset key is generated on Postgres; RETURNING personUid is added only for returnsId.
            DoorDbType.POSTGRES -> "INSERT INTO Person (personUid, username, firstNames, lastName, emailAddr, phoneNum, gender, active, admin, personNotes, fatherName, fatherNumber, motherName, motherNum, dateOfBirth, personAddress, personOrgId, personGroupUid, personMasterChangeSeqNum, personLocalChangeSeqNum, personLastChangedBy, personLct, personCountry, personType) VALUES(COALESCE(?,nextval('Person_personUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" + if(returnsId) " RETURNING personUid" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Person) {
        // A personUid of 0 is the unset marker and binds NULL; any other value, such as 1001,
        // becomes the row key unchanged.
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
        // dateOfBirth is written as a long, like the change sequence numbers and the Lct field
        // below.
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
