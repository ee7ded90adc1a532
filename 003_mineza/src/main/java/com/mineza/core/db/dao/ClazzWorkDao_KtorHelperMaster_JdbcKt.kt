package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkWithSubmission
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ClazzWorkDao_KtorHelperMaster. Each query opens its own connection from
 * the DoorDatabase and closes it before returning, so no connection outlives a call.
 */
class ClazzWorkDao_KtorHelperMaster_JdbcKt : ClazzWorkDao_KtorHelperMaster{
  private val _db: DoorDatabase

  constructor(db: DoorDatabase) : super(db) {
    this._db = db
  }

  /**
   * Returns the active ClazzWork with this uid, or null if there is none. When clientId is 0 every
   * matching row is returned. Otherwise a row is returned only if it has changed since the
   * client's last received change and the client did not make that change itself.
   */
  public override suspend fun findByUidAsync(clazzWorkUid: Long, clientId: Int): ClazzWork? {
    var _result: ClazzWork? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR, so the filter reads "? = 0 OR (newer than tracked AND not
      // changed by this client)". COALESCE turns "no tracker rows" into 0, so a row with
      // clazzWorkMasterChangeSeqNum 5 and no ClazzWork_trk entry for the client passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWork WHERE clazzWorkUid = ?  AND CAST(clazzWorkActive AS INTEGER) = 1) AS ClazzWork WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholders are positional: the uid goes first, then clientId for the zero test, the
      // tracker lookup and the last-changed-by check.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read. The uid filter is expected to match at most one row.
      if(_resultSet.next()) {
        // getLong, getInt and getBoolean return 0 or false for SQL NULL, so null columns arrive as
        // defaults here.
        val tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
        val tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        val tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        val tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        val tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        val tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        val tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        val tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        val tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        val tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        val tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        val tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        val tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        val tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        val tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        val _entity = ClazzWork()
        _entity.clazzWorkUid = tmp_clazzWorkUid
        _entity.clazzWorkCreatorPersonUid = tmp_clazzWorkCreatorPersonUid
        _entity.clazzWorkClazzUid = tmp_clazzWorkClazzUid
        _entity.clazzWorkTitle = tmp_clazzWorkTitle
        _entity.clazzWorkCreatedDate = tmp_clazzWorkCreatedDate
        _entity.clazzWorkStartDateTime = tmp_clazzWorkStartDateTime
        _entity.clazzWorkStartTime = tmp_clazzWorkStartTime
        _entity.clazzWorkDueTime = tmp_clazzWorkDueTime
        _entity.clazzWorkDueDateTime = tmp_clazzWorkDueDateTime
        _entity.clazzWorkSubmissionType = tmp_clazzWorkSubmissionType
        _entity.clazzWorkCommentsEnabled = tmp_clazzWorkCommentsEnabled
        _entity.clazzWorkMaximumScore = tmp_clazzWorkMaximumScore
        _entity.clazzWorkInstructions = tmp_clazzWorkInstructions
        _entity.clazzWorkActive = tmp_clazzWorkActive
        _entity.clazzWorkLocalChangeSeqNum = tmp_clazzWorkLocalChangeSeqNum
        _entity.clazzWorkMasterChangeSeqNum = tmp_clazzWorkMasterChangeSeqNum
        _entity.clazzWorkLastChangedBy = tmp_clazzWorkLastChangedBy
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. Each is null-checked because openConnection,
      // prepareStatement or executeQuery may throw before the later ones are assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the ClazzWork with this uid together with the most recently started submission by
   * personUid, made through an active class membership. The result is null if no row matches or
   * the change filter drops it.
   */
  public override suspend fun findWithSubmissionByUidAndPerson(uid: Long, personUid: Long,
      clientId: Int): ClazzWorkWithSubmission? {
    var _result: ClazzWorkWithSubmission? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Both joins are LEFT joins, so the ClazzWork row is still returned when the person is not a
      // member or has no submission, with the submission columns NULL. ORDER BY ... DESC LIMIT 1
      // keeps only the latest-started submission. The outer filter keeps the row if either the
      // submission or the ClazzWork has changed for this client. With no submission, the NULL
      // clazzWorkSubmissionMCSN comparison is not true, so that branch cannot pass unless clientId
      // is 0, and the ClazzWork branch decides.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT ClazzWork.*, ClazzWorkSubmission.* FROM ClazzWork \n        LEFT JOIN ClazzMember ON ClazzMember.clazzMemberPersonUid = ?\n\t\t\tAND ClazzMember.clazzMemberClazzUid = ClazzWork.clazzWorkClazzUid \n\t\t\tAND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1\n        LEFT JOIN ClazzWorkSubmission ON \n            ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid\n             AND ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n\t\tWHERE ClazzWork.clazzWorkUid = ? \n        ORDER BY ClazzWorkSubmission.clazzWorkSubmissionDateTimeStarted DESC LIMIT 1\n    \n) AS ClazzWorkWithSubmission WHERE (( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithSubmission.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
      _stmtToClose = _stmt
      // personUid binds first because the first placeholder sits in the ClazzMember join, before
      // the WHERE on uid. The six clientId values fill the two change-filter groups of three.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, uid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
        val tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        val tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        val tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        val tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        val tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        val tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        val tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        val tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        val tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        val tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        val tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        val tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        val tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        val tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        val _entity = ClazzWorkWithSubmission()
        _entity.clazzWorkUid = tmp_clazzWorkUid
        _entity.clazzWorkCreatorPersonUid = tmp_clazzWorkCreatorPersonUid
        _entity.clazzWorkClazzUid = tmp_clazzWorkClazzUid
        _entity.clazzWorkTitle = tmp_clazzWorkTitle
        _entity.clazzWorkCreatedDate = tmp_clazzWorkCreatedDate
        _entity.clazzWorkStartDateTime = tmp_clazzWorkStartDateTime
        _entity.clazzWorkStartTime = tmp_clazzWorkStartTime
        _entity.clazzWorkDueTime = tmp_clazzWorkDueTime
        _entity.clazzWorkDueDateTime = tmp_clazzWorkDueDateTime
        _entity.clazzWorkSubmissionType = tmp_clazzWorkSubmissionType
        _entity.clazzWorkCommentsEnabled = tmp_clazzWorkCommentsEnabled
        _entity.clazzWorkMaximumScore = tmp_clazzWorkMaximumScore
        _entity.clazzWorkInstructions = tmp_clazzWorkInstructions
        _entity.clazzWorkActive = tmp_clazzWorkActive
        _entity.clazzWorkLocalChangeSeqNum = tmp_clazzWorkLocalChangeSeqNum
        _entity.clazzWorkMasterChangeSeqNum = tmp_clazzWorkMasterChangeSeqNum
        _entity.clazzWorkLastChangedBy = tmp_clazzWorkLastChangedBy
        // Counts NULL submission columns. Each wasNull check must come straight after its getter,
        // because wasNull reports only on the last column read. A getter alone cannot tell NULL
        // from 0.
        var _clazzWorkSubmission_nullFieldCount:Int = 0
        val tmp_clazzWorkSubmissionClazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        // The submission is only filled in when the left join found at least one non-null column
        if(_clazzWorkSubmission_nullFieldCount < 16) {
          // The entity was created just above, so this always creates a new ClazzWorkSubmission.
          if(_entity.clazzWorkSubmission == null) {
            _entity.clazzWorkSubmission = ClazzWorkSubmission()
          }
          // Fields read as NULL are stored as 0, false or null, since any column not all 16 being
          // NULL is enough to build the submission.
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionUid = tmp_clazzWorkSubmissionClazzWorkSubmissionUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionClazzWorkUid = tmp_clazzWorkSubmissionClazzWorkSubmissionClazzWorkUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionClazzMemberUid = tmp_clazzWorkSubmissionClazzWorkSubmissionClazzMemberUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMarkerClazzMemberUid = tmp_clazzWorkSubmissionClazzWorkSubmissionMarkerClazzMemberUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMarkerPersonUid = tmp_clazzWorkSubmissionClazzWorkSubmissionMarkerPersonUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionPersonUid = tmp_clazzWorkSubmissionClazzWorkSubmissionPersonUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionInactive = tmp_clazzWorkSubmissionClazzWorkSubmissionInactive
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeStarted = tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeStarted
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeUpdated = tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeUpdated
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeFinished = tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeFinished
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeMarked = tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeMarked
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionText = tmp_clazzWorkSubmissionClazzWorkSubmissionText
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionScore = tmp_clazzWorkSubmissionClazzWorkSubmissionScore
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMCSN = tmp_clazzWorkSubmissionClazzWorkSubmissionMCSN
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionLCSN = tmp_clazzWorkSubmissionClazzWorkSubmissionLCSN
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionLCB = tmp_clazzWorkSubmissionClazzWorkSubmissionLCB
        }
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
