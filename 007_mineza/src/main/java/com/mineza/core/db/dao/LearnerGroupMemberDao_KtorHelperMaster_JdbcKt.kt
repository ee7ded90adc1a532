/*
 * Reads learner group members, each paired with the person it points to, for one learner group and
 * content entry, keeping only rows whose member or person data a given client has not yet
 * received. Both methods run the same joined query: the first adds LIMIT and OFFSET for paging,
 * and the second returns every match. Each call opens its own connection from the DoorDatabase and
 * binds its parameters by position. It then builds one LearnerGroupMemberWithPerson per row,
 * attaching a Person only when at least one person column is non-null. No state is shared between
 * calls, so the methods may be called in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the helper's abstract queries over plain JDBC; its only state is the database handle,
 * which is used to open a fresh connection on each call.
 */
class LearnerGroupMemberDao_KtorHelperMaster_JdbcKt(val _db: DoorDatabase) :
        LearnerGroupMemberDao_KtorHelperMaster(){
    
    /**
     * Returns one page of members of the given group linked to the given content entry, filtered
     * for clientId as described at the parameter binding. The inner query sorts by role ascending;
     * offset rows are skipped and at most limit rows are returned, so offset 20 and limit 10 ask
     * for rows 21 to 30 of the filtered result.
     */
    override fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long,
            contentEntryUid: Long, offset: Int, limit: Int, clientId: Int): List<LearnerGroupMemberWithPerson> {
        // Rows are appended here as they are read; if the query matches nothing, this empty list
        // is what gets returned.
        val _result = mutableListOf<LearnerGroupMemberWithPerson>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        // These are declared nullable outside the try so the finally block can close whatever was
        // opened before any failure.
        var _con: Connection? = null
        try {
            // A new connection is opened for every call; this class keeps nothing open between
            // calls.
            _con = _db.openConnection()
            // The inner SELECT joins each member to its Person and to the GroupLearningSession
            // rows for the member's group, then keeps rows whose session matches both the group
            // uid and the content uid. Because the WHERE tests session columns, members with no
            // matching session drop out, and each matching session row gives its own output row.
            // The outer WHERE keeps a row if either its person part or its member part passes the
            // change check for the client.
            _stmt = _con.prepareStatement("""SELECT * FROM (
SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember 
        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid 
        LEFT JOIN GroupLearningSession ON 
    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid 
    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? 
    AND GroupLearningSession.groupLearningSessionContentUid = ? 
    ORDER BY learnerGroupMemberRole ASC
    
) AS LearnerGroupMemberWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Person_trk  
WHERE  clientId = ? 
AND epk = 
LearnerGroupMemberWithPerson.personUid 
AND rx), 0) 
AND personLastChangedBy != ?) OR ( ? = 0 OR learnerGroupMemberMCSN > COALESCE((SELECT 
MAX(csn) FROM LearnerGroupMember_trk  
WHERE  clientId = ? 
AND epk = 
LearnerGroupMemberWithPerson.learnerGroupMemberUid 
AND rx), 0) 
AND learnerGroupMemberLCB != ?)) LIMIT ? OFFSET ?""")
            // Placeholders are bound by position in the order they appear in the SQL text, so
            // editing the query means renumbering these calls.
            _stmt.setLong(1,learnerGroupUid)
            _stmt.setLong(2,contentEntryUid)
            // Parameters 3 to 8 are all clientId. In each half, AND binds tighter than OR, so a
            // clientId of 0 passes every row. Otherwise a row passes when its master change
            // sequence number exceeds the highest csn for this client and entity in the matching
            // _trk table where rx holds, counting 0 when there is no such row, and the last change
            // was not made by this client. Example: clientId 5, personMasterChangeSeqNum 12,
            // tracked maximum 10 and personLastChangedBy 3 give a pass.
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            _stmt.setInt(8, clientId)
            // LIMIT appears before OFFSET in the SQL, so limit is parameter 9 and offset is
            // parameter 10.
            _stmt.setInt(9, limit)
            _stmt.setInt(10, offset)
            // The loop below moves forward through the result set, reading each row once.
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // Member columns are read by name, and the names read here all begin with
                // learnerGroupMember, unlike the person names below. They are copied without null
                // checks, so a NULL member column becomes 0 or false.
                val _tmpLearnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                val _tmpLearnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
                val _tmpLearnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                val _tmpLearnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                val _tmpLearnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                val _tmpLearnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                val _tmpLearnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                val _tmpLearnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                val _tmpLearnerGroupMemberLct = _resultSet.getLong("learnerGroupMemberLct")
                val _entity = LearnerGroupMemberWithPerson()
                _entity.learnerGroupMemberUid = _tmpLearnerGroupMemberUid
                _entity.learnerGroupMemberPersonUid = _tmpLearnerGroupMemberPersonUid
                _entity.learnerGroupMemberLgUid = _tmpLearnerGroupMemberLgUid
                _entity.learnerGroupMemberRole = _tmpLearnerGroupMemberRole
                _entity.learnerGroupMemberActive = _tmpLearnerGroupMemberActive
                _entity.learnerGroupMemberMCSN = _tmpLearnerGroupMemberMCSN
                _entity.learnerGroupMemberCSN = _tmpLearnerGroupMemberCSN
                _entity.learnerGroupMemberLCB = _tmpLearnerGroupMemberLCB
                _entity.learnerGroupMemberLct = _tmpLearnerGroupMemberLct
                // Counts person columns that came back as SQL NULL, so that a missing Person can
                // be told apart from a Person whose fields merely hold default values.
                var _personNullFieldCount = 0
                // wasNull reports on the column read just before it, so each check must directly
                // follow its get call; getLong gives 0 for NULL, which alone can't be told apart
                // from a stored 0.
                val _tmpPersonUid = _resultSet.getLong("personUid")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpUsername = _resultSet.getString("username")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpFirstNames = _resultSet.getString("firstNames")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpLastName = _resultSet.getString("lastName")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpEmailAddr = _resultSet.getString("emailAddr")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPhoneNum = _resultSet.getString("phoneNum")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                // getInt and getBoolean likewise return 0 and false for NULL, so the count, not
                // the value, shows that the column was absent.
                val _tmpGender = _resultSet.getInt("gender")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpActive = _resultSet.getBoolean("active")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpAdmin = _resultSet.getBoolean("admin")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonNotes = _resultSet.getString("personNotes")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpFatherName = _resultSet.getString("fatherName")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpFatherNumber = _resultSet.getString("fatherNumber")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpMotherName = _resultSet.getString("motherName")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpMotherNum = _resultSet.getString("motherNum")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonAddress = _resultSet.getString("personAddress")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonOrgId = _resultSet.getString("personOrgId")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonGoldoziType = _resultSet.getInt("personGoldoziType")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonWeGroupUid = _resultSet.getLong("personWeGroupUid")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonCreatedBy = _resultSet.getLong("personCreatedBy")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                // This column and personLastChangedBy are the ones the outer filter compares for
                // the person half. When the join found no Person, both are NULL, and that half
                // passes only when clientId is 0.
                val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonLct = _resultSet.getLong("personLct")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonCountry = _resultSet.getString("personCountry")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                // 26 is the number of person columns read above, so the Person is built unless
                // every one of them is NULL, which is what the LEFT JOIN yields when no Person
                // matches learnerGroupMemberPersonUid. Example: a row whose Person lacks only
                // emailAddr counts 1 and gets a Person with emailAddr null, while a row with no
                // match counts 26 and is left without one. Adding or removing a person column
                // means changing this number.
                if(_personNullFieldCount < 26) {
                    // A Person is created only when the entity has none yet; then every field is
                    // filled in, including the ones that were NULL.
                    if(_entity.person == null) {
                        _entity.person = Person()
                    }

                    _entity.person!!.personUid = _tmpPersonUid
                    _entity.person!!.username = _tmpUsername
                    _entity.person!!.firstNames = _tmpFirstNames
                    _entity.person!!.lastName = _tmpLastName
                    _entity.person!!.emailAddr = _tmpEmailAddr
                    _entity.person!!.phoneNum = _tmpPhoneNum
                    _entity.person!!.gender = _tmpGender
                    _entity.person!!.active = _tmpActive
                    _entity.person!!.admin = _tmpAdmin
                    _entity.person!!.personNotes = _tmpPersonNotes
                    _entity.person!!.fatherName = _tmpFatherName
                    _entity.person!!.fatherNumber = _tmpFatherNumber
                    _entity.person!!.motherName = _tmpMotherName
                    _entity.person!!.motherNum = _tmpMotherNum
                    _entity.person!!.dateOfBirth = _tmpDateOfBirth
                    _entity.person!!.personAddress = _tmpPersonAddress
                    _entity.person!!.personOrgId = _tmpPersonOrgId
                    _entity.person!!.personGroupUid = _tmpPersonGroupUid
                    _entity.person!!.personGoldoziType = _tmpPersonGoldoziType
                    _entity.person!!.personWeGroupUid = _tmpPersonWeGroupUid
                    _entity.person!!.personCreatedBy = _tmpPersonCreatedBy
                    _entity.person!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
                    _entity.person!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
                    _entity.person!!.personLastChangedBy = _tmpPersonLastChangedBy
                    _entity.person!!.personLct = _tmpPersonLct
                    _entity.person!!.personCountry = _tmpPersonCountry
                }
                // Each row yields a new entity, so the list keeps the rows in the order the result
                // set returns them, repeats included.
                _result += _entity
            }
        }catch(_e: SQLException) {
            // The SQL error is printed and rethrown unchecked, so callers get a RuntimeException
            // wrapping the SQLException rather than an empty list.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources are closed in the reverse order of opening; the ?. calls skip anything
            // never created, such as when openConnection itself threw.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // This is reached only when no exception escaped, and the list holds every row that was
        // read.
        return _result
    }

    /**
     * Returns every member of the given group linked to the given content entry that passes the
     * same clientId filter as the paged method, with no cap on the number of rows.
     */
    override fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long,
            contentEntryUid: Long, clientId: Int): List<LearnerGroupMemberWithPerson> {
        val _result = mutableListOf<LearnerGroupMemberWithPerson>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // This is the same SQL as the paged method without the trailing LIMIT and OFFSET, so
            // the two must be edited together to keep their filters alike.
            _stmt = _con.prepareStatement("""SELECT * FROM (
SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember 
        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid 
        LEFT JOIN GroupLearningSession ON 
    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid 
    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? 
    AND GroupLearningSession.groupLearningSessionContentUid = ? 
    ORDER BY learnerGroupMemberRole ASC
    
) AS LearnerGroupMemberWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Person_trk  
WHERE  clientId = ? 
AND epk = 
LearnerGroupMemberWithPerson.personUid 
AND rx), 0) 
AND personLastChangedBy != ?) OR ( ? = 0 OR learnerGroupMemberMCSN > COALESCE((SELECT 
MAX(csn) FROM LearnerGroupMember_trk  
WHERE  clientId = ? 
AND epk = 
LearnerGroupMemberWithPerson.learnerGroupMemberUid 
AND rx), 0) 
AND learnerGroupMemberLCB != ?))""")
            // Only eight placeholders remain: the group uid, the content uid, then clientId six
            // times, in the same positions as in the paged query.
            _stmt.setLong(1,learnerGroupUid)
            _stmt.setLong(2,contentEntryUid)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            _stmt.setInt(8, clientId)
            // The query runs once, and the whole result is read into memory before returning.
            _resultSet = _stmt.executeQuery()
            // Row mapping matches the paged method line for line: member columns first, then the
            // 26 person columns with their null counts.
            while(_resultSet.next()) {
                val _tmpLearnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                val _tmpLearnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
                val _tmpLearnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                val _tmpLearnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                val _tmpLearnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                val _tmpLearnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                val _tmpLearnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                val _tmpLearnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                val _tmpLearnerGroupMemberLct = _resultSet.getLong("learnerGroupMemberLct")
                val _entity = LearnerGroupMemberWithPerson()
                _entity.learnerGroupMemberUid = _tmpLearnerGroupMemberUid
                _entity.learnerGroupMemberPersonUid = _tmpLearnerGroupMemberPersonUid
                _entity.learnerGroupMemberLgUid = _tmpLearnerGroupMemberLgUid
                _entity.learnerGroupMemberRole = _tmpLearnerGroupMemberRole
                _entity.learnerGroupMemberActive = _tmpLearnerGroupMemberActive
                _entity.learnerGroupMemberMCSN = _tmpLearnerGroupMemberMCSN
                _entity.learnerGroupMemberCSN = _tmpLearnerGroupMemberCSN
                _entity.learnerGroupMemberLCB = _tmpLearnerGroupMemberLCB
                _entity.learnerGroupMemberLct = _tmpLearnerGroupMemberLct
                // The count is reset for each row, so a NULL-filled join in one row does not
                // affect the next.
                var _personNullFieldCount = 0
                val _tmpPersonUid = _resultSet.getLong("personUid")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpUsername = _resultSet.getString("username")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpFirstNames = _resultSet.getString("firstNames")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpLastName = _resultSet.getString("lastName")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpEmailAddr = _resultSet.getString("emailAddr")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPhoneNum = _resultSet.getString("phoneNum")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpGender = _resultSet.getInt("gender")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpActive = _resultSet.getBoolean("active")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpAdmin = _resultSet.getBoolean("admin")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonNotes = _resultSet.getString("personNotes")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpFatherName = _resultSet.getString("fatherName")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpFatherNumber = _resultSet.getString("fatherNumber")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpMotherName = _resultSet.getString("motherName")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpMotherNum = _resultSet.getString("motherNum")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonAddress = _resultSet.getString("personAddress")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonOrgId = _resultSet.getString("personOrgId")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonGoldoziType = _resultSet.getInt("personGoldoziType")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonWeGroupUid = _resultSet.getLong("personWeGroupUid")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonCreatedBy = _resultSet.getLong("personCreatedBy")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonLct = _resultSet.getLong("personLct")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                val _tmpPersonCountry = _resultSet.getString("personCountry")
                if(_resultSet.wasNull()) {
                    _personNullFieldCount++
                }

                // The same rule as in the paged method applies: a Person is attached unless all 26
                // person columns were NULL.
                if(_personNullFieldCount < 26) {
                    if(_entity.person == null) {
                        _entity.person = Person()
                    }

                    _entity.person!!.personUid = _tmpPersonUid
                    _entity.person!!.username = _tmpUsername
                    _entity.person!!.firstNames = _tmpFirstNames
                    _entity.person!!.lastName = _tmpLastName
                    _entity.person!!.emailAddr = _tmpEmailAddr
                    _entity.person!!.phoneNum = _tmpPhoneNum
                    _entity.person!!.gender = _tmpGender
                    _entity.person!!.active = _tmpActive
                    _entity.person!!.admin = _tmpAdmin
                    _entity.person!!.personNotes = _tmpPersonNotes
                    _entity.person!!.fatherName = _tmpFatherName
                    _entity.person!!.fatherNumber = _tmpFatherNumber
                    _entity.person!!.motherName = _tmpMotherName
                    _entity.person!!.motherNum = _tmpMotherNum
                    _entity.person!!.dateOfBirth = _tmpDateOfBirth
                    _entity.person!!.personAddress = _tmpPersonAddress
                    _entity.person!!.personOrgId = _tmpPersonOrgId
                    _entity.person!!.personGroupUid = _tmpPersonGroupUid
                    _entity.person!!.personGoldoziType = _tmpPersonGoldoziType
                    _entity.person!!.personWeGroupUid = _tmpPersonWeGroupUid
                    _entity.person!!.personCreatedBy = _tmpPersonCreatedBy
                    _entity.person!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
                    _entity.person!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
                    _entity.person!!.personLastChangedBy = _tmpPersonLastChangedBy
                    _entity.person!!.personLct = _tmpPersonLct
                    _entity.person!!.personCountry = _tmpPersonCountry
                }
                // Every row read is kept; no further filtering happens in Kotlin.
                _result += _entity
            }
        }catch(_e: SQLException) {
            // Errors are handled as in the paged method: printed, then rethrown as a
            // RuntimeException once the finally block has closed the resources.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Cleanup runs in reverse order as above, on both success and failure.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // The list is empty when no session row matches the group and content entry, or when every
        // row fails the client filter.
        return _result
    }
}
