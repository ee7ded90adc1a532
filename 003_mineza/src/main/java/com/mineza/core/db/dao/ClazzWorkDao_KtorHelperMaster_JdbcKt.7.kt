package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWork
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed helper that loads the clazz work rows a given client has not yet
// received (all rows when clientId is 0).
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class ClazzWorkDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : ClazzWorkDao_KtorHelperMaster() {
  /**
   * Returns an empty list, never null, when no row matches.
   */
  public override suspend fun findAllTesting(clientId: Int): List<ClazzWork> {
    val _retVal = mutableListOf<com.mineza.lib.db.entities.ClazzWork>()
    var _stmt_connection : Connection? = null
    var _stmt : PreparedStatement? = null
    var _stmt_resultSet : ResultSet? = null
    try {
      _stmt_connection = _db.openConnection()
      // AND binds tighter than OR, so clientId 0 returns every row. Otherwise a row is returned
      // only when its master sequence number exceeds the highest csn this client has for it with
      // rx set (0 if none), and the client was not the last to change it. Example: client 5, csn
      // 12, seq 15, last changed by 3, so the row is returned.
      _stmt = _stmt_connection.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWork) AS ClazzWork WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
      // The same clientId fills all three placeholders, in order.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt_resultSet = _stmt.executeQuery()
      while(_stmt_resultSet.next()) {
        // Columns are read by name, so the column order of SELECT * does not matter. SQL NULL
        // reads as 0 or false here, and as null for strings.
        val _tmp_clazzWorkUid = _stmt_resultSet.getLong("clazzWorkUid")
        val _tmp_clazzWorkCreatorPersonUid = _stmt_resultSet.getLong("clazzWorkCreatorPersonUid")
        val _tmp_clazzWorkClazzUid = _stmt_resultSet.getLong("clazzWorkClazzUid")
        val _tmp_clazzWorkTitle = _stmt_resultSet.getString("clazzWorkTitle")
        val _tmp_clazzWorkCreatedDate = _stmt_resultSet.getLong("clazzWorkCreatedDate")
        val _tmp_clazzWorkStartDateTime = _stmt_resultSet.getLong("clazzWorkStartDateTime")
        val _tmp_clazzWorkStartTime = _stmt_resultSet.getLong("clazzWorkStartTime")
        val _tmp_clazzWorkDueTime = _stmt_resultSet.getLong("clazzWorkDueTime")
        val _tmp_clazzWorkDueDateTime = _stmt_resultSet.getLong("clazzWorkDueDateTime")
        val _tmp_clazzWorkSubmissionType = _stmt_resultSet.getInt("clazzWorkSubmissionType")
        val _tmp_clazzWorkCommentsEnabled = _stmt_resultSet.getBoolean("clazzWorkCommentsEnabled")
        val _tmp_clazzWorkMaximumScore = _stmt_resultSet.getInt("clazzWorkMaximumScore")
        val _tmp_clazzWorkInstructions = _stmt_resultSet.getString("clazzWorkInstructions")
        val _tmp_clazzWorkActive = _stmt_resultSet.getBoolean("clazzWorkActive")
        val _tmp_clazzWorkLocalChangeSeqNum = _stmt_resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val _tmp_clazzWorkMasterChangeSeqNum = _stmt_resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val _tmp_clazzWorkLastChangedBy = _stmt_resultSet.getInt("clazzWorkLastChangedBy")
        val _entity = ClazzWork()
        _entity.clazzWorkUid = _tmp_clazzWorkUid
        _entity.clazzWorkCreatorPersonUid = _tmp_clazzWorkCreatorPersonUid
        _entity.clazzWorkClazzUid = _tmp_clazzWorkClazzUid
        _entity.clazzWorkTitle = _tmp_clazzWorkTitle
        _entity.clazzWorkCreatedDate = _tmp_clazzWorkCreatedDate
        _entity.clazzWorkStartDateTime = _tmp_clazzWorkStartDateTime
        _entity.clazzWorkStartTime = _tmp_clazzWorkStartTime
        _entity.clazzWorkDueTime = _tmp_clazzWorkDueTime
        _entity.clazzWorkDueDateTime = _tmp_clazzWorkDueDateTime
        _entity.clazzWorkSubmissionType = _tmp_clazzWorkSubmissionType
        _entity.clazzWorkCommentsEnabled = _tmp_clazzWorkCommentsEnabled
        _entity.clazzWorkMaximumScore = _tmp_clazzWorkMaximumScore
        _entity.clazzWorkInstructions = _tmp_clazzWorkInstructions
        _entity.clazzWorkActive = _tmp_clazzWorkActive
        _entity.clazzWorkLocalChangeSeqNum = _tmp_clazzWorkLocalChangeSeqNum
        _entity.clazzWorkMasterChangeSeqNum = _tmp_clazzWorkMasterChangeSeqNum
        _entity.clazzWorkLastChangedBy = _tmp_clazzWorkLastChangedBy
        _retVal.add(_entity)
      }
    }  catch(_e: SQLException) {
      _e.printStackTrace()
      // Rethrown unchecked, so the rows gathered so far are discarded.
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. Each may be null if an earlier step threw.
      _stmt_resultSet?.close()
      _stmt?.close()
      _stmt_connection?.close()
    }
    return _retVal
  }

}
