/*
 * Lists learner group members together with their joined Person rows for one learner group and one
 * content entry, using plain JDBC against the connection supplied by a DoorDatabase. Both methods
 * run the same SQL and filter rows by change sequence numbers for a given client id; the first
 * adds LIMIT and OFFSET paging, and the second returns every matching row. Each call opens its own
 * connection, binds parameters by position, and maps each ResultSet row into a
 * LearnerGroupMemberWithPerson. It closes the result set, statement and connection in a finally
 * block. An SQLException is printed and rethrown wrapped in a RuntimeException, and no state
 * beyond _db is shared between calls.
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
 * JDBC implementation of LearnerGroupMemberDao_KtorHelperMaster built around the given
 * DoorDatabase, which it uses only to open a fresh connection per query.
 */
public class LearnerGroupMemberDao_KtorHelperMaster_JdbcKt(public val _db: DoorDatabase) :
        LearnerGroupMemberDao_KtorHelperMaster() {
    /**
     * Returns one page of members of learnerGroupUid that have a GroupLearningSession for
     * contentEntryUid, each with its Person attached when a Person row joined, limited to rows a
     * client still needs by change sequence number.
     */
    public override fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long,
            contentEntryUid: Long, offset: Int, limit: Int, clientId: Int):
            List<LearnerGroupMemberWithPerson> {
        var _retVal = 0
        // Rows are appended in the order the ResultSet returns them; an empty list is returned
        // when nothing matches.
        val _result = ArrayList<LearnerGroupMemberWithPerson>()
        // These stay nullable outside the try, so the finally block can tell which resources were
        // actually opened before a failure.
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conn: Connection? = null
        try {
            _conn = _db.openConnection()
            // The WHERE on GroupLearningSession columns keeps only members whose group has a
            // session matching both uids. Precedence groups each outer branch as "? = 0 OR (seq >
            // tracked AND lastChangedBy != ?)". The two branches are joined by OR, so a row is
            // kept if either its Person part or its member part passes. Example: clientId 5,
            // personMasterChangeSeqNum 10, highest Person_trk csn for client 5 and that personUid
            // with rx set is 7, personLastChangedBy 3, so 10 > 7 and 3 != 5 and the row is kept.
            // With no tracker rows, COALESCE yields 0.
            _stmt = _conn.prepareStatement("SELECT * FROM (\nSELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n        LEFT JOIN GroupLearningSession ON \n    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? \n    AND GroupLearningSession.groupLearningSessionContentUid = ? \n    ORDER BY learnerGroupMemberRole ASC\n    \n) AS LearnerGroupMemberWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR learnerGroupMemberMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMemberWithPerson.learnerGroupMemberUid \nAND rx), 0) \nAND learnerGroupMemberLCB != ?)) LIMIT ? OFFSET ?")
            // Placeholder order follows the SQL text: 1 is the group uid, 2 is the content entry
            // uid, 3 to 8 are the client id, 9 is the limit and 10 is the offset.
            _stmt.setLong(1, learnerGroupUid)
            _stmt.setLong(2, contentEntryUid)
            // Placeholders 3 and 6 are the "? = 0" tests, so a clientId of 0 makes both branches
            // true and returns every joined row without change tracking.
            _stmt.setInt(3, clientId)
            // Placeholders 4 and 7 pick tracker rows for this client, while 5 and 8 exclude rows
            // this same client last changed.
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            _stmt.setInt(8, clientId)
            // LIMIT comes before OFFSET in the SQL, so limit binds to 9 and offset to 10. For
            // example, limit 20 and offset 40 yields rows 41 to 60 of the filtered result.
            _stmt.setInt(9, limit)
            _stmt.setInt(10, offset)
            _resultSet = _stmt.executeQuery()
            // Columns are read by name, so they rely on the column labels the SELECT * produces
            // from the LearnerGroupMember and Person tables.
            while(_resultSet.next()) {
                val _tmpLearnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                val _tmpLearnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
                val _tmpLearnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                val _tmpLearnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                val _tmpLearnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                val _tmpLearnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                val _tmpLearnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                val _tmpLearnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                // Member columns come from the driving table and are copied as they are, without
                // NULL checks.
                val _entity = LearnerGroupMemberWithPerson()
                _entity.learnerGroupMemberUid = _tmpLearnerGroupMemberUid
                _entity.learnerGroupMemberPersonUid = _tmpLearnerGroupMemberPersonUid
                _entity.learnerGroupMemberLgUid = _tmpLearnerGroupMemberLgUid
                _entity.learnerGroupMemberRole = _tmpLearnerGroupMemberRole
                _entity.learnerGroupMemberActive = _tmpLearnerGroupMemberActive
                _entity.learnerGroupMemberMCSN = _tmpLearnerGroupMemberMCSN
                _entity.learnerGroupMemberCSN = _tmpLearnerGroupMemberCSN
                _entity.learnerGroupMemberLCB = _tmpLearnerGroupMemberLCB
                // getLong, getInt and getBoolean return 0 or false for SQL NULL, so wasNull after
                // each read is the only way to tell a missing Person from real zero values.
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
                // Exactly 21 Person columns are read, and all 21 are NULL only when the LEFT JOIN
                // found no Person for learnerGroupMemberPersonUid. In that case person is left
                // unset. Any existing Person has a non-NULL personUid, so it reaches at most 20
                // and is copied in.
                if(_personNullFieldCount < 21) {
                    // A Person is created only if the entity does not already carry one, and then
                    // every column, including NULL strings, is written into it.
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
                    _entity.person!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
                    _entity.person!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
                    _entity.person!!.personLastChangedBy = _tmpPersonLastChangedBy
                }
                // Each row becomes one entity, with or without a Person.
                _result.add(_entity)
            }
        } catch(_exception: SQLException) {
            // The stack trace is printed before rethrowing, and the caller receives a
            // RuntimeException whose cause is the original SQLException.
            _exception.printStackTrace()
            throw RuntimeException(_exception)
        } finally {
            if(_resultSet != null) {
                _resultSet.close()
            }
            if(_stmt != null) {
                _stmt.close()
            }
            if(_conn != null) {
                _conn.close()
            }
        }
        // Only reached when no exception escaped, so the returned list holds every mapped row.
        return _result
    }

    /**
     * Same query, filter and mapping as the paged variant, but without LIMIT and OFFSET, so every
     * member passing the group, content entry and change tracking filter is returned in one list.
     */
    public override fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long,
            contentEntryUid: Long, clientId: Int): List<LearnerGroupMemberWithPerson> {
        var _retVal = 0
        val _result = ArrayList<LearnerGroupMemberWithPerson>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conn: Connection? = null
        try {
            _conn = _db.openConnection()
            // The SQL text matches the paged query except for the dropped LIMIT and OFFSET clause,
            // so the placeholder count falls from ten to eight. Any change to the filter should be
            // made in both methods to keep their results consistent.
            _stmt = _conn.prepareStatement("SELECT * FROM (\nSELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n        LEFT JOIN GroupLearningSession ON \n    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? \n    AND GroupLearningSession.groupLearningSessionContentUid = ? \n    ORDER BY learnerGroupMemberRole ASC\n    \n) AS LearnerGroupMemberWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR learnerGroupMemberMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMemberWithPerson.learnerGroupMemberUid \nAND rx), 0) \nAND learnerGroupMemberLCB != ?))")
            // Positions 1 and 2 are the group and content entry uids, and positions 3 to 8 all
            // take clientId, matching the order in the SQL text.
            _stmt.setLong(1, learnerGroupUid)
            _stmt.setLong(2, contentEntryUid)
            // As in the paged query, a clientId of 0 satisfies both "? = 0" tests and disables
            // change tracking filtering entirely.
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            _stmt.setInt(8, clientId)
            _resultSet = _stmt.executeQuery()
            // Every row is materialised into memory, so the size of the returned list equals the
            // size of the filtered result.
            while(_resultSet.next()) {
                val _tmpLearnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                val _tmpLearnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
                val _tmpLearnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                val _tmpLearnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                val _tmpLearnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                val _tmpLearnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                val _tmpLearnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                val _tmpLearnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                val _entity = LearnerGroupMemberWithPerson()
                _entity.learnerGroupMemberUid = _tmpLearnerGroupMemberUid
                _entity.learnerGroupMemberPersonUid = _tmpLearnerGroupMemberPersonUid
                _entity.learnerGroupMemberLgUid = _tmpLearnerGroupMemberLgUid
                _entity.learnerGroupMemberRole = _tmpLearnerGroupMemberRole
                _entity.learnerGroupMemberActive = _tmpLearnerGroupMemberActive
                _entity.learnerGroupMemberMCSN = _tmpLearnerGroupMemberMCSN
                _entity.learnerGroupMemberCSN = _tmpLearnerGroupMemberCSN
                _entity.learnerGroupMemberLCB = _tmpLearnerGroupMemberLCB
                // Counts NULL Person columns for this row to detect a LEFT JOIN miss, because
                // primitive getters cannot return null themselves.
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
                // 21 means every Person column was NULL, so no Person joined. A member pointing at
                // a missing personUid therefore comes back with person unset rather than an
                // all-zero Person.
                if(_personNullFieldCount < 21) {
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
                    _entity.person!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
                    _entity.person!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
                    _entity.person!!.personLastChangedBy = _tmpPersonLastChangedBy
                }
                // The entity is added whether or not a Person was attached.
                _result.add(_entity)
            }
        } catch(_exception: SQLException) {
            // Only SQLException is caught here; any other exception propagates unchanged after the
            // finally block runs.
            _exception.printStackTrace()
            throw RuntimeException(_exception)
        } finally {
            // Resources are released in reverse order of creation, and each is checked for null
            // because an earlier step may have thrown first.
            if(_resultSet != null) {
                _resultSet.close()
            }
            if(_stmt != null) {
                _stmt.close()
            }
            if(_conn != null) {
                _conn.close()
            }
        }
        // Returns the fully built list, which is empty when the group, content entry or change
        // tracking filter matched nothing.
        return _result
    }
}
