package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Opens a fresh connection on each call and closes it before returning.
 */
public class ClazzWorkDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase,
) : ClazzWorkDao_KtorHelperMaster() {
  // Runs the metrics query and maps each row to a ClazzWorkWithMetrics entity
  public override fun findClazzWorkWithMetricsByClazzWorkUid(
    clazzWorkUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzWorkWithMetrics> {
    // Stays empty when the uid matches no active ClazzWork or the sync filter excludes it.
    val _result = mutableListOf<ClazzWorkWithMetrics>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // AND binds tighter than OR, so a clientId of 0 returns the row unfiltered. Otherwise a row
      // is returned only if its master sequence number exceeds the highest csn that client has
      // received (rx) and someone else changed it last. COALESCE treats an untracked row as 0, so
      // a sequence number of 5 is sent.
      _stmt = _con.prepareStatement(
              """SELECT * FROM (

            SELECT ClazzWork.*, 
            (
                SELECT COUNT(*) FROM ClazzMember WHERE 
                ClazzMember.clazzMemberClazzUid = Clazz.clazzUid 
                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 
                AND ClazzMember.clazzMemberRole = 1000 
            ) as totalStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE
                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
            ) as submittedStudents, 
            0 as notSubmittedStudents,
            0 as completedStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE 
                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0
            ) as markedStudents,
            0 as firstContentEntryUid,
            Clazz.clazzTimeZone as clazzTimeZone
            FROM ClazzWork
            LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
            WHERE ClazzWork.clazzWorkUid = ?
            AND CAST(ClazzWork.clazzWorkActive AS INTEGER) = 1
        
) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWork_trk  
WHERE  clientId = ? 
AND epk = 
ClazzWorkWithMetrics.clazzWorkUid 
AND rx), 0) 
AND clazzWorkLastChangedBy != ?)) LIMIT ? OFFSET ?""")
      // Placeholders bind in SQL order: uid, then clientId three times, then LIMIT before OFFSET.
      // So offset is bound last even though it comes first in the parameters.
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, clazzWorkUid)
      _stmt.setInt(_stmtParamIndex++, (clientId))
      _stmt.setInt(_stmtParamIndex++, (clientId))
      _stmt.setInt(_stmtParamIndex++, (clientId))
      _stmt.setInt(_stmtParamIndex++, (limit))
      _stmt.setInt(_stmtParamIndex++, (offset))
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = ClazzWorkWithMetrics()
        // Through the LEFT JOIN, a missing Clazz leaves clazzTimeZone null and totalStudents 0.
        // The query always yields 0 for notSubmittedStudents, completedStudents and
        // firstContentEntryUid.
        _entity.totalStudents = _resultSet.getInt("totalStudents")
        _entity.submittedStudents = _resultSet.getInt("submittedStudents")
        _entity.notSubmittedStudents = _resultSet.getInt("notSubmittedStudents")
        _entity.completedStudents = _resultSet.getInt("completedStudents")
        _entity.markedStudents = _resultSet.getInt("markedStudents")
        _entity.firstContentEntryUid = _resultSet.getLong("firstContentEntryUid")
        _entity.clazzTimeZone = _resultSet.getString("clazzTimeZone")
        _entity.clazzWorkUid = _resultSet.getLong("clazzWorkUid")
        _entity.clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        _entity.clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        _entity.clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        _entity.clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        _entity.clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        _entity.clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        _entity.clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        _entity.clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        _entity.clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        _entity.clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        _entity.clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        _entity.clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        _entity.clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        _entity.clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        _entity.clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        _entity.clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // Failures print the stack trace and are rethrown unchecked, so callers need not declare
      // SQLException.
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. The null checks cover a failure before each one was
      // created.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
