/*
 * Reads LeavingReason rows over JDBC for a given client and maps each result row into a
 * LeavingReason entity. Every method opens its own connection from _db and runs one prepared
 * query. It copies six columns into a new entity, then closes the result set, statement and
 * connection in a finally block. All four queries share one client filter. A client id of 0 passes
 * every row. Any other id keeps only rows whose leavingReasonCSN is above the highest csn recorded
 * for that client in LeavingReason_trk and whose leavingReasonLCB differs from the client id.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.LeavingReason
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides _db, and each method opens and closes its own connection, so separate
 * calls never share one.
 */
class LeavingReasonDao_KtorHelperLocal_JdbcKt(val _db: DoorDatabase) :
    LeavingReasonDao_KtorHelperLocal() {
  /**
   * Returns one page of the client-filtered rows, as an empty list when nothing matches and never
   * null.
   */
  public override fun findAllReasons(
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<LeavingReason> {
    val _result = mutableListOf<LeavingReason>()
    // Declared nullable outside the try so the finally block can close whatever was opened before
    // a failure; a handle still null was never opened and is skipped.
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose : ResultSet? = null
    try {
      // AND binds tighter than OR, so the filter reads ?=0 OR (CSN above tracked max AND LCB !=
      // ?), and COALESCE turns a missing tracking row into 0. Only tracking rows where rx holds
      // count toward the max. Example with clientId 5 and a tracked max csn of 10 for the row's
      // uid: CSN 12 with LCB 3 is returned, CSN 12 with LCB 5 is not, and CSN 10 is not.
      val _stmtConfig  = "SELECT * FROM (SELECT * FROM LeavingReason) AS LeavingReason WHERE (( ? = 0 OR leavingReasonCSN > COALESCE((SELECT \nMAX(csn) FROM LeavingReason_trk  \nWHERE  clientId = ? \nAND epk = \nLeavingReason.leavingReasonUid \nAND rx), 0) \nAND leavingReasonLCB != ?)) LIMIT ? OFFSET ?"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_stmtConfig)
      _stmtToClose = _stmt
      // The client id fills all three client placeholders, so indexes 1 to 3 must stay in the
      // order those placeholders appear in the SQL.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit is bound to index 4 even though offset is
      // the first parameter; offset 20 with limit 10 yields the 21st to 30th matching rows.
      _stmt.setInt(4, limit)
      _stmt.setInt(5, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // getLong and getInt return 0 for a SQL NULL, while getString returns null, so a null
        // title stays null on the entity.
        val tmp_leavingReasonUid = _resultSet.getLong("leavingReasonUid")
        val tmp_leavingReasonTitle = _resultSet.getString("leavingReasonTitle")
        val tmp_leavingReasonMCSN = _resultSet.getLong("leavingReasonMCSN")
        val tmp_leavingReasonCSN = _resultSet.getLong("leavingReasonCSN")
        val tmp_leavingReasonLCB = _resultSet.getInt("leavingReasonLCB")
        val tmp_leavingReasonLct = _resultSet.getLong("leavingReasonLct")
        val _entity = LeavingReason()
        _entity.leavingReasonUid = tmp_leavingReasonUid
        _entity.leavingReasonTitle = tmp_leavingReasonTitle
        _entity.leavingReasonMCSN = tmp_leavingReasonMCSN
        _entity.leavingReasonCSN = tmp_leavingReasonCSN
        _entity.leavingReasonLCB = tmp_leavingReasonLCB
        _entity.leavingReasonLct = tmp_leavingReasonLct
        _result += _entity
      }
    }catch(_exception: SQLException) {
      // Only SQLException is wrapped, as an unchecked RuntimeException after its trace is printed;
      // other exceptions pass through unchanged, and the finally block runs in both cases.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    }finally {
      // Closed in the reverse order of opening.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Uses the same filter and mapping as findAllReasons but without LIMIT/OFFSET, so it returns
   * every matching row in one list, computed once per call.
   */
  public override fun findAllReasonsLive(clientId: Int): List<LeavingReason> {
    val _result = mutableListOf<LeavingReason>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose : ResultSet? = null
    try {
      val _stmtConfig  = "SELECT * FROM (SELECT * FROM LeavingReason) AS LeavingReason WHERE (( ? = 0 OR leavingReasonCSN > COALESCE((SELECT \nMAX(csn) FROM LeavingReason_trk  \nWHERE  clientId = ? \nAND epk = \nLeavingReason.leavingReasonUid \nAND rx), 0) \nAND leavingReasonLCB != ?))"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_stmtConfig)
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_leavingReasonUid = _resultSet.getLong("leavingReasonUid")
        val tmp_leavingReasonTitle = _resultSet.getString("leavingReasonTitle")
        val tmp_leavingReasonMCSN = _resultSet.getLong("leavingReasonMCSN")
        val tmp_leavingReasonCSN = _resultSet.getLong("leavingReasonCSN")
        val tmp_leavingReasonLCB = _resultSet.getInt("leavingReasonLCB")
        val tmp_leavingReasonLct = _resultSet.getLong("leavingReasonLct")
        val _entity = LeavingReason()
        _entity.leavingReasonUid = tmp_leavingReasonUid
        _entity.leavingReasonTitle = tmp_leavingReasonTitle
        _entity.leavingReasonMCSN = tmp_leavingReasonMCSN
        _entity.leavingReasonCSN = tmp_leavingReasonCSN
        _entity.leavingReasonLCB = tmp_leavingReasonLCB
        _entity.leavingReasonLct = tmp_leavingReasonLct
        _result += _entity
      }
    }catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the row with the given uid only if it also passes the client filter, and otherwise
   * returns null.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): LeavingReason? {
    var _result: LeavingReason? = null
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose : ResultSet? = null
    try {
      // The uid narrows the inner select first, and the client filter then applies to that
      // narrowed row set.
      val _stmtConfig  = "SELECT * FROM (SELECT * FROM LeavingReason WHERE leavingReasonUid = ?) AS LeavingReason WHERE (( ? = 0 OR leavingReasonCSN > COALESCE((SELECT \nMAX(csn) FROM LeavingReason_trk  \nWHERE  clientId = ? \nAND epk = \nLeavingReason.leavingReasonUid \nAND rx), 0) \nAND leavingReasonLCB != ?))"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_stmtConfig)
      _stmtToClose = _stmt
      // The uid takes index 1, so the three client placeholders move to indexes 2 to 4 compared
      // with the list queries.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Reads only the first row; any further rows with the same uid are ignored.
      if(_resultSet.next()) {
        val tmp_leavingReasonUid = _resultSet.getLong("leavingReasonUid")
        val tmp_leavingReasonTitle = _resultSet.getString("leavingReasonTitle")
        val tmp_leavingReasonMCSN = _resultSet.getLong("leavingReasonMCSN")
        val tmp_leavingReasonCSN = _resultSet.getLong("leavingReasonCSN")
        val tmp_leavingReasonLCB = _resultSet.getInt("leavingReasonLCB")
        val tmp_leavingReasonLct = _resultSet.getLong("leavingReasonLct")
        val _entity = LeavingReason()
        _entity.leavingReasonUid = tmp_leavingReasonUid
        _entity.leavingReasonTitle = tmp_leavingReasonTitle
        _entity.leavingReasonMCSN = tmp_leavingReasonMCSN
        _entity.leavingReasonCSN = tmp_leavingReasonCSN
        _entity.leavingReasonLCB = tmp_leavingReasonLCB
        _entity.leavingReasonLct = tmp_leavingReasonLct
        _result = _entity
      }
    }catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Null both when no row has the uid and when the row exists but the client filter rejects it.
    return _result
  }

  /**
   * Runs the same query, bindings and mapping as findByUidAsync, but as a plain blocking function
   * rather than a suspend one.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): LeavingReason? {
    var _result: LeavingReason? = null
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose : ResultSet? = null
    try {
      val _stmtConfig  = "SELECT * FROM (SELECT * FROM LeavingReason WHERE leavingReasonUid = ?) AS LeavingReason WHERE (( ? = 0 OR leavingReasonCSN > COALESCE((SELECT \nMAX(csn) FROM LeavingReason_trk  \nWHERE  clientId = ? \nAND epk = \nLeavingReason.leavingReasonUid \nAND rx), 0) \nAND leavingReasonLCB != ?))"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_stmtConfig)
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_leavingReasonUid = _resultSet.getLong("leavingReasonUid")
        val tmp_leavingReasonTitle = _resultSet.getString("leavingReasonTitle")
        val tmp_leavingReasonMCSN = _resultSet.getLong("leavingReasonMCSN")
        val tmp_leavingReasonCSN = _resultSet.getLong("leavingReasonCSN")
        val tmp_leavingReasonLCB = _resultSet.getInt("leavingReasonLCB")
        val tmp_leavingReasonLct = _resultSet.getLong("leavingReasonLct")
        val _entity = LeavingReason()
        _entity.leavingReasonUid = tmp_leavingReasonUid
        _entity.leavingReasonTitle = tmp_leavingReasonTitle
        _entity.leavingReasonMCSN = tmp_leavingReasonMCSN
        _entity.leavingReasonCSN = tmp_leavingReasonCSN
        _entity.leavingReasonLCB = tmp_leavingReasonLCB
        _entity.leavingReasonLct = tmp_leavingReasonLct
        _result = _entity
      }
    }catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
