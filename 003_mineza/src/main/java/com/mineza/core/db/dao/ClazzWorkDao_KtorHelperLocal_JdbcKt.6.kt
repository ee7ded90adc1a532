package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWork
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class ClazzWorkDao_KtorHelperLocal_JdbcKt(
        val _db: DoorDatabase): ClazzWorkDao_KtorHelperLocal() {

    // Returns all rows when clientId is 0, otherwise the rows changed since the client
    // last received them and not last changed by that client.
    public override suspend fun findAllTesting(clientId: Int) : List<ClazzWork>{
      val _result = mutableListOf<ClazzWork>()
      var _stmt: PreparedStatement? = null
      var _stmtConnection: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _stmtConnection = _db.openConnection()
        // COALESCE to 0 means a row this client has never received is included once its local
        // change sequence number is above 0.
        _stmt = _stmtConnection.prepareStatement("""SELECT * FROM (SELECT * FROM ClazzWork) AS ClazzWork WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWork_trk  
WHERE  clientId = ? 
AND epk = 
ClazzWork.clazzWorkUid 
AND rx), 0) 
AND clazzWorkLastChangedBy != ?))""")
        // All three placeholders take the same clientId, bound in the order they appear in the
        // query.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity  = ClazzWork().apply {
            // getLong, getInt and getBoolean give 0 or false for SQL NULL columns, while getString
            // gives null.
            clazzWorkUid = _resultSet.getLong("clazzWorkUid")
            clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
            clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
            clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
            clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
            clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
            clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
            clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
            clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
            clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
            clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
            clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
            clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
            clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
            clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
            clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
            clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
          }
          _result.add(_entity)
        }
      }catch(s: SQLException) {
        s.printStackTrace()
        // Only SQLException is wrapped, so callers see it as a RuntimeException after the trace is
        // printed.
        throw RuntimeException(s)
      }finally {
        // Closed in reverse order of opening. Each may still be null if an earlier step threw.
        _resultSet?.close()
        _stmt?.close()
        _stmtConnection?.close()
      }
      // Empty when no row matches.
      return _result
    }

}
