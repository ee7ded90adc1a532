/*
 * Lists the LearnerGroup rows linked through GroupLearningSession to one content entry, filtered
 * for one requesting client. Each method opens a connection from the DoorDatabase, binds its
 * parameters by position, copies each result row column by column into a new LearnerGroup, and
 * closes the result set, statement and connection in a finally block. The two methods run the same
 * SQL, except that the paged one adds LIMIT and OFFSET. An SQLException is printed and then
 * rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.LearnerGroup

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class LearnerGroupDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : LearnerGroupDao_KtorHelperMaster() {
  public override fun findGroupsForEntryAsync(
    contentEntryUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<LearnerGroup> {
    // If the query matches no rows, the caller gets this empty list.
    val _result = mutableListOf<LearnerGroup>()
    // These start as null so that the finally block closes only what was actually opened before a
    // failure.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // A clientId of 0 skips the check against what that client has already received
      val _sql = "SELECT * FROM (\nSELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = ?\n) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroup_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroup.learnerGroupUid \nAND rx), 0) \nAND learnerGroupLCB != ?)) LIMIT ? OFFSET ?"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, contentEntryUid)
      // One clientId fills three placeholders: the zero test, the clientId filter on
      // LearnerGroup_trk, and the learnerGroupLCB inequality. For example, with clientId 5, a
      // group whose learnerGroupMCSN is 10 passes when that client's highest csn marked rx is 7.
      // It also passes when there is no such row, because COALESCE turns that into 0. The group is
      // still dropped if its learnerGroupLCB equals 5.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // LIMIT is bound before OFFSET because that is the order of their placeholders at the end of
      // the SQL.
      _stmt.setInt(5, limit)
      _stmt.setInt(6, offset)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _retVal = LearnerGroup().apply {
          learnerGroupUid = _resultSet.getLong("learnerGroupUid")
          learnerGroupName = _resultSet.getString("learnerGroupName")
          learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
          learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
          learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
          learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
          learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        }
        _result.add(_retVal)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      // Resources are closed in the reverse of the order in which they were opened.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * This runs the same query without LIMIT and OFFSET, so it returns every matching row in one
   * list.
   */
  public override fun findGroupListForEntry(contentEntryUid: Long, clientId: Int): List<LearnerGroup> {
    val _result = mutableListOf<LearnerGroup>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // A clientId of 0 skips the check against what that client has already received
      val _sql = "SELECT * FROM (\nSELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = ?\n) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroup_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroup.learnerGroupUid \nAND rx), 0) \nAND learnerGroupLCB != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, contentEntryUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _retVal = LearnerGroup().apply {
          learnerGroupUid = _resultSet.getLong("learnerGroupUid")
          learnerGroupName = _resultSet.getString("learnerGroupName")
          learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
          learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
          learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
          learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
          learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        }
        _result.add(_retVal)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
