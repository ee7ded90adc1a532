package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkWithSubmission

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// Runs JDBC queries against the database for the ClazzWork DAO.
@Suppress("NAME_SHADOWING", "LocalVariableName")
public class ClazzWorkDao_KtorHelperLocal_JdbcKt(
  private val _db: DoorDatabase,
) : ClazzWorkDao_KtorHelperLocal() {
  /**
   * Returns the active ClazzWork with this uid, or null when there is no such row. A nonzero
   * clientId also hides the row unless it has changed since that client's last acknowledged sync.
   */
  public override suspend fun findByUidAsync(clazzWorkUid: Long, clientId: Int): ClazzWork? {
    var _result: ClazzWork? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      // With clientId 0 the outer filter passes every row. Otherwise the row is kept only if its
      // local change sequence number is above the highest csn the client has acknowledged (rx) in
      // ClazzWork_trk, and the client did not make the last change itself. COALESCE treats "no
      // tracker rows" as 0. For example, a seq num of 7 against a max csn of 5 is returned, but 5
      // against 5 is not.
      val __sql = "SELECT * FROM (SELECT * FROM ClazzWork WHERE clazzWorkUid = ?  AND CAST(clazzWorkActive AS INTEGER) = 1) AS ClazzWork WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(__sql)
      // Parameter indexes follow the order of the placeholders in the SQL text. Only index 1 is
      // the uid; indexes 2 to 4 all take clientId.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is read; an empty result leaves _result null.
      if(_resultSet.next()) {
        val _tmpClazzWorkUid = _resultSet.getLong("clazzWorkUid")
        val _tmpClazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        val _tmpClazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        val _tmpClazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        val _tmpClazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        val _tmpClazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        val _tmpClazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        val _tmpClazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        val _tmpClazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        val _tmpClazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        val _tmpClazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        val _tmpClazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        val _tmpClazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        val _tmpClazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        val _tmpClazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val _tmpClazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val _tmpClazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        val _entity = ClazzWork()
        _entity.clazzWorkUid = _tmpClazzWorkUid
        _entity.clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
        _entity.clazzWorkClazzUid = _tmpClazzWorkClazzUid
        _entity.clazzWorkTitle = _tmpClazzWorkTitle
        _entity.clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
        _entity.clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
        _entity.clazzWorkStartTime = _tmpClazzWorkStartTime
        _entity.clazzWorkDueTime = _tmpClazzWorkDueTime
        _entity.clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
        _entity.clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
        _entity.clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
        _entity.clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
        _entity.clazzWorkInstructions = _tmpClazzWorkInstructions
        _entity.clazzWorkActive = _tmpClazzWorkActive
        _entity.clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
        _entity.clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
        _entity.clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
        _result = _entity
      }
    } catch(_exception: SQLException) {
      // SQLException is checked in Java but not declared here, so it is wrapped and rethrown
      // unchecked after being logged.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      // Closed in reverse order of opening. The null-safe calls cover a failure before a resource
      // was created.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns the ClazzWork with the given uid together with the given person's most recently
   * started submission, or null when no row is found. It is also null when a nonzero clientId has
   * nothing new to sync.
   */
  public override suspend
      fun findWithSubmissionByUidAndPerson(
    uid: Long,
    personUid: Long,
    clientId: Int,
  ): ClazzWorkWithSubmission? {
    var _result: ClazzWorkWithSubmission? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      // The person uid sits in the ClazzMember join condition, so it is bound before the ClazzWork
      // uid in the WHERE clause. Both joins are LEFT JOINs, so the ClazzWork row still comes back
      // when the person is not an active member or has no submission. In that case the submission
      // columns are NULL. ORDER BY started DESC LIMIT 1 keeps only the latest submission. The
      // outer filter keeps the row if either the submission or the ClazzWork has changed for this
      // client. A NULL submission LCSN makes the first branch NULL, so only the ClazzWork branch
      // can admit such a row.
      val __sql = "SELECT * FROM (\n\n        SELECT ClazzWork.*, ClazzWorkSubmission.* FROM ClazzWork \n        LEFT JOIN ClazzMember ON ClazzMember.clazzMemberPersonUid = ?\n\t\t\tAND ClazzMember.clazzMemberClazzUid = ClazzWork.clazzWorkClazzUid \n\t\t\tAND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1\n        LEFT JOIN ClazzWorkSubmission ON \n            ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid\n             AND ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n\t\tWHERE ClazzWork.clazzWorkUid = ? \n        ORDER BY ClazzWorkSubmission.clazzWorkSubmissionDateTimeStarted DESC LIMIT 1\n    \n) AS ClazzWorkWithSubmission WHERE (( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithSubmission.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(__sql)
      // Indexes 3 to 8 all take clientId, three for each tracker branch.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, uid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _tmpClazzWorkUid = _resultSet.getLong("clazzWorkUid")
        val _tmpClazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        val _tmpClazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        val _tmpClazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        val _tmpClazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        val _tmpClazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        val _tmpClazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        val _tmpClazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        val _tmpClazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        val _tmpClazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        val _tmpClazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        val _tmpClazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        val _tmpClazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        val _tmpClazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        val _tmpClazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val _tmpClazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val _tmpClazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        val _entity = ClazzWorkWithSubmission()
        _entity.clazzWorkUid = _tmpClazzWorkUid
        _entity.clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
        _entity.clazzWorkClazzUid = _tmpClazzWorkClazzUid
        _entity.clazzWorkTitle = _tmpClazzWorkTitle
        _entity.clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
        _entity.clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
        _entity.clazzWorkStartTime = _tmpClazzWorkStartTime
        _entity.clazzWorkDueTime = _tmpClazzWorkDueTime
        _entity.clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
        _entity.clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
        _entity.clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
        _entity.clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
        _entity.clazzWorkInstructions = _tmpClazzWorkInstructions
        _entity.clazzWorkActive = _tmpClazzWorkActive
        _entity.clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
        _entity.clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
        _entity.clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
        // getLong, getInt and getBoolean return 0 or false for SQL NULL, so wasNull is the only
        // way to tell a missing submission from real zero values. If all 16 columns are NULL, the
        // LEFT JOIN found no submission and none is attached. Adding a submission column means
        // raising the threshold of 16 below.
        var _clazzWorkSubmissionNullFieldCount = 0
        val _tmpClazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionClazzWorkUid =
            _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionMarkerClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionMarkerPersonUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionInactive =
            _resultSet.getBoolean("clazzWorkSubmissionInactive")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionDateTimeStarted =
            _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionDateTimeUpdated =
            _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionDateTimeFinished =
            _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionDateTimeMarked =
            _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        // Only attach a submission when the joined row has at least one non-null submission column
        if(_clazzWorkSubmissionNullFieldCount < 16) {
          // A new ClazzWorkSubmission is created only if the entity does not already hold one; an
          // existing instance is filled in place.
          if(_entity.clazzWorkSubmission == null)
            _entity.clazzWorkSubmission = ClazzWorkSubmission()
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionUid = _tmpClazzWorkSubmissionUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionClazzWorkUid =
              _tmpClazzWorkSubmissionClazzWorkUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionClazzMemberUid =
              _tmpClazzWorkSubmissionClazzMemberUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMarkerClazzMemberUid =
              _tmpClazzWorkSubmissionMarkerClazzMemberUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMarkerPersonUid =
              _tmpClazzWorkSubmissionMarkerPersonUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionPersonUid =
              _tmpClazzWorkSubmissionPersonUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionInactive =
              _tmpClazzWorkSubmissionInactive
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeStarted =
              _tmpClazzWorkSubmissionDateTimeStarted
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeUpdated =
              _tmpClazzWorkSubmissionDateTimeUpdated
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeFinished =
              _tmpClazzWorkSubmissionDateTimeFinished
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeMarked =
              _tmpClazzWorkSubmissionDateTimeMarked
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionText = _tmpClazzWorkSubmissionText
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionScore = _tmpClazzWorkSubmissionScore
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMCSN = _tmpClazzWorkSubmissionMCSN
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionLCSN = _tmpClazzWorkSubmissionLCSN
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionLCB = _tmpClazzWorkSubmissionLCB
        }
        // The ClazzWork fields are always set. clazzWorkSubmission is left untouched when no
        // submission was joined.
        _result = _entity
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

}
