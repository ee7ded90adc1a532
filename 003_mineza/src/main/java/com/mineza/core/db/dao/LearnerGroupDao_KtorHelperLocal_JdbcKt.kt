/*
 * Looks up LearnerGroup rows for a content entry over JDBC, filtered per client. Both methods wrap
 * the same GroupLearningSession join in a derived table and compare each row's CSN and LCB against
 * LearnerGroup_trk entries for the given clientId. One adds LIMIT and OFFSET, and the other
 * returns every match. Each call opens and closes its own connection, maps rows column by column
 * into new LearnerGroup objects, and rethrows SQL errors as RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.LearnerGroup
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class LearnerGroupDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase
) : LearnerGroupDao_KtorHelperLocal() {
  /**
   * The parameters arrive as offset then limit, but the SQL binds limit before offset, at indexes
   * 5 and 6.
   */
  override fun findGroupsForEntryAsync(
    contentEntryUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<LearnerGroup> {
    var _retVal: MutableList<LearnerGroup> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The derived table is aliased LearnerGroup, so the correlated subquery's
      // LearnerGroup.learnerGroupUid refers to its rows. AND binds tighter than OR, so the filter
      // reads: clientId = 0, OR (CSN above that client's highest tracked csn with rx set AND LCB
      // not equal to clientId). Example with clientId 5 and a tracked maximum of 10: CSN 12 with
      // LCB 3 passes, CSN 12 with LCB 5 fails, and CSN 10 fails. With no tracker row, COALESCE
      // gives 0.
      _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "SELECT LearnerGroup.* FROM LearnerGroup \n" +
          "            LEFT JOIN GroupLearningSession ON \n" +
          "            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n" +
          "            WHERE GroupLearningSession.groupLearningSessionContentUid = ?\n" +
          ") AS LearnerGroup WHERE (( ? = 0 OR learnerGroupCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroup_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroup.learnerGroupUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupLCB != ?)) LIMIT ? OFFSET ?")
      // The entry uid fills the inner WHERE clause.
      _stmt.setLong(1, contentEntryUid)
      // clientId fills three placeholders: the zero test, the tracker lookup and the LCB
      // comparison. A clientId of 0 short-circuits the filter and returns every joined row.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, limit)
      _stmt.setInt(6, offset)
      _resultSet = _stmt.executeQuery()
      // Each row becomes a new LearnerGroup; an empty result gives an empty list.
      while(_resultSet.next()) {
        val _result_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        val _result_learnerGroupName = _resultSet.getString("learnerGroupName")
        val _result_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        val _result_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        val _result_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        val _result_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        val _result_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        val _entity = LearnerGroup()
        _entity.learnerGroupUid = _result_learnerGroupUid
        _entity.learnerGroupName = _result_learnerGroupName
        _entity.learnerGroupDescription = _result_learnerGroupDescription
        _entity.learnerGroupActive = _result_learnerGroupActive
        _entity.learnerGroupMCSN = _result_learnerGroupMCSN
        _entity.learnerGroupCSN = _result_learnerGroupCSN
        _entity.learnerGroupLCB = _result_learnerGroupLCB
        _retVal.add(_entity)
      }
    } catch(_exception: SQLException) {
      // Printed and rethrown unchecked, after which the finally block still closes whatever was
      // opened.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal
  }

  /**
   * Unpaged form of findGroupsForEntryAsync with the same filter, returning all matching rows at
   * once.
   */
  override fun findGroupListForEntry(contentEntryUid: Long, clientId: Int): List<LearnerGroup> {
    var _retVal: MutableList<LearnerGroup> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "SELECT LearnerGroup.* FROM LearnerGroup \n" +
          "            LEFT JOIN GroupLearningSession ON \n" +
          "            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n" +
          "            WHERE GroupLearningSession.groupLearningSessionContentUid = ?\n" +
          ") AS LearnerGroup WHERE (( ? = 0 OR learnerGroupCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroup_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroup.learnerGroupUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupLCB != ?))")
      // This statement has only four placeholders, so binding stops at index 4.
      _stmt.setLong(1, contentEntryUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _result_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        val _result_learnerGroupName = _resultSet.getString("learnerGroupName")
        val _result_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        val _result_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        val _result_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        val _result_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        val _result_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        val _entity = LearnerGroup()
        _entity.learnerGroupUid = _result_learnerGroupUid
        _entity.learnerGroupName = _result_learnerGroupName
        _entity.learnerGroupDescription = _result_learnerGroupDescription
        _entity.learnerGroupActive = _result_learnerGroupActive
        _entity.learnerGroupMCSN = _result_learnerGroupMCSN
        _entity.learnerGroupCSN = _result_learnerGroupCSN
        _entity.learnerGroupLCB = _result_learnerGroupLCB
        _retVal.add(_entity)
      }
    } catch(_exception: SQLException) {
      // Same error path as the paged method: print, rethrow unchecked, then close in reverse
      // order.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal
  }
}
