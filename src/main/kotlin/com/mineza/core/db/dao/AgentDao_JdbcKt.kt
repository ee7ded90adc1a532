/*
 * Turns AgentEntity objects into JDBC statements and back. Inserts go through the adapter field,
 * which builds its INSERT text from _db.jdbcDbType and binds the ten columns in order. The lookup
 * and the updates write their SQL inline and release what they opened in finally blocks. update
 * delegates to updateList, so one-row and many-row updates share one transaction path and one
 * change notice.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.AgentEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of AgentDao (xAPI agents) over _db. Each query opens its own connection and
 * closes it before returning; every write reports the AgentEntity table as changed.
 */
@Suppress("LocalVariableName", "ClassName", "RedundantVisibilityModifier")
public class AgentDao_JdbcKt(
    public val _db: DoorDatabase,
) : AgentDao() {

  /**
   * Shared by insert, insertAsync and insertList; its SQL text and key handling depend on the
   * database type fixed when this DAO is built.
   */
  public val _insertAdapterAgentEntity_: EntityInsertionAdapter<AgentEntity> = object :
      EntityInsertionAdapter<AgentEntity>(_db.jdbcDbType) {
    // On POSTGRES the key placeholder becomes COALESCE(?, next value of AgentEntity_agentUid_seq),
    // and RETURNING agentUid is appended when returnsId is true; every other type inserts the
    // bound key as is. Example: on POSTGRES a NULL key takes the sequence's next value, while 42
    // stays 42.
    public override fun makeSql(returnsId: Boolean): String = """INSERT INTO AgentEntity (agentUid, agentMbox, agentMbox_sha1sum,
        agentOpenid, agentAccountName, agentHomePage, agentPersonUid, statementMasterChangeSeqNum,
        statementLocalChangeSeqNum, statementLastChangedBy)
    VALUES (${if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('AgentEntity_agentUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?)
     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING agentUid " else ""} """

    // Binds the ten values in the same order as the column list in makeSql, so adding or moving a
    // column means changing both.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AgentEntity): Unit {
      // A uid of 0 is bound as NULL, so the database gives the next key.
      if(entity.agentUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.agentUid)
      }
      stmt.setString(2, entity.agentMbox)
      stmt.setString(3, entity.agentMbox_sha1sum)
      stmt.setString(4, entity.agentOpenid)
      stmt.setString(5, entity.agentAccountName)
      stmt.setString(6, entity.agentHomePage)
      stmt.setLong(7, entity.agentPersonUid)
      stmt.setLong(8, entity.statementMasterChangeSeqNum)
      stmt.setLong(9, entity.statementLocalChangeSeqNum)
      stmt.setInt(10, entity.statementLastChangedBy)
    }
  }

  /**
   * The agent that any one of the identifiers names: its open id, its mailbox, its mailbox's sha1
   * sum, or its account name together with the account's home page. A null identifier matches
   * nothing.
   */
  public override fun getAgentByAnyId(openId: String?, mbox: String?, account: String?, homepage: String?, sha1: String?): AgentEntity? {
    // These are declared outside try so that finally can close whatever was opened before a
    // failure; each stays null until its open succeeds.
    var _result: AgentEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM AgentEntity WHERE agentOpenId = ? OR agentMbox = ? OR agentMbox_sha1sum = ? OR (agentAccountName = ? AND agentHomePage = ?)")
      _stmtToClose = _stmt
      // Bound in query order, not argument order: sha1 is the third placeholder.
      _stmt.setString(1, openId)
      _stmt.setString(2, mbox)
      _stmt.setString(3, sha1)
      _stmt.setString(4, account)
      _stmt.setString(5, homepage)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read. Several agents can match through different identifiers, and
      // with no ORDER BY which one comes first is not fixed. When no row matches, the result stays
      // null.
      if(_resultSet.next()) {
        val _entity = AgentEntity()
        _entity.agentUid = _resultSet.getLong("agentUid")
        _entity.agentMbox = _resultSet.getString("agentMbox")
        _entity.agentMbox_sha1sum = _resultSet.getString("agentMbox_sha1sum")
        _entity.agentOpenid = _resultSet.getString("agentOpenid")
        _entity.agentAccountName = _resultSet.getString("agentAccountName")
        _entity.agentHomePage = _resultSet.getString("agentHomePage")
        _entity.agentPersonUid = _resultSet.getLong("agentPersonUid")
        _entity.statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        _entity.statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        _entity.statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The SQLException is printed and rethrown unchecked, so callers see a RuntimeException;
      // finally still closes what was opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * insertAndReturnId gets a newly opened connection. The change notice is sent only after it
   * returns, so a failed insert sends none.
   */
  public override fun insert(entity: AgentEntity): Long {
    val _retVal = _insertAdapterAgentEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("AgentEntity"))
    return _retVal
  }

  /**
   * Runs the same steps as insert.
   */
  public override suspend fun insertAsync(entity: AgentEntity): Long {
    val _retVal = _insertAdapterAgentEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("AgentEntity"))
    return _retVal
  }

  /**
   * The whole list goes to the adapter on one connection, followed by a single change notice for
   * the table.
   */
  public override fun insertList(entityList: List<AgentEntity>): Unit {
    _insertAdapterAgentEntity_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("AgentEntity"))
  }

  public override fun updateList(entityList: List<AgentEntity>): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // The key appears only in WHERE, so agentUid itself is never changed; a uid with no row
      // updates nothing and raises no error.
      _stmt = _con.prepareStatement("UPDATE AgentEntity SET agentMbox = ?, agentMbox_sha1sum = ?, agentOpenid = ?, agentAccountName = ?, agentHomePage = ?, agentPersonUid = ?, statementMasterChangeSeqNum = ?, statementLocalChangeSeqNum = ?, statementLastChangedBy = ? WHERE agentUid = ?")
      // All rows are committed together.
      _con.setAutoCommit(false)
      // One prepared statement is rebound and executed per entity. An empty list runs no update
      // but still commits and sends the notice.
      for(_entity in entityList) {
        _stmt.setString(1, _entity.agentMbox)
        _stmt.setString(2, _entity.agentMbox_sha1sum)
        _stmt.setString(3, _entity.agentOpenid)
        _stmt.setString(4, _entity.agentAccountName)
        _stmt.setString(5, _entity.agentHomePage)
        _stmt.setLong(6, _entity.agentPersonUid)
        _stmt.setLong(7, _entity.statementMasterChangeSeqNum)
        _stmt.setLong(8, _entity.statementLocalChangeSeqNum)
        _stmt.setInt(9, _entity.statementLastChangedBy)
        _stmt.setLong(10, _entity.agentUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Reached only when no SQLException was thrown, and only after the statement and connection
    // are closed.
    _db.handleTableChanged(listOf("AgentEntity"))
  }

  public override fun update(entity: AgentEntity): Unit {
    // Passes a one-element list, so a single update also runs inside updateList's transaction and
    // sends the same notice.
    updateList(listOf(entity))
  }
}
