/*
 * Runs two JDBC queries through the DoorDatabase in _db and maps each result row, by column name,
 * into attendance-record entities. One method returns a list of records, each with an optional
 * joined Person; the other returns at most one record. Each call opens its own connection, binds
 * the uid argument first and clientId into every later placeholder, reads the ResultSet, and then
 * closes the result set, statement and connection in a finally block. Rows are kept only when
 * clientId is 0 or a local change sequence number is above the highest csn in the matching _trk
 * table and the row was last changed by another client. Any SQLException is printed and rethrown
 * wrapped in a RuntimeException.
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
 * No connection is kept between calls, so instances hold no state beyond _db and calls do not need
 * to run in any order.
 */
class ClazzLogAttendanceRecordDao_KtorHelperLocal_JdbcKt(
        val _db: DoorDatabase): ClazzLogAttendanceRecordDao_KtorHelperLocal() {
    /**
     * Returns every attendance record of the given clazz log that passes at least one of the two
     * change filters, with Person attached when the LEFT JOINs found one; if no row passes, the
     * list is empty.
     */
    override suspend fun findByClazzLogUid(clazzLogUid: Long, clientId: Int):
            List<ClazzLogAttendanceRecordWithPerson> {
        // Declared outside the try so that the return after the finally block can read it.
        var _retVal: MutableList<ClazzLogAttendanceRecordWithPerson>? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _rs: ResultSet? = null
        // Each Person column gets a paired wasNull flag, because getLong, getInt and getBoolean
        // give 0 or false for SQL NULL, and only wasNull can show that the LEFT JOIN found no
        // Person.
        var _tmpResult_personUid : Long
        var _tmpResult_personUid_wasNull : Boolean
        var _tmpResult_username : String?
        var _tmpResult_username_wasNull : Boolean
        var _tmpResult_firstNames : String?
        var _tmpResult_firstNames_wasNull : Boolean
        var _tmpResult_lastName : String?
        var _tmpResult_lastName_wasNull : Boolean
        var _tmpResult_emailAddr : String?
        var _tmpResult_emailAddr_wasNull : Boolean
        var _tmpResult_phoneNum : String?
        var _tmpResult_phoneNum_wasNull : Boolean
        var _tmpResult_gender : Int
        var _tmpResult_gender_wasNull : Boolean
        var _tmpResult_active : Boolean
        var _tmpResult_active_wasNull : Boolean
        var _tmpResult_admin : Boolean
        var _tmpResult_admin_wasNull : Boolean
        var _tmpResult_personNotes : String?
        var _tmpResult_personNotes_wasNull : Boolean
        var _tmpResult_fatherName : String?
        var _tmpResult_fatherName_wasNull : Boolean
        var _tmpResult_fatherNumber : String?
        var _tmpResult_fatherNumber_wasNull : Boolean
        var _tmpResult_motherName : String?
        var _tmpResult_motherName_wasNull : Boolean
        var _tmpResult_motherNum : String?
        var _tmpResult_motherNum_wasNull : Boolean
        var _tmpResult_dateOfBirth : Long
        var _tmpResult_dateOfBirth_wasNull : Boolean
        var _tmpResult_personAddress : String?
        var _tmpResult_personAddress_wasNull : Boolean
        var _tmpResult_personOrgId : String?
        var _tmpResult_personOrgId_wasNull : Boolean
        var _tmpResult_personGroupUid : Long
        var _tmpResult_personGroupUid_wasNull : Boolean
        var _tmpResult_personMasterChangeSeqNum : Long
        var _tmpResult_personMasterChangeSeqNum_wasNull : Boolean
        var _tmpResult_personLocalChangeSeqNum : Long
        var _tmpResult_personLocalChangeSeqNum_wasNull : Boolean
        var _tmpResult_personLastChangedBy : Int
        var _tmpResult_personLastChangedBy_wasNull : Boolean
        // Record columns have no wasNull flags, so a NULL in any of them reaches the entity as 0.
        var _tmpResult_clazzLogAttendanceRecordUid : Long
        var _tmpResult_clazzLogAttendanceRecordClazzLogUid : Long
        var _tmpResult_clazzLogAttendanceRecordClazzMemberUid : Long
        var _tmpResult_attendanceStatus : Int
        var _tmpResult_clazzLogAttendanceRecordMasterChangeSeqNum : Long
        var _tmpResult_clazzLogAttendanceRecordLocalChangeSeqNum : Long
        var _tmpResult_clazzLogAttendanceRecordLastChangedBy : Int
        try {
            // Has seven placeholders: the first takes clazzLogUid and the other six all take
            // clientId. AND binds tighter than OR, so each branch reads as clientId = 0 OR (seq >
            // highest csn or 0 AND last changer != clientId). Example: with clientId 5, a record
            // with local seq 12, highest csn 10 and last changed by 3 passes; the same record last
            // changed by 5 fails its branch.
            val __sql = """
                |SELECT * FROM (
                |SELECT ClazzLogAttendanceRecord.*, Person.*
                |         FROM ClazzLogAttendanceRecord 
                |         LEFT JOIN ClazzMember ON ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid = ClazzMember.clazzMemberUid
                |         LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid
                |         WHERE clazzLogAttendanceRecordClazzLogUid = ?
                |) AS ClazzLogAttendanceRecordWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT 
                |MAX(csn) FROM Person_trk  
                |WHERE  clientId = ? 
                |AND epk = 
                |ClazzLogAttendanceRecordWithPerson.personUid 
                |AND rx), 0) 
                |AND personLastChangedBy != ?) OR ( ? = 0 OR clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT 
                |MAX(csn) FROM ClazzLogAttendanceRecord_trk  
                |WHERE  clientId = ? 
                |AND epk = 
                |ClazzLogAttendanceRecordWithPerson.clazzLogAttendanceRecordUid 
                |AND rx), 0) 
                |AND clazzLogAttendanceRecordLastChangedBy != ?))
            """.trimMargin()
            // Opened inside the try, so the finally block also closes a connection when
            // prepareStatement or executeQuery fails.
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(__sql)
            // Post-increment binds in strict placeholder order, 1 through 7; adding a placeholder
            // to the SQL means adding a bind at the same position.
            var _stmtParamIndex = 1
            _stmt.setLong(_stmtParamIndex++, clazzLogUid)
            // These six binds cover both branches: the = 0 switch, the _trk clientId match and the
            // last-changed-by comparison, in that order for each branch.
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _rs = _stmt.executeQuery()
            // Assigned before the loop, so a query that matches nothing still returns this empty
            // list.
            val _list = mutableListOf<ClazzLogAttendanceRecordWithPerson>()
            _retVal = _list
            while(_rs.next()) {
                // Columns are read by name from the outer SELECT *, which works because the record
                // and Person column names do not overlap.
                _tmpResult_clazzLogAttendanceRecordUid = _rs.getLong("clazzLogAttendanceRecordUid")
                _tmpResult_clazzLogAttendanceRecordClazzLogUid = _rs.getLong("clazzLogAttendanceRecordClazzLogUid")
                _tmpResult_clazzLogAttendanceRecordClazzMemberUid = _rs.getLong("clazzLogAttendanceRecordClazzMemberUid")
                _tmpResult_attendanceStatus = _rs.getInt("attendanceStatus")
                _tmpResult_clazzLogAttendanceRecordMasterChangeSeqNum = _rs.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
                _tmpResult_clazzLogAttendanceRecordLocalChangeSeqNum = _rs.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
                _tmpResult_clazzLogAttendanceRecordLastChangedBy = _rs.getInt("clazzLogAttendanceRecordLastChangedBy")
                // A new entity is built for each row, so no list element shares state with
                // another.
                val _result = ClazzLogAttendanceRecordWithPerson()
                _result.clazzLogAttendanceRecordUid = _tmpResult_clazzLogAttendanceRecordUid
                _result.clazzLogAttendanceRecordClazzLogUid = _tmpResult_clazzLogAttendanceRecordClazzLogUid
                _result.clazzLogAttendanceRecordClazzMemberUid = _tmpResult_clazzLogAttendanceRecordClazzMemberUid
                _result.attendanceStatus = _tmpResult_attendanceStatus
                _result.clazzLogAttendanceRecordMasterChangeSeqNum = _tmpResult_clazzLogAttendanceRecordMasterChangeSeqNum
                _result.clazzLogAttendanceRecordLocalChangeSeqNum = _tmpResult_clazzLogAttendanceRecordLocalChangeSeqNum
                _result.clazzLogAttendanceRecordLastChangedBy = _tmpResult_clazzLogAttendanceRecordLastChangedBy
                // wasNull reports only the column read most recently, so each check has to come
                // right after its getter; reordering these pairs would mix up the flags.
                _tmpResult_personUid = _rs.getLong("personUid")
                _tmpResult_personUid_wasNull = _rs.wasNull()
                _tmpResult_username = _rs.getString("username")
                _tmpResult_username_wasNull = _rs.wasNull()
                _tmpResult_firstNames = _rs.getString("firstNames")
                _tmpResult_firstNames_wasNull = _rs.wasNull()
                _tmpResult_lastName = _rs.getString("lastName")
                _tmpResult_lastName_wasNull = _rs.wasNull()
                _tmpResult_emailAddr = _rs.getString("emailAddr")
                _tmpResult_emailAddr_wasNull = _rs.wasNull()
                _tmpResult_phoneNum = _rs.getString("phoneNum")
                _tmpResult_phoneNum_wasNull = _rs.wasNull()
                _tmpResult_gender = _rs.getInt("gender")
                _tmpResult_gender_wasNull = _rs.wasNull()
                _tmpResult_active = _rs.getBoolean("active")
                _tmpResult_active_wasNull = _rs.wasNull()
                _tmpResult_admin = _rs.getBoolean("admin")
                _tmpResult_admin_wasNull = _rs.wasNull()
                _tmpResult_personNotes = _rs.getString("personNotes")
                _tmpResult_personNotes_wasNull = _rs.wasNull()
                _tmpResult_fatherName = _rs.getString("fatherName")
                _tmpResult_fatherName_wasNull = _rs.wasNull()
                _tmpResult_fatherNumber = _rs.getString("fatherNumber")
                _tmpResult_fatherNumber_wasNull = _rs.wasNull()
                _tmpResult_motherName = _rs.getString("motherName")
                _tmpResult_motherName_wasNull = _rs.wasNull()
                _tmpResult_motherNum = _rs.getString("motherNum")
                _tmpResult_motherNum_wasNull = _rs.wasNull()
                _tmpResult_dateOfBirth = _rs.getLong("dateOfBirth")
                _tmpResult_dateOfBirth_wasNull = _rs.wasNull()
                _tmpResult_personAddress = _rs.getString("personAddress")
                _tmpResult_personAddress_wasNull = _rs.wasNull()
                _tmpResult_personOrgId = _rs.getString("personOrgId")
                _tmpResult_personOrgId_wasNull = _rs.wasNull()
                _tmpResult_personGroupUid = _rs.getLong("personGroupUid")
                _tmpResult_personGroupUid_wasNull = _rs.wasNull()
                _tmpResult_personMasterChangeSeqNum = _rs.getLong("personMasterChangeSeqNum")
                _tmpResult_personMasterChangeSeqNum_wasNull = _rs.wasNull()
                _tmpResult_personLocalChangeSeqNum = _rs.getLong("personLocalChangeSeqNum")
                _tmpResult_personLocalChangeSeqNum_wasNull = _rs.wasNull()
                _tmpResult_personLastChangedBy = _rs.getInt("personLastChangedBy")
                _tmpResult_personLastChangedBy_wasNull = _rs.wasNull()
                // Counts how many of the 21 Person columns came back NULL.
                val _personTempNullCount = listOf(_tmpResult_personUid_wasNull,_tmpResult_username_wasNull,_tmpResult_firstNames_wasNull,_tmpResult_lastName_wasNull,_tmpResult_emailAddr_wasNull,_tmpResult_phoneNum_wasNull,_tmpResult_gender_wasNull,_tmpResult_active_wasNull,_tmpResult_admin_wasNull,_tmpResult_personNotes_wasNull,_tmpResult_fatherName_wasNull,_tmpResult_fatherNumber_wasNull,_tmpResult_motherName_wasNull,_tmpResult_motherNum_wasNull,_tmpResult_dateOfBirth_wasNull,_tmpResult_personAddress_wasNull,_tmpResult_personOrgId_wasNull,_tmpResult_personGroupUid_wasNull,_tmpResult_personMasterChangeSeqNum_wasNull,_tmpResult_personLocalChangeSeqNum_wasNull,_tmpResult_personLastChangedBy_wasNull).count{it}
                // Person stays unset only when all 21 columns are NULL, which happens when there
                // is no matching ClazzMember or Person. Example: a Person with only username NULL
                // gives a count of 1, so Person is still built. Adding a Person column means
                // updating both the list and this 21.
                if(_personTempNullCount < 21) {
                    if(_result.person == null) {
                        _result.person = Person()
                    }
                    
                    // Primitive fields take values exactly as read, so a NULL gender or
                    // dateOfBirth in an otherwise present Person becomes 0.
                    _result.person!!.personUid = _tmpResult_personUid
                    _result.person!!.username = _tmpResult_username
                    _result.person!!.firstNames = _tmpResult_firstNames
                    _result.person!!.lastName = _tmpResult_lastName
                    _result.person!!.emailAddr = _tmpResult_emailAddr
                    _result.person!!.phoneNum = _tmpResult_phoneNum
                    _result.person!!.gender = _tmpResult_gender
                    _result.person!!.active = _tmpResult_active
                    _result.person!!.admin = _tmpResult_admin
                    _result.person!!.personNotes = _tmpResult_personNotes
                    _result.person!!.fatherName = _tmpResult_fatherName
                    _result.person!!.fatherNumber = _tmpResult_fatherNumber
                    _result.person!!.motherName = _tmpResult_motherName
                    _result.person!!.motherNum = _tmpResult_motherNum
                    _result.person!!.dateOfBirth = _tmpResult_dateOfBirth
                    _result.person!!.personAddress = _tmpResult_personAddress
                    _result.person!!.personOrgId = _tmpResult_personOrgId
                    _result.person!!.personGroupUid = _tmpResult_personGroupUid
                    _result.person!!.personMasterChangeSeqNum = _tmpResult_personMasterChangeSeqNum
                    _result.person!!.personLocalChangeSeqNum = _tmpResult_personLocalChangeSeqNum
                    _result.person!!.personLastChangedBy = _tmpResult_personLastChangedBy
                    
                }
                
                // Every row that passes the SQL filter is added, whether or not a Person was
                // attached.
                _list.add(_result)
            }
        }catch(_ex: SQLException) {
            // Callers receive a RuntimeException that wraps the SQLException as its cause, not the
            // checked exception itself.
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            // Closes in the reverse order of opening; the safe calls cover failures that happen
            // before a resource was assigned.
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        return _retVal?: mutableListOf()
    }

    /**
     * Looks up one record by uid and applies the same record change filter; returns null when no
     * row matches or the filter rejects it.
     */
    override fun findByUid(uid: Long, clientId: Int): ClazzLogAttendanceRecord? {
        var _retVal: ClazzLogAttendanceRecord? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _rs: ResultSet? = null
        // These vals have no initial value because each is assigned exactly once, inside the
        // single if branch below.
        val _tmpResult_clazzLogAttendanceRecordUid : Long
        val _tmpResult_clazzLogAttendanceRecordClazzLogUid : Long
        val _tmpResult_clazzLogAttendanceRecordClazzMemberUid : Long
        val _tmpResult_attendanceStatus : Int
        val _tmpResult_clazzLogAttendanceRecordMasterChangeSeqNum : Long
        val _tmpResult_clazzLogAttendanceRecordLocalChangeSeqNum : Long
        val _tmpResult_clazzLogAttendanceRecordLastChangedBy : Int
        try {
            // Has four placeholders: uid, then clientId for the = 0 switch, for the _trk clientId
            // match and for the last-changed-by comparison.
            val __sql = """
                |SELECT * FROM (SELECT * from ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordUid = ?) AS ClazzLogAttendanceRecord WHERE (( ? = 0 OR clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT 
                |MAX(csn) FROM ClazzLogAttendanceRecord_trk  
                |WHERE  clientId = ? 
                |AND epk = 
                |ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid 
                |AND rx), 0) 
                |AND clazzLogAttendanceRecordLastChangedBy != ?))
            """.trimMargin()
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(__sql)
            var _stmtParamIndex = 1
            _stmt.setLong(_stmtParamIndex++, uid)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _rs = _stmt.executeQuery()
            // Only the first row is read; any further rows are ignored.
            if(_rs.next()) {
                _tmpResult_clazzLogAttendanceRecordUid = _rs.getLong("clazzLogAttendanceRecordUid")
                _tmpResult_clazzLogAttendanceRecordClazzLogUid = _rs.getLong("clazzLogAttendanceRecordClazzLogUid")
                _tmpResult_clazzLogAttendanceRecordClazzMemberUid = _rs.getLong("clazzLogAttendanceRecordClazzMemberUid")
                _tmpResult_attendanceStatus = _rs.getInt("attendanceStatus")
                _tmpResult_clazzLogAttendanceRecordMasterChangeSeqNum = _rs.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
                _tmpResult_clazzLogAttendanceRecordLocalChangeSeqNum = _rs.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
                _tmpResult_clazzLogAttendanceRecordLastChangedBy = _rs.getInt("clazzLogAttendanceRecordLastChangedBy")
                val _entity = ClazzLogAttendanceRecord()
                _entity.clazzLogAttendanceRecordUid = _tmpResult_clazzLogAttendanceRecordUid
                _entity.clazzLogAttendanceRecordClazzLogUid = _tmpResult_clazzLogAttendanceRecordClazzLogUid
                _entity.clazzLogAttendanceRecordClazzMemberUid = _tmpResult_clazzLogAttendanceRecordClazzMemberUid
                _entity.attendanceStatus = _tmpResult_attendanceStatus
                _entity.clazzLogAttendanceRecordMasterChangeSeqNum = _tmpResult_clazzLogAttendanceRecordMasterChangeSeqNum
                _entity.clazzLogAttendanceRecordLocalChangeSeqNum = _tmpResult_clazzLogAttendanceRecordLocalChangeSeqNum
                _entity.clazzLogAttendanceRecordLastChangedBy = _tmpResult_clazzLogAttendanceRecordLastChangedBy
                _retVal = _entity
            }
        }catch(_ex: SQLException) {
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        // Still null when the query produced no row.
        return _retVal
    }
}
