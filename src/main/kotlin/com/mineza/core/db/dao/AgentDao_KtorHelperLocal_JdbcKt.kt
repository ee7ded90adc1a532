/*
 * Runs AgentDao's getAgentByAnyId for a client node on the local database over plain JDBC. It
 * opens a connection from _db, prepares one query, binds the identifiers and clientId, and maps
 * the first row to an AgentEntity. The connection, statement and result set are kept in nullable
 * vars so the finally block can close whichever were opened, even when a step throws. An
 * SQLException is printed and then rethrown inside a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.AgentEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class AgentDao_KtorHelperLocal_JdbcKt(
	public val _db: DoorDatabase
) : AgentDao_KtorHelperLocal() {
  public override fun getAgentByAnyId(
    openId: String?,
    mbox: String?,
    account: String?,
    homepage: String?,
    sha1: String?,
    clientId: Int,
  ): AgentEntity? {
    // Stays null unless the query returns a row, so no match or a fully filtered result gives
    // null.
    var _result: AgentEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Matches on any one identifier, and a null argument never matches because SQL "= NULL" is
      // never true. A clientId of 0 skips the change filter. Otherwise a row is kept only if its
      // local change number exceeds the highest received csn tracked for that client (0 when none
      // is tracked), and the client did not make the last change.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM AgentEntity WHERE agentOpenId = ? OR agentMbox = ? OR agentMbox_sha1sum = ? OR (agentAccountName = ? AND agentHomePage = ?)) AS AgentEntity WHERE (( ? = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM AgentEntity_trk  \nWHERE  clientId = ? \nAND epk = \nAgentEntity.agentUid \nAND rx), 0) \nAND statementLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The bind order follows the placeholders: sha1 is compared with agentMbox_sha1sum, and
      // account and homepage must match together. clientId is bound three times, once for each of
      // its placeholders.
      _stmt.setString(1, openId)
      _stmt.setString(2, mbox)
      _stmt.setString(3, sha1)
      _stmt.setString(4, account)
      _stmt.setString(5, homepage)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _resultSetToClose  = _stmt.executeQuery()
      // Only the first row is read. The query has no ORDER BY, so which agent wins among several
      // matches depends on the database.
      if(_resultSetToClose.next()) {
        
        // By JDBC rules, getLong and getInt return 0 for an SQL NULL, while getString returns
        // null.
        val agentUid = _resultSetToClose.getLong("agentUid")
        val agentMbox = _resultSetToClose.getString("agentMbox")
        val agentMbox_sha1sum = _resultSetToClose.getString("agentMbox_sha1sum")
        val agentOpenid = _resultSetToClose.getString("agentOpenid")
        val agentAccountName = _resultSetToClose.getString("agentAccountName")
        val agentHomePage = _resultSetToClose.getString("agentHomePage")
        val agentPersonUid = _resultSetToClose.getLong("agentPersonUid")
        val statementMasterChangeSeqNum = _resultSetToClose.getLong("statementMasterChangeSeqNum")
        val statementLocalChangeSeqNum = _resultSetToClose.getLong("statementLocalChangeSeqNum")
        val statementLastChangedBy = _resultSetToClose.getInt("statementLastChangedBy")
        val _entity = AgentEntity()
        _entity.agentUid  = agentUid
        _entity.agentMbox  = agentMbox
        _entity.agentMbox_sha1sum  = agentMbox_sha1sum
        _entity.agentOpenid  = agentOpenid
        _entity.agentAccountName  = agentAccountName
        _entity.agentHomePage  = agentHomePage
        _entity.agentPersonUid  = agentPersonUid
        _entity.statementMasterChangeSeqNum  = statementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum  = statementLocalChangeSeqNum
        _entity.statementLastChangedBy  = statementLastChangedBy
        _result = _entity
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Closes in reverse order of opening; each safe call skips a resource that was never opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
