/*
 * Gives StateDao its JDBC bodies. Each read goes through queryStates, which copies every selected
 * row into a new StateEntity. Each update by query goes through updateStates, which reports the
 * table change only when some row changed. Inserts go through the insertion adapter, whose SQL
 * depends on the database type. updateList writes its rows in one transaction, and update sends a
 * single entity through it.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.StateEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Types

/**
 * JDBC implementation of StateDao (xAPI states) over _db. Each query opens its own connection and
 * closes it before returning; every write reports the StateEntity table as changed.
 */
@Suppress("LocalVariableName", "ClassName", "RedundantVisibilityModifier")
public class StateDao_JdbcKt(
    public val _db: DoorDatabase,
) : StateDao() {

  /**
   * The SQL comes from makeSql, and bindPreparedStmtToEntity fills its ten placeholders. The
   * binding order must match the column list: stateUid first, stateLastChangedBy tenth.
   */
  public val _insertAdapterStateEntity_: EntityInsertionAdapter<StateEntity> = object :
      EntityInsertionAdapter<StateEntity>(_db.jdbcDbType) {
    // With POSTGRES and returnsId true, the text becomes VALUES
    // (COALESCE(?,nextval('StateEntity_stateUid_seq')), ?, ...) RETURNING stateUid, so a NULL uid
    // is filled from the sequence. On any other type, the first value is a plain ? and no
    // RETURNING clause is added.
    public override fun makeSql(returnsId: Boolean): String = """INSERT INTO StateEntity (stateUid, stateId, agentUid, activityId,
        registration, isIsactive, timestamp, stateMasterChangeSeqNum, stateLocalChangeSeqNum,
        stateLastChangedBy)
    VALUES (${if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('StateEntity_stateUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?)
     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING stateUid " else ""} """

    // Index n binds the nth column of the INSERT list, so adding or moving a column means
    // renumbering here and in makeSql together.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: StateEntity): Unit {
      // A uid of 0 is bound as NULL, so the database gives the next key.
      if(entity.stateUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.stateUid)
      }
      stmt.setString(2, entity.stateId)
      stmt.setLong(3, entity.agentUid)
      stmt.setString(4, entity.activityId)
      stmt.setString(5, entity.registration)
      stmt.setBoolean(6, entity.isIsactive)
      stmt.setLong(7, entity.timestamp)
      stmt.setLong(8, entity.stateMasterChangeSeqNum)
      stmt.setLong(9, entity.stateLocalChangeSeqNum)
      stmt.setInt(10, entity.stateLastChangedBy)
    }
  }

  /**
   * Runs [_sql] with [bind] and reads every row as a StateEntity.
   */
  private fun queryStates(_sql: String, bind: (PreparedStatement) -> Unit): List<StateEntity> {
    // Stays empty when no row matches, so callers get an empty list rather than null.
    val _result = mutableListOf<StateEntity>()
    // The nullable holders are set only after each resource opens, so finally closes only what
    // exists. If prepareStatement throws, only the connection is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      // Parameters are bound before executeQuery. The caller's lambda decides their indexes.
      bind(_stmt)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row yields a fresh entity, so the list never shares instances.
      while(_resultSet.next()) {
        val _entity = StateEntity()
        // Columns are read by name, so the order of columns in SELECT * does not matter. A missing
        // column raises SQLException.
        _entity.stateUid = _resultSet.getLong("stateUid")
        _entity.stateId = _resultSet.getString("stateId")
        _entity.agentUid = _resultSet.getLong("agentUid")
        _entity.activityId = _resultSet.getString("activityId")
        _entity.registration = _resultSet.getString("registration")
        _entity.isIsactive = _resultSet.getBoolean("isIsactive")
        _entity.timestamp = _resultSet.getLong("timestamp")
        _entity.stateMasterChangeSeqNum = _resultSet.getLong("stateMasterChangeSeqNum")
        _entity.stateLocalChangeSeqNum = _resultSet.getLong("stateLocalChangeSeqNum")
        _entity.stateLastChangedBy = _resultSet.getInt("stateLastChangedBy")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // An SQLException is printed and rethrown unchecked. Any other exception passes through
      // unwrapped, and the finally block still runs.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Runs an UPDATE and reports the StateEntity table as changed when a row was updated.
   */
  private fun updateStates(_sql: String, bind: (PreparedStatement) -> Unit) {
    // Holds the row count from executeUpdate.
    var _numUpdates = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      bind(_stmt)
      // executeUpdate returns the number of rows changed.
      _numUpdates = _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // For example, if no active row matches, the count is 0 and no listener hears of a change.
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("StateEntity"))
    }
  }

  /**
   * The active state of this id, agent, activity and registration. A null argument matches
   * nothing, as SQL `= NULL` is never true.
   */
  public override fun findByStateId(id: String?, agentUid: Long, activityId: String?, registration: String?): StateEntity? =
      queryStates("SELECT * FROM StateEntity WHERE stateId = ? AND agentUid = ? AND activityId = ? AND registration = ? AND isIsactive LIMIT 1") {
        // Binding order follows the WHERE clause: stateId, agentUid, activityId, registration.
        it.setString(1, id)
        it.setLong(2, agentUid)
        it.setString(3, activityId)
        it.setString(4, registration)
      }.firstOrNull()

  /**
   * Only active rows whose timestamp is strictly greater than since are returned, so a row stamped
   * exactly at since is left out.
   */
  public override fun findStateIdByAgentAndActivity(agentUid: Long, activityId: String, registration: String, since: String): List<StateEntity> =
      queryStates("SELECT * FROM StateEntity WHERE agentUid = ? AND activityId = ? AND registration = ? AND isIsactive AND timestamp > ?") {
        it.setLong(1, agentUid)
        it.setString(2, activityId)
        it.setString(3, registration)
        // Bound untyped, so PostgreSQL reads the text as the number the timestamp column holds.
        it.setObject(4, since, Types.OTHER)
      }

  /**
   * Only rows that are still active are touched. stateLastChangedBy takes nodeClientId from the
   * first SyncNode row, which is NULL if SyncNode is empty. Passing isActive true keeps the rows
   * active but still rewrites stateLastChangedBy.
   */
  public override fun updateStateToInActive(agentUid: Long, activityId: String, registration: String, isActive: Boolean): Unit =
      updateStates("UPDATE StateEntity SET isIsactive = ?,\n            stateLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE agentUid = ? AND activityId = ? \n            AND registration = ? AND isIsactive") {
        it.setBoolean(1, isActive)
        it.setLong(2, agentUid)
        it.setString(3, activityId)
        it.setString(4, registration)
      }

  /**
   * Same as updateStateToInActive, narrowed to a single stateId.
   */
  public override fun setStateInActive(stateId: String, agentUid: Long, activityId: String, registration: String, isActive: Boolean): Unit =
      updateStates("UPDATE StateEntity SET isIsactive = ?, \n            stateLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE stateId = ? AND agentUid = ? \n            AND activityId = ? AND registration = ? \n            AND isIsactive") {
        it.setBoolean(1, isActive)
        it.setString(2, stateId)
        it.setLong(3, agentUid)
        it.setString(4, activityId)
        it.setString(5, registration)
      }

  public override fun insert(entity: StateEntity): Long {
    // The adapter gets a newly opened connection, and the table change is reported after the
    // insert returns.
    val _retVal = _insertAdapterStateEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("StateEntity"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: StateEntity): Long {
    // Runs the same steps as insert; nothing in its body suspends.
    val _retVal = _insertAdapterStateEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("StateEntity"))
    return _retVal
  }

  public override fun insertList(entityList: List<StateEntity>): Unit {
    // Reports the table change once for the whole list.
    _insertAdapterStateEntity_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("StateEntity"))
  }

  public override fun updateList(entityList: List<StateEntity>): Unit {
    // Declared outside try so finally can close whatever was opened.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // SET takes placeholders 1 to 9 and the WHERE stateUid takes 10, which is why stateUid is
      // bound last.
      _stmt = _con.prepareStatement("UPDATE StateEntity SET stateId = ?, agentUid = ?, activityId = ?, registration = ?, isIsactive = ?, timestamp = ?, stateMasterChangeSeqNum = ?, stateLocalChangeSeqNum = ?, stateLastChangedBy = ? WHERE stateUid = ?")
      // All rows are committed together.
      _con.setAutoCommit(false)
      // The statement is reused for each entity. A stateUid with no row updates nothing and raises
      // no error.
      for(_entity in entityList) {
        _stmt.setString(1, _entity.stateId)
        _stmt.setLong(2, _entity.agentUid)
        _stmt.setString(3, _entity.activityId)
        _stmt.setString(4, _entity.registration)
        _stmt.setBoolean(5, _entity.isIsactive)
        _stmt.setLong(6, _entity.timestamp)
        _stmt.setLong(7, _entity.stateMasterChangeSeqNum)
        _stmt.setLong(8, _entity.stateLocalChangeSeqNum)
        _stmt.setInt(9, _entity.stateLastChangedBy)
        _stmt.setLong(10, _entity.stateUid)
        _stmt.executeUpdate()
      }
      // Commits all of the list's updates at once.
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Reported after commit, even for an empty list.
    _db.handleTableChanged(listOf("StateEntity"))
  }

  public override fun update(entity: StateEntity): Unit {
    // A single update also runs in its own transaction through updateList.
    updateList(listOf(entity))
  }
}
