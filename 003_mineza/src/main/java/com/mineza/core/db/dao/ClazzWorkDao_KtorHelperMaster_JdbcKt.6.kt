package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzMemberAndClazzWorkWithSubmission
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.Person

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation that runs each query directly on a connection opened from _db and maps the
 * first row onto the entity classes by column name.
 */
public class ClazzWorkDao_KtorHelperMaster_JdbcKt(
    private val _db: DoorDatabase,
) : ClazzWorkDao_KtorHelperMaster() {
  /**
   * Returns the given ClazzWork joined with one class member, that member's Person, and that
   * member's most recently started active submission. Returns null when no row matches. That
   * happens when the ClazzWork is missing or inactive, or when clientId is non-zero and none of
   * the four entities has changes that client still needs.
   */
  public override suspend fun findClazzMemberWithAndSubmissionWithPerson(
    clazzWorkUid: Long,
    clazzMemberUid: Long,
    clientId: Int,
  ): ClazzMemberAndClazzWorkWithSubmission? {
    var _retVal: ClazzMemberAndClazzWorkWithSubmission? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      // Recorded as soon as it exists so the finally block can close it even if preparing or
      // running the statement throws.
      _conToClose = _con
      // Each of the four OR groups uses clientId three times. With clientId 0, "? = 0" makes every
      // group true, so the change filter is off. Otherwise a group passes only when that entity's
      // master change number is above the highest csn received (rx) by the client in its _trk
      // table, and the client was not the last one to change it. COALESCE makes a client with no
      // tracker rows compare against 0. Example: the tracker max is 10,
      // clazzWorkMasterChangeSeqNum is 12 and clazzWorkLastChangedBy is 3. The row passes for
      // client 5 but not for client 3.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT ClazzWork.*, ClazzWorkSubmission.*, ClazzMember.*, Person.*\n             FROM ClazzWork\n            LEFT JOIN ClazzMember ON ClazzMember.clazzMemberUid = ?\n            LEFT JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid \n            LEFT JOIN ClazzWorkSubmission ON ClazzWorkSubmission.clazzWorkSubmissionUid = \n                (\n                SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission \n                WHERE ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid\n                AND CAST(ClazzWorkSubmission.clazzWorkSubmissionInactive AS INTEGER) = 0\n                AND ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n                ORDER BY ClazzWorkSubmission.clazzWorkSubmissionDateTimeStarted DESC LIMIT 1\n                )\n             LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n             WHERE clazzWorkUid = ?\n            AND CAST(clazzWorkActive as INTEGER) = 1\n                \n) AS ClazzMemberAndClazzWorkWithSubmission WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?) OR ( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.apply {
        var _stmtParamIndex = 1
        // Bind order must follow placeholder order in the SQL. The member uid comes first because
        // its placeholder sits in the ClazzMember join, ahead of the clazzWorkUid placeholder in
        // the inner WHERE.
        setLong(_stmtParamIndex++, clazzMemberUid)
        setLong(_stmtParamIndex++, clazzWorkUid)
        // Twelve clientId bindings, three per tracked entity, in the order ClazzWork,
        // ClazzWorkSubmission, Person, ClazzMember. Adding or removing a group in the SQL changes
        // this count.
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
      }
      val _result = _stmt.executeQuery()
      // Recorded before reading so the result set is closed even if mapping throws.
      _resultSetToClose = _result
      // Only the first row is read. With the LEFT JOINs and the LIMIT 1 submission subquery, each
      // ClazzWork yields at most one row.
      if(_result.next()) {
        _retVal = ClazzMemberAndClazzWorkWithSubmission().apply {
          // ClazzMember columns are read without null checks. When no member matches the uid, JDBC
          // getters return 0 or false for SQL NULL, so these fields end up 0 or false rather than
          // absent.
          this.clazzMemberUid = _result.getLong("clazzMemberUid")
          this.clazzMemberPersonUid = _result.getLong("clazzMemberPersonUid")
          this.clazzMemberClazzUid = _result.getLong("clazzMemberClazzUid")
          this.clazzMemberDateJoined = _result.getLong("clazzMemberDateJoined")
          this.clazzMemberDateLeft = _result.getLong("clazzMemberDateLeft")
          this.clazzMemberRole = _result.getInt("clazzMemberRole")
          this.clazzMemberAttendancePercentage = _result.getFloat("clazzMemberAttendancePercentage")
          this.clazzMemberActive = _result.getBoolean("clazzMemberActive")
          this.clazzMemberLocalChangeSeqNum = _result.getLong("clazzMemberLocalChangeSeqNum")
          this.clazzMemberMasterChangeSeqNum = _result.getLong("clazzMemberMasterChangeSeqNum")
          this.clazzMemberLastChangedBy = _result.getInt("clazzMemberLastChangedBy")
          // An embedded entity is only set when at least one of its columns is not null
          var _clazzWorkNullFlags = 0
          // wasNull() reports only on the column read just before it, so each check must directly
          // follow its getter.
          val _tmpClazzWorkUid_ = _result.getLong("clazzWorkUid")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkCreatorPersonUid_ = _result.getLong("clazzWorkCreatorPersonUid")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkClazzUid_ = _result.getLong("clazzWorkClazzUid")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkTitle_ = _result.getString("clazzWorkTitle")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkCreatedDate_ = _result.getLong("clazzWorkCreatedDate")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkStartDateTime_ = _result.getLong("clazzWorkStartDateTime")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkStartTime_ = _result.getLong("clazzWorkStartTime")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkDueTime_ = _result.getLong("clazzWorkDueTime")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkDueDateTime_ = _result.getLong("clazzWorkDueDateTime")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkSubmissionType_ = _result.getInt("clazzWorkSubmissionType")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkCommentsEnabled_ = _result.getBoolean("clazzWorkCommentsEnabled")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkMaximumScore_ = _result.getInt("clazzWorkMaximumScore")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkInstructions_ = _result.getString("clazzWorkInstructions")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkActive_ = _result.getBoolean("clazzWorkActive")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkLocalChangeSeqNum_ = _result.getLong("clazzWorkLocalChangeSeqNum")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkMasterChangeSeqNum_ = _result.getLong("clazzWorkMasterChangeSeqNum")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkLastChangedBy_ = _result.getInt("clazzWorkLastChangedBy")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          // 17 is the number of ClazzWork columns read above. The entity is left null only if all
          // of them were NULL. ClazzWork is the driving table and clazzWorkUid must match, so a
          // returned row always sets it.
          if(_clazzWorkNullFlags < 17) {
            if(this.clazzWork == null) {
              this.clazzWork = ClazzWork()
            }
            this.clazzWork!!.apply {
              this.clazzWorkUid = _tmpClazzWorkUid_
              this.clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid_
              this.clazzWorkClazzUid = _tmpClazzWorkClazzUid_
              this.clazzWorkTitle = _tmpClazzWorkTitle_
              this.clazzWorkCreatedDate = _tmpClazzWorkCreatedDate_
              this.clazzWorkStartDateTime = _tmpClazzWorkStartDateTime_
              this.clazzWorkStartTime = _tmpClazzWorkStartTime_
              this.clazzWorkDueTime = _tmpClazzWorkDueTime_
              this.clazzWorkDueDateTime = _tmpClazzWorkDueDateTime_
              this.clazzWorkSubmissionType = _tmpClazzWorkSubmissionType_
              this.clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled_
              this.clazzWorkMaximumScore = _tmpClazzWorkMaximumScore_
              this.clazzWorkInstructions = _tmpClazzWorkInstructions_
              this.clazzWorkActive = _tmpClazzWorkActive_
              this.clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum_
              this.clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum_
              this.clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy_
            }
          }
          // Counts NULL submission columns. All are NULL when the member has no active submission
          // for this ClazzWork, or when no member matched.
          var _submissionNullFlags = 0
          val _tmpClazzWorkSubmissionUid_ = _result.getLong("clazzWorkSubmissionUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionClazzWorkUid_ = _result.getLong("clazzWorkSubmissionClazzWorkUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionClazzMemberUid_ = _result.getLong("clazzWorkSubmissionClazzMemberUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionMarkerClazzMemberUid_ = _result.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionMarkerPersonUid_ = _result.getLong("clazzWorkSubmissionMarkerPersonUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionPersonUid_ = _result.getLong("clazzWorkSubmissionPersonUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionInactive_ = _result.getBoolean("clazzWorkSubmissionInactive")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionDateTimeStarted_ = _result.getLong("clazzWorkSubmissionDateTimeStarted")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionDateTimeUpdated_ = _result.getLong("clazzWorkSubmissionDateTimeUpdated")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionDateTimeFinished_ = _result.getLong("clazzWorkSubmissionDateTimeFinished")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionDateTimeMarked_ = _result.getLong("clazzWorkSubmissionDateTimeMarked")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionText_ = _result.getString("clazzWorkSubmissionText")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionScore_ = _result.getInt("clazzWorkSubmissionScore")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionMCSN_ = _result.getLong("clazzWorkSubmissionMCSN")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionLCSN_ = _result.getLong("clazzWorkSubmissionLCSN")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionLCB_ = _result.getInt("clazzWorkSubmissionLCB")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          // 16 is the number of submission columns read above. When all are NULL, submission stays
          // null instead of holding a zero-filled object.
          if(_submissionNullFlags < 16) {
            if(this.submission == null) {
              this.submission = ClazzWorkSubmission()
            }
            this.submission!!.apply {
              this.clazzWorkSubmissionUid = _tmpClazzWorkSubmissionUid_
              this.clazzWorkSubmissionClazzWorkUid = _tmpClazzWorkSubmissionClazzWorkUid_
              this.clazzWorkSubmissionClazzMemberUid = _tmpClazzWorkSubmissionClazzMemberUid_
              this.clazzWorkSubmissionMarkerClazzMemberUid = _tmpClazzWorkSubmissionMarkerClazzMemberUid_
              this.clazzWorkSubmissionMarkerPersonUid = _tmpClazzWorkSubmissionMarkerPersonUid_
              this.clazzWorkSubmissionPersonUid = _tmpClazzWorkSubmissionPersonUid_
              this.clazzWorkSubmissionInactive = _tmpClazzWorkSubmissionInactive_
              this.clazzWorkSubmissionDateTimeStarted = _tmpClazzWorkSubmissionDateTimeStarted_
              this.clazzWorkSubmissionDateTimeUpdated = _tmpClazzWorkSubmissionDateTimeUpdated_
              this.clazzWorkSubmissionDateTimeFinished = _tmpClazzWorkSubmissionDateTimeFinished_
              this.clazzWorkSubmissionDateTimeMarked = _tmpClazzWorkSubmissionDateTimeMarked_
              this.clazzWorkSubmissionText = _tmpClazzWorkSubmissionText_
              this.clazzWorkSubmissionScore = _tmpClazzWorkSubmissionScore_
              this.clazzWorkSubmissionMCSN = _tmpClazzWorkSubmissionMCSN_
              this.clazzWorkSubmissionLCSN = _tmpClazzWorkSubmissionLCSN_
              this.clazzWorkSubmissionLCB = _tmpClazzWorkSubmissionLCB_
            }
          }
          // Person columns are all NULL when the member row is absent or its person uid has no
          // Person row.
          var _personNullFlags = 0
          val _tmpPersonUid_ = _result.getLong("personUid")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpUsername_ = _result.getString("username")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpFirstNames_ = _result.getString("firstNames")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpLastName_ = _result.getString("lastName")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpEmailAddr_ = _result.getString("emailAddr")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPhoneNum_ = _result.getString("phoneNum")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpGender_ = _result.getInt("gender")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpActive_ = _result.getBoolean("active")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpAdmin_ = _result.getBoolean("admin")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonNotes_ = _result.getString("personNotes")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpFatherName_ = _result.getString("fatherName")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpFatherNumber_ = _result.getString("fatherNumber")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpMotherName_ = _result.getString("motherName")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpMotherNum_ = _result.getString("motherNum")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpDateOfBirth_ = _result.getLong("dateOfBirth")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonAddress_ = _result.getString("personAddress")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonOrgId_ = _result.getString("personOrgId")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonGroupUid_ = _result.getLong("personGroupUid")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonMasterChangeSeqNum_ = _result.getLong("personMasterChangeSeqNum")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonLocalChangeSeqNum_ = _result.getLong("personLocalChangeSeqNum")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonLastChangedBy_ = _result.getInt("personLastChangedBy")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          // 21 is the number of Person columns read above. person is set if any of them is
          // non-NULL.
          if(_personNullFlags < 21) {
            if(this.person == null) {
              this.person = Person()
            }
            this.person!!.apply {
              this.personUid = _tmpPersonUid_
              this.username = _tmpUsername_
              this.firstNames = _tmpFirstNames_
              this.lastName = _tmpLastName_
              this.emailAddr = _tmpEmailAddr_
              this.phoneNum = _tmpPhoneNum_
              this.gender = _tmpGender_
              this.active = _tmpActive_
              this.admin = _tmpAdmin_
              this.personNotes = _tmpPersonNotes_
              this.fatherName = _tmpFatherName_
              this.fatherNumber = _tmpFatherNumber_
              this.motherName = _tmpMotherName_
              this.motherNum = _tmpMotherNum_
              this.dateOfBirth = _tmpDateOfBirth_
              this.personAddress = _tmpPersonAddress_
              this.personOrgId = _tmpPersonOrgId_
              this.personGroupUid = _tmpPersonGroupUid_
              this.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum_
              this.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum_
              this.personLastChangedBy = _tmpPersonLastChangedBy_
            }
          }
        }
      }
    } catch(_e: SQLException) {
      // Any SQLException is logged, then rethrown as RuntimeException with the original as its
      // cause. Callers never see a null result caused by a database error.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. Each close is null-safe because an exception may have
      // stopped execution before that resource was assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Still null when the query returned no rows.
    return _retVal
  }
}
