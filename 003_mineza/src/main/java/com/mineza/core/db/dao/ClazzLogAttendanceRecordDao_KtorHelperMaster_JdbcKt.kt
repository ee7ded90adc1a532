/*
 * Looks up class log attendance records over JDBC, filtered by what a given client has already
 * received. Each method opens a connection from _db, prepares one SQL statement, binds its
 * parameters, maps the result rows into entities, and closes the result set, statement and
 * connection in a finally block. A clientId of 0 turns the filter off. Any other clientId keeps a
 * row only if its master change sequence number is above the highest csn in the matching _trk
 * table for that client and entity where rx holds, and it was last changed by someone other than
 * that client. The two methods share nothing but _db and can be called in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson
import com.mineza.lib.db.entities.Person

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides the database it opens connections from, so each call opens and closes its
 * own connection and nothing carries over between calls.
 */
class ClazzLogAttendanceRecordDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : ClazzLogAttendanceRecordDao_KtorHelperMaster(){

    /**
     * Returns the record with this uid, or null when no row matches or the client filter drops it.
     * For example, with clientId 5, a master change seq num of 12 and a highest tracked csn of 12
     * for client 5, 12 > 12 is false, so the result is null. With clientId 0 the first test is
     * true and the record comes back whatever its change numbers are.
     */
    override fun findByUid(uid: Long, clientId: Int): ClazzLogAttendanceRecord? {
        var _result: ClazzLogAttendanceRecord? = null
        // These holders start null so that finally closes only what was actually opened; if
        // openConnection throws, nothing is closed.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * from ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordUid = ?) AS ClazzLogAttendanceRecord WHERE (( ? = 0 OR clazzLogAttendanceRecordMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzLogAttendanceRecord_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLogAttendanceRecord.clazzLogAttendanceRecordUid \nAND rx), 0) \nAND clazzLogAttendanceRecordLastChangedBy != ?))")
            _stmtToClose = _stmt
            // Parameter 1 is the uid, and parameters 2 to 4 all take clientId: the zero test, the
            // tracking-table clientId and the last-changed-by comparison, in that order.
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Only the first row is read, because the uid selects at most one record.
            if(_resultSet.next()) {
                val tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
                val tmp_clazzLogAttendanceRecordClazzLogUid = _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
                val tmp_clazzLogAttendanceRecordClazzMemberUid = _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid")
                val tmp_attendanceStatus = _resultSet.getInt("attendanceStatus")
                val tmp_clazzLogAttendanceRecordMasterChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
                val tmp_clazzLogAttendanceRecordLocalChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
                val tmp_clazzLogAttendanceRecordLastChangedBy = _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
                val _entity  = ClazzLogAttendanceRecord().apply {
                    clazzLogAttendanceRecordUid = tmp_clazzLogAttendanceRecordUid
                    clazzLogAttendanceRecordClazzLogUid = tmp_clazzLogAttendanceRecordClazzLogUid
                    clazzLogAttendanceRecordClazzMemberUid = tmp_clazzLogAttendanceRecordClazzMemberUid
                    attendanceStatus = tmp_attendanceStatus
                    clazzLogAttendanceRecordMasterChangeSeqNum = tmp_clazzLogAttendanceRecordMasterChangeSeqNum
                    clazzLogAttendanceRecordLocalChangeSeqNum = tmp_clazzLogAttendanceRecordLocalChangeSeqNum
                    clazzLogAttendanceRecordLastChangedBy = tmp_clazzLogAttendanceRecordLastChangedBy
                }
                _result = _entity
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources are closed in the reverse order they were opened.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns every record for the class log, each joined to its Person through ClazzMember, or an
     * empty list when nothing matches. A row is kept if either its Person side or its record side
     * passes the client filter, so a change on either one is enough to return it again.
     */
    override suspend fun findByClazzLogUid(clazzLogUid: Long, clientId: Int): List<ClazzLogAttendanceRecordWithPerson> {
        val _result = mutableListOf<ClazzLogAttendanceRecordWithPerson>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The LEFT JOINs keep records that have no member or no person; their Person columns
            // come back NULL. A NULL personMasterChangeSeqNum makes the person test not true, so
            // only the record test can keep such a row.
            val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT ClazzLogAttendanceRecord.*, Person.*\n         FROM ClazzLogAttendanceRecord \n         LEFT JOIN ClazzMember ON ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid = ClazzMember.clazzMemberUid\n         LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n         WHERE clazzLogAttendanceRecordClazzLogUid = ?\n) AS ClazzLogAttendanceRecordWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLogAttendanceRecordWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR clazzLogAttendanceRecordMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzLogAttendanceRecord_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLogAttendanceRecordWithPerson.clazzLogAttendanceRecordUid \nAND rx), 0) \nAND clazzLogAttendanceRecordLastChangedBy != ?))")
            _stmtToClose = _stmt
            // Parameter 1 is the class log uid, parameters 2 to 4 serve the Person clause and
            // parameters 5 to 7 serve the record clause, each as zero test, tracking clientId and
            // last-changed-by.
            _stmt.setLong(1, clazzLogUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Each result row becomes exactly one entity, in the order the database returns them.
            while(_resultSet.next()) {
                val tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
                val tmp_clazzLogAttendanceRecordClazzLogUid = _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
                val tmp_clazzLogAttendanceRecordClazzMemberUid = _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid")
                val tmp_attendanceStatus = _resultSet.getInt("attendanceStatus")
                val tmp_clazzLogAttendanceRecordMasterChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
                val tmp_clazzLogAttendanceRecordLocalChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
                val tmp_clazzLogAttendanceRecordLastChangedBy = _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
                val _entity = ClazzLogAttendanceRecordWithPerson()
                _entity.apply {
                    clazzLogAttendanceRecordUid = tmp_clazzLogAttendanceRecordUid
                    clazzLogAttendanceRecordClazzLogUid = tmp_clazzLogAttendanceRecordClazzLogUid
                    clazzLogAttendanceRecordClazzMemberUid = tmp_clazzLogAttendanceRecordClazzMemberUid
                    attendanceStatus = tmp_attendanceStatus
                    clazzLogAttendanceRecordMasterChangeSeqNum = tmp_clazzLogAttendanceRecordMasterChangeSeqNum
                    clazzLogAttendanceRecordLocalChangeSeqNum = tmp_clazzLogAttendanceRecordLocalChangeSeqNum
                    clazzLogAttendanceRecordLastChangedBy = tmp_clazzLogAttendanceRecordLastChangedBy
                }
                // Counts how many of the 21 Person columns read below are SQL NULL. getLong,
                // getInt and getBoolean give 0 or false for NULL, so wasNull is the only way to
                // tell a missing person from real zero values.
                var _person_nullFieldCount = 0
                val tmp_personUid = _resultSet.getLong("personUid")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_username = _resultSet.getString("username")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_firstNames = _resultSet.getString("firstNames")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_lastName = _resultSet.getString("lastName")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_emailAddr = _resultSet.getString("emailAddr")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_phoneNum = _resultSet.getString("phoneNum")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_gender = _resultSet.getInt("gender")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_active = _resultSet.getBoolean("active")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_admin = _resultSet.getBoolean("admin")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_personNotes = _resultSet.getString("personNotes")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_fatherName = _resultSet.getString("fatherName")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_fatherNumber = _resultSet.getString("fatherNumber")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_motherName = _resultSet.getString("motherName")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_motherNum = _resultSet.getString("motherNum")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_personAddress = _resultSet.getString("personAddress")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_personOrgId = _resultSet.getString("personOrgId")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
                if(_resultSet.wasNull()) {
                    _person_nullFieldCount += 1
                }
                // A Person is attached only if at least one column is non-null. When the join
                // found no person, all 21 are NULL, the count is 21 and person is left as is. A
                // joined person has a non-null personUid, so its count is at most 20.
                if(_person_nullFieldCount < 21) {
                    // Any Person the entity already holds is reused; otherwise a new one is
                    // created before the fields are copied in.
                    _entity.person = _entity.person ?:  Person()
                    _entity.person?.apply {
                        personUid = tmp_personUid
                        username = tmp_username
                        firstNames = tmp_firstNames
                        lastName = tmp_lastName
                        emailAddr = tmp_emailAddr
                        phoneNum = tmp_phoneNum
                        gender = tmp_gender
                        active = tmp_active
                        admin = tmp_admin
                        personNotes = tmp_personNotes
                        fatherName = tmp_fatherName
                        fatherNumber = tmp_fatherNumber
                        motherName = tmp_motherName
                        motherNum = tmp_motherNum
                        dateOfBirth = tmp_dateOfBirth
                        personAddress = tmp_personAddress
                        personOrgId = tmp_personOrgId
                        personGroupUid = tmp_personGroupUid
                        personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                        personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                        personLastChangedBy = tmp_personLastChangedBy
                    }
                }
                // The record is added whether or not a Person was attached.
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // The list is built in full before it is returned, after the connection is already closed.
        return _result
    }

}
