/*
 * Runs the LearnerGroup lookups by content entry, narrowed for a given client id, over JDBC on the
 * DoorDatabase passed in. Both methods wrap the same join in an outer query. That query keeps only
 * the rows the client has not yet received, judged against LearnerGroup_trk. The first method adds
 * LIMIT and OFFSET for paging. Each call opens its own connection and closes the result set,
 * statement and connection in finally.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.LearnerGroup

class LearnerGroupDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase):
     LearnerGroupDao_KtorHelperLocal() {
  /**
   * Paged form of findGroupListForEntry in this class: it uses the same join and client filter,
   * with LIMIT and OFFSET applied last.
   */
  override fun findGroupsForEntryAsync(contentEntryUid: Long, offset: Int, limit: Int,
      clientId: Int): List<LearnerGroup> {
    val _result = mutableListOf<LearnerGroup>()
    var _stmt: java.sql.PreparedStatement? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con 
      // Because AND binds tighter than OR, a clientId of 0 returns every joined row. Otherwise a
      // row is kept when two things hold: its learnerGroupCSN exceeds the highest csn that
      // LearnerGroup_trk holds for this client and uid with rx set (0 if there is none), and its
      // learnerGroupLCB differs from clientId. For example, with clientId 5 and a tracked maximum
      // of 10, a row with CSN 12 and LCB 3 passes, while a row with CSN 10, or one with LCB 5, is
      // dropped.
      val _sql = "SELECT * FROM (\nSELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = ?\n) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroup_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroup.learnerGroupUid \nAND rx), 0) \nAND learnerGroupLCB != ?)) LIMIT ? OFFSET ?"
      _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      // Placeholders are bound in text order: the content entry uid, then clientId three times,
      // for the zero test, the tracker lookup and the LCB comparison.
      _stmt!!.setLong(1, contentEntryUid)
      _stmt!!.setInt(2, clientId)
      _stmt!!.setInt(3, clientId)
      _stmt!!.setInt(4, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit goes to index 5 and offset to index 6, the
      // reverse of the parameter order. An offset of 20 with a limit of 10 skips 20 filtered rows
      // and returns at most 10.
      _stmt!!.setInt(5, limit)
      _stmt!!.setInt(6, offset)
      val _resultSet = _stmt!!.executeQuery()
      _resultSetToClose = _resultSet
      // Rows are copied by column name onto new LearnerGroup objects; a page past the end yields
      // an empty list.
      while(_resultSet.next()) {
        val _entity = LearnerGroup()
        val tmp_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        val tmp_learnerGroupName = _resultSet.getString("learnerGroupName")
        val tmp_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        val tmp_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        val tmp_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        val tmp_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        val tmp_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        val tmp_learnerGroupLct = _resultSet.getLong("learnerGroupLct")
        
        _entity.learnerGroupUid = tmp_learnerGroupUid
        _entity.learnerGroupName = tmp_learnerGroupName
        _entity.learnerGroupDescription = tmp_learnerGroupDescription
        _entity.learnerGroupActive = tmp_learnerGroupActive
        _entity.learnerGroupMCSN = tmp_learnerGroupMCSN
        _entity.learnerGroupCSN = tmp_learnerGroupCSN
        _entity.learnerGroupLCB = tmp_learnerGroupLCB
        _entity.learnerGroupLct = tmp_learnerGroupLct
        _result.add(_entity)
      }
    }catch(_e: java.sql.SQLException) {
      // The error is printed and rethrown as a RuntimeException, and the finally block still
      // closes the result set, statement and connection.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Unpaged counterpart that returns every joined row passing the same client filter.
   */
  override fun findGroupListForEntry(contentEntryUid: Long, clientId: Int): List<LearnerGroup> {
    val _result = mutableListOf<LearnerGroup>()
    var _stmt: java.sql.PreparedStatement? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con 
      val _sql = "SELECT * FROM (\nSELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = ?\n) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroup_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroup.learnerGroupUid \nAND rx), 0) \nAND learnerGroupLCB != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt!!.setLong(1, contentEntryUid)
      // Bound as in the paged query minus the last two: the entry uid first, then clientId for
      // each of the three client placeholders.
      _stmt!!.setInt(2, clientId)
      _stmt!!.setInt(3, clientId)
      _stmt!!.setInt(4, clientId)
      val _resultSet = _stmt!!.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = LearnerGroup()
        val tmp_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        val tmp_learnerGroupName = _resultSet.getString("learnerGroupName")
        val tmp_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        val tmp_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        val tmp_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        val tmp_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        val tmp_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        val tmp_learnerGroupLct = _resultSet.getLong("learnerGroupLct")
        
        _entity.learnerGroupUid = tmp_learnerGroupUid
        _entity.learnerGroupName = tmp_learnerGroupName
        _entity.learnerGroupDescription = tmp_learnerGroupDescription
        _entity.learnerGroupActive = tmp_learnerGroupActive
        _entity.learnerGroupMCSN = tmp_learnerGroupMCSN
        _entity.learnerGroupCSN = tmp_learnerGroupCSN
        _entity.learnerGroupLCB = tmp_learnerGroupLCB
        _entity.learnerGroupLct = tmp_learnerGroupLct
        _result.add(_entity)
      }
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
