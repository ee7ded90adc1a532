/*
 * Stores and reads DownloadJobItemHistory rows over plain JDBC through the shared DoorDatabase.
 * Inserts go through one EntityInsertionAdapter, which builds the INSERT text and binds each
 * entity's fields. The query, delete and update methods each open their own connection, prepare
 * the SQL and map each result row onto a new entity by column name. Every write then calls
 * handleTableChanged with the table name so listeners can react. A SQLException is printed and
 * rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.DownloadJobItemHistory

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

@Suppress("CAST_NEVER_SUCCEEDS", "LocalVariableName")
public class DownloadJobItemHistoryDao_JdbcKt(
  public val _db: DoorDatabase
) : DownloadJobItemHistoryDao() {
  /**
   * Used by insertList and insert. It pairs the SQL built in makeSql with the parameter binding in
   * bindPreparedStmtToEntity.
   */
  public val _insertAdapterDownloadJobItemHistory_: EntityInsertionAdapter<DownloadJobItemHistory> =
      object :
      EntityInsertionAdapter<DownloadJobItemHistory>(_db.jdbcDbType) {
    // When jdbcDbType is 2, the id value becomes COALESCE(?, nextval on
    // DownloadJobItemHistory_id_seq), so a NULL id takes the next sequence value, and RETURNING id
    // is added only if returnsId is also true. For any other type, every column is a plain
    // placeholder.
    protected override fun makeSql(returnsId: Boolean): String =
        """
        |INSERT INTO DownloadJobItemHistory (id,
        |        url, networkNode, downloadJobItemId, mode, numBytes, successful, startTime, endTime)
        |    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('DownloadJobItemHistory_id_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?,
        |        ?)
        |
        |     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING id " else ""}
        |        """.trimMargin()
    
    protected override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: DownloadJobItemHistory) {
      // An id of 0 counts as unset and is bound as SQL NULL. With the COALESCE form, id 0 gets the
      // next sequence value, while id 42 is stored as 42.
      if(entity.id == 0) {
        stmt.setObject(1, null)
      }else {
        stmt.setInt(1, entity.id)
      }
      
      // Positions 2 to 9 must follow the column order listed in makeSql, or values land in the
      // wrong columns.
      stmt.setString(2, entity.url)
      
      stmt.setLong(3, entity.networkNode)
      
      stmt.setInt(4, entity.downloadJobItemId)
      
      stmt.setInt(5, entity.mode)
      
      stmt.setLong(6, entity.numBytes)
      
      stmt.setBoolean(7, entity.successful)
      
      stmt.setLong(8, entity.startTime)
      
      stmt.setLong(9, entity.endTime)
      
    }
  }

  /**
   * The start bound is inclusive: with since = 1000, a row whose startTime is exactly 1000 is
   * returned. If nothing matches, the result is an empty list.
   */
  public override fun findHistoryItemsByNetworkNodeSince(nodeId: Long, since: Long):
      List<DownloadJobItemHistory> {
    val _result = ArrayList<DownloadJobItemHistory>()
    var _stmtTmp: PreparedStatement? = null
    var _conTmp: Connection? = null
    var _resultTmp: ResultSet? = null
    // The finally block closes the result set, the statement and then the connection. The safe
    // calls skip any of them that were never assigned because a failure came earlier.
    try {
      val _con = _db.openConnection()
      _conTmp = _con
      val _stmt = _con.prepareStatement("SELECT * FROM DownloadJobItemHistory WHERE networkNode = ? AND startTime >= ?")
      _stmtTmp = _stmt
      _stmt.setLong(1, nodeId)
      _stmt.setLong(2, since)
      val _resultSet = _stmt.executeQuery()
      _resultTmp = _resultSet
      // Each row becomes a fresh entity, with every column read by name.
      while(_resultSet.next()) {
        val _tmpId = _resultSet.getInt("id")
        val _tmpUrl = _resultSet.getString("url")
        val _tmpNetworkNode = _resultSet.getLong("networkNode")
        val _tmpDownloadJobItemId = _resultSet.getInt("downloadJobItemId")
        val _tmpMode = _resultSet.getInt("mode")
        val _tmpNumBytes = _resultSet.getLong("numBytes")
        val _tmpSuccessful = _resultSet.getBoolean("successful")
        val _tmpStartTime = _resultSet.getLong("startTime")
        val _tmpEndTime = _resultSet.getLong("endTime")
        val _entity = DownloadJobItemHistory()
        _entity.id = _tmpId
        _entity.url = _tmpUrl
        _entity.networkNode = _tmpNetworkNode
        _entity.downloadJobItemId = _tmpDownloadJobItemId
        _entity.mode = _tmpMode
        _entity.numBytes = _tmpNumBytes
        _entity.successful = _tmpSuccessful
        _entity.startTime = _tmpStartTime
        _entity.endTime = _tmpEndTime
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultTmp?.close()
      _stmtTmp?.close()
      _conTmp?.close()
    }
    return _result
  }

  /**
   * Removes every row in the table. The JDBC calls are blocking, so they hold the thread this
   * coroutine runs on.
   */
  public override suspend fun deleteAllAsync(): Unit {
    var _stmtTmp: PreparedStatement? = null
    var _conTmp: Connection? = null
    var _resultTmp: ResultSet? = null
    try {
      try {
        val _con = _db.openConnection()
        _conTmp = _con
        val _stmt = _con.prepareStatement("DELETE FROM DownloadJobItemHistory")
        _stmtTmp = _stmt
        val _numUpdates = _stmt.executeUpdate()
        // This if governs the handleTableChanged call below it, despite the blank line. Emptying a
        // table that is already empty therefore sends no change notification.
        if(_numUpdates > 0)
        
        _db.handleTableChanged(listOf("DownloadJobItemHistory"))
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }
    }finally {
      _resultTmp?.close()
      _stmtTmp?.close()
      _conTmp?.close()
    }
  }

  /**
   * The whole list goes to the adapter along with a newly opened connection. The table change is
   * reported after the adapter returns, even for an empty list.
   */
  public override fun insertList(historyList: List<DownloadJobItemHistory>): Unit {
    _insertAdapterDownloadJobItemHistory_.insertList(historyList, _db.openConnection())
    _db.handleTableChanged(listOf("DownloadJobItemHistory"))
  }

  /**
   * The SQL has no ORDER BY, so the database decides the order of the returned rows.
   */
  public override fun findHistoryItemsByDownloadJobItem(downloadJobItemId: Int):
      List<DownloadJobItemHistory> {
    val _result = ArrayList<DownloadJobItemHistory>()
    var _stmtTmp: PreparedStatement? = null
    var _conTmp: Connection? = null
    var _resultTmp: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conTmp = _con
      val _stmt = _con.prepareStatement("SELECT * From DownloadJobItemHistory WHERE downloadJobItemId = ?")
      _stmtTmp = _stmt
      _stmt.setInt(1, downloadJobItemId)
      val _resultSet = _stmt.executeQuery()
      _resultTmp = _resultSet
      while(_resultSet.next()) {
        val _tmpId = _resultSet.getInt("id")
        val _tmpUrl = _resultSet.getString("url")
        val _tmpNetworkNode = _resultSet.getLong("networkNode")
        val _tmpDownloadJobItemId = _resultSet.getInt("downloadJobItemId")
        val _tmpMode = _resultSet.getInt("mode")
        val _tmpNumBytes = _resultSet.getLong("numBytes")
        val _tmpSuccessful = _resultSet.getBoolean("successful")
        val _tmpStartTime = _resultSet.getLong("startTime")
        val _tmpEndTime = _resultSet.getLong("endTime")
        val _entity = DownloadJobItemHistory()
        _entity.id = _tmpId
        _entity.url = _tmpUrl
        _entity.networkNode = _tmpNetworkNode
        _entity.downloadJobItemId = _tmpDownloadJobItemId
        _entity.mode = _tmpMode
        _entity.numBytes = _tmpNumBytes
        _entity.successful = _tmpSuccessful
        _entity.startTime = _tmpStartTime
        _entity.endTime = _tmpEndTime
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultTmp?.close()
      _stmtTmp?.close()
      _conTmp?.close()
    }
    return _result
  }

  /**
   * insertAndReturnId hands back the row id as a Long. The change notification is sent only after
   * the insert succeeds.
   */
  public override fun insert(downloadJobItemHistory: DownloadJobItemHistory): Long {
    val _retVal =
        _insertAdapterDownloadJobItemHistory_.insertAndReturnId(downloadJobItemHistory,
        _db.openConnection())
    _db.handleTableChanged(listOf("DownloadJobItemHistory"))
    return _retVal
  }

  /**
   * Matches the row by id and overwrites all other columns.
   */
  public override fun update(downloadJobItemHistory: DownloadJobItemHistory): Unit {
    var _stmtTmp: PreparedStatement? = null
    var _conTmp: Connection? = null
    try {
      val _con = _db.openConnection()
      _conTmp = _con
      val _stmt = _con.prepareStatement("UPDATE DownloadJobItemHistory SET url = ?, networkNode = ?, downloadJobItemId = ?, mode = ?, numBytes = ?, successful = ?, startTime = ?, endTime = ? WHERE id = ?")
      _stmtTmp = _stmt
      _stmt.setString(1, downloadJobItemHistory.url)
      _stmt.setLong(2, downloadJobItemHistory.networkNode)
      _stmt.setInt(3, downloadJobItemHistory.downloadJobItemId)
      _stmt.setInt(4, downloadJobItemHistory.mode)
      _stmt.setLong(5, downloadJobItemHistory.numBytes)
      _stmt.setBoolean(6, downloadJobItemHistory.successful)
      _stmt.setLong(7, downloadJobItemHistory.startTime)
      _stmt.setLong(8, downloadJobItemHistory.endTime)
      // The id is bound last because it fills the WHERE placeholder, position 9.
      _stmt.setInt(9, downloadJobItemHistory.id)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmtTmp?.close()
      _conTmp?.close()
    }
    // This runs even when no row matched the id. An exception skips it, because the catch block
    // rethrows.
    _db.handleTableChanged(listOf("DownloadJobItemHistory"))
  }
}
