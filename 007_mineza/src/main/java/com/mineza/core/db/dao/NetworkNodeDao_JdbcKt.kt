/*
 * Stores and reads network node records in a relational table through JDBC, serving SQLite and
 * Postgres with the same class. Every query or update method opens its own connection from the
 * shared database object, runs one prepared statement, maps rows field by field into NetworkNode
 * objects and closes everything in a finally block. Inserts go through one upsert adapter whose
 * SQL text depends on the database type, so writing a node whose id already exists replaces that
 * row. After any write that changes rows, the table name is passed to the database's change
 * handler so that anything watching the NetworkNode table can react.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.NetworkNode

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Implements the abstract NetworkNodeDao against the JDBC database held in _db. No connection or
 * statement is kept between calls: each method acquires and releases its own, so the methods can
 * be called in any order without setup.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class NetworkNodeDao_JdbcKt(
    public val _db: DoorDatabase
) : NetworkNodeDao() {
  /**
   * Upsert adapter shared by replace, insertAsync and insertList. It supplies the SQL text and the
   * parameter binding, and the two must stay in step: the column list in makeSql and the indexes
   * set in bindPreparedStmtToEntity both follow the same thirteen-column order, nodeId first.
   */
  val _insertAdapterNetworkNode_upsert: EntityInsertionAdapter<NetworkNode> =
      object : EntityInsertionAdapter<NetworkNode>(_db.jdbcDbType) {
    // jdbcDbType 1 is SQLite, 2 is Postgres
    public override fun makeSql(returnsId: Boolean): String {
      // Builds the statement in fragments because SQLite and Postgres express "insert or
      // overwrite" differently. SQLite puts the conflict handling before INTO, while Postgres
      // needs an ON CONFLICT clause after VALUES.
      val sb = StringBuilder()
      sb.append("INSERT")
      // On SQLite, a row that clashes on a unique key is removed and the new row is written in its
      // place.
      if(_db.jdbcDbType == 1) {
        sb.append(" OR REPLACE")
      }
      sb.append(" INTO NetworkNode (nodeId,\n        bluetoothMacAddress, ipAddress, wifiDirectMacAddress, deviceWifiDirectName, endpointUrl,\n        lastUpdateTimeStamp, networkServiceLastUpdated, nsdServiceName, port, numFailureCount,\n        wifiDirectDeviceStatus, groupSsid)\n    VALUES (")
      // On Postgres, a null first parameter is replaced by the next value of the nodeId sequence.
      // Because the binder sends null when nodeId is 0, a new node with id 0 gets, for example,
      // the sequence's next value such as 42, while a node with id 7 keeps 7.
      if(_db.jdbcDbType == 2) {
        sb.append("COALESCE(?,nextval('NetworkNode_nodeId_seq'))")
      }else {
        // On SQLite the first parameter is bound as given, so a 0 id reaches the database as null
        // here too.
        sb.append("?")
      }
      // Twelve more placeholders follow the first, giving thirteen in all, one for each column in
      // the list above and each index set by the binder.
      sb.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?)\n    ")
      if(_db.jdbcDbType == 2) {
        // Postgres conflict handling overwrites every non-key column with the incoming values, so
        // an upsert on an existing nodeId leaves no old field behind, matching the full-row
        // replacement SQLite performs.
        sb.append("ON CONFLICT (nodeId) DO UPDATE SET bluetoothMacAddress = excluded.bluetoothMacAddress, ipAddress = excluded.ipAddress, wifiDirectMacAddress = excluded.wifiDirectMacAddress, deviceWifiDirectName = excluded.deviceWifiDirectName, endpointUrl = excluded.endpointUrl, lastUpdateTimeStamp = excluded.lastUpdateTimeStamp, networkServiceLastUpdated = excluded.networkServiceLastUpdated, nsdServiceName = excluded.nsdServiceName, port = excluded.port, numFailureCount = excluded.numFailureCount, wifiDirectDeviceStatus = excluded.wifiDirectDeviceStatus, groupSsid = excluded.groupSsid")
      }else {
        sb.append(" ")
      }
      sb.append(" \n     ")
      // Only Postgres gets a RETURNING clause, and only when the caller asked for the id. The
      // SQLite form of the statement never contains it.
      if(_db.jdbcDbType == 2 && returnsId) {
        sb.append(" RETURNING nodeId ")
      }
      sb.append(" ")
      return sb.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: NetworkNode):
        Unit {
      // An id of 0 marks a node that has none yet. It is sent as SQL null so the database assigns
      // one, instead of inserting a literal row with id 0.
      if(entity.nodeId == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.nodeId)
      }
      // Indexes 2 to 13 follow the column order in makeSql. Adding or reordering a column means
      // changing both places.
      stmt.setString(2, entity.bluetoothMacAddress)
      stmt.setString(3, entity.ipAddress)
      stmt.setString(4, entity.wifiDirectMacAddress)
      stmt.setString(5, entity.deviceWifiDirectName)
      stmt.setString(6, entity.endpointUrl)
      stmt.setLong(7, entity.lastUpdateTimeStamp)
      stmt.setLong(8, entity.networkServiceLastUpdated)
      stmt.setString(9, entity.nsdServiceName)
      stmt.setInt(10, entity.port)
      stmt.setInt(11, entity.numFailureCount)
      stmt.setInt(12, entity.wifiDirectDeviceStatus)
      stmt.setString(13, entity.groupSsid)
    }
  }


  /**
   * Returns every row in the table, in whatever order the database yields them. An empty table
   * gives an empty list, never null.
   */
  public override fun all(): List<NetworkNode> {
    val _result = mutableListOf<NetworkNode>()
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      // The connection, statement and result set are all closed in the finally block, in reverse
      // order of opening, whether the loop finishes or throws.
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM NetworkNode") 
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Columns are read by name, so the column order of SELECT * does not matter. By JDBC
        // rules, getLong and getInt return 0 for SQL null, so numeric fields never come back null.
        val tmp_nodeId = _resultSet.getLong("nodeId")
        val tmp_bluetoothMacAddress = _resultSet.getString("bluetoothMacAddress")
        val tmp_ipAddress = _resultSet.getString("ipAddress")
        val tmp_wifiDirectMacAddress = _resultSet.getString("wifiDirectMacAddress")
        val tmp_deviceWifiDirectName = _resultSet.getString("deviceWifiDirectName")
        val tmp_endpointUrl = _resultSet.getString("endpointUrl")
        val tmp_lastUpdateTimeStamp = _resultSet.getLong("lastUpdateTimeStamp")
        val tmp_networkServiceLastUpdated = _resultSet.getLong("networkServiceLastUpdated")
        val tmp_nsdServiceName = _resultSet.getString("nsdServiceName")
        val tmp_port = _resultSet.getInt("port")
        val tmp_numFailureCount = _resultSet.getInt("numFailureCount")
        val tmp_wifiDirectDeviceStatus = _resultSet.getInt("wifiDirectDeviceStatus")
        val tmp_groupSsid = _resultSet.getString("groupSsid")
        val _entity = NetworkNode()
        _entity.nodeId = tmp_nodeId
        _entity.bluetoothMacAddress = tmp_bluetoothMacAddress
        _entity.ipAddress = tmp_ipAddress
        _entity.wifiDirectMacAddress = tmp_wifiDirectMacAddress
        _entity.deviceWifiDirectName = tmp_deviceWifiDirectName
        _entity.endpointUrl = tmp_endpointUrl
        _entity.lastUpdateTimeStamp = tmp_lastUpdateTimeStamp
        _entity.networkServiceLastUpdated = tmp_networkServiceLastUpdated
        _entity.nsdServiceName = tmp_nsdServiceName
        _entity.port = tmp_port
        _entity.numFailureCount = tmp_numFailureCount
        _entity.wifiDirectDeviceStatus = tmp_wifiDirectDeviceStatus
        _entity.groupSsid = tmp_groupSsid
        _result.add(_entity)
      }
    }catch(_ex: java.sql.SQLException) {
      // A SQLException is printed and then rethrown wrapped in an unchecked RuntimeException, so
      // callers see no checked exception. The finally block still releases resources.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns the first row whose ipAddress equals the argument, or null when none does. If several
   * rows share the address, only the first one the database returns is mapped and the rest are
   * ignored.
   */
  public override fun findNodeByIpAddress(ipAddress: String): NetworkNode? {
    var _result: NetworkNode? = null
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Because the comparison uses "=", rows whose ipAddress is null never match.
      _stmt = _con.prepareStatement("SELECT * From NetworkNode WHERE ipAddress = ?") 
      _stmt.setString(1, ipAddress)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val tmp_nodeId = _resultSet.getLong("nodeId")
        val tmp_bluetoothMacAddress = _resultSet.getString("bluetoothMacAddress")
        val tmp_ipAddress = _resultSet.getString("ipAddress")
        val tmp_wifiDirectMacAddress = _resultSet.getString("wifiDirectMacAddress")
        val tmp_deviceWifiDirectName = _resultSet.getString("deviceWifiDirectName")
        val tmp_endpointUrl = _resultSet.getString("endpointUrl")
        val tmp_lastUpdateTimeStamp = _resultSet.getLong("lastUpdateTimeStamp")
        val tmp_networkServiceLastUpdated = _resultSet.getLong("networkServiceLastUpdated")
        val tmp_nsdServiceName = _resultSet.getString("nsdServiceName")
        val tmp_port = _resultSet.getInt("port")
        val tmp_numFailureCount = _resultSet.getInt("numFailureCount")
        val tmp_wifiDirectDeviceStatus = _resultSet.getInt("wifiDirectDeviceStatus")
        val tmp_groupSsid = _resultSet.getString("groupSsid")
        val _tmp = NetworkNode()
        _tmp.nodeId = tmp_nodeId
        _tmp.bluetoothMacAddress = tmp_bluetoothMacAddress
        _tmp.ipAddress = tmp_ipAddress
        _tmp.wifiDirectMacAddress = tmp_wifiDirectMacAddress
        _tmp.deviceWifiDirectName = tmp_deviceWifiDirectName
        _tmp.endpointUrl = tmp_endpointUrl
        _tmp.lastUpdateTimeStamp = tmp_lastUpdateTimeStamp
        _tmp.networkServiceLastUpdated = tmp_networkServiceLastUpdated
        _tmp.nsdServiceName = tmp_nsdServiceName
        _tmp.port = tmp_port
        _tmp.numFailureCount = tmp_numFailureCount
        _tmp.wifiDirectDeviceStatus = tmp_wifiDirectDeviceStatus
        _tmp.groupSsid = tmp_groupSsid
        _result = _tmp
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Looks up a single node by its key. The result is null when no row has that id, for example
   * when the id is 0 for a node that was never stored.
   */
  public override fun findNodeById(nodeId: Long): NetworkNode? {
    var _result: NetworkNode? = null
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * From NetworkNode WHERE nodeId = ?") 
      _stmt.setLong(1, nodeId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val tmp_nodeId = _resultSet.getLong("nodeId")
        val tmp_bluetoothMacAddress = _resultSet.getString("bluetoothMacAddress")
        val tmp_ipAddress = _resultSet.getString("ipAddress")
        val tmp_wifiDirectMacAddress = _resultSet.getString("wifiDirectMacAddress")
        val tmp_deviceWifiDirectName = _resultSet.getString("deviceWifiDirectName")
        val tmp_endpointUrl = _resultSet.getString("endpointUrl")
        val tmp_lastUpdateTimeStamp = _resultSet.getLong("lastUpdateTimeStamp")
        val tmp_networkServiceLastUpdated = _resultSet.getLong("networkServiceLastUpdated")
        val tmp_nsdServiceName = _resultSet.getString("nsdServiceName")
        val tmp_port = _resultSet.getInt("port")
        val tmp_numFailureCount = _resultSet.getInt("numFailureCount")
        val tmp_wifiDirectDeviceStatus = _resultSet.getInt("wifiDirectDeviceStatus")
        val tmp_groupSsid = _resultSet.getString("groupSsid")
        val _tmp = NetworkNode()
        _tmp.nodeId = tmp_nodeId
        _tmp.bluetoothMacAddress = tmp_bluetoothMacAddress
        _tmp.ipAddress = tmp_ipAddress
        _tmp.wifiDirectMacAddress = tmp_wifiDirectMacAddress
        _tmp.deviceWifiDirectName = tmp_deviceWifiDirectName
        _tmp.endpointUrl = tmp_endpointUrl
        _tmp.lastUpdateTimeStamp = tmp_lastUpdateTimeStamp
        _tmp.networkServiceLastUpdated = tmp_networkServiceLastUpdated
        _tmp.nsdServiceName = tmp_nsdServiceName
        _tmp.port = tmp_port
        _tmp.numFailureCount = tmp_numFailureCount
        _tmp.wifiDirectDeviceStatus = tmp_wifiDirectDeviceStatus
        _tmp.groupSsid = tmp_groupSsid
        _result = _tmp
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  public override fun findNodeByIpOrWifiDirectMacAddress(ipAddress: String,
      wifiDirectMacAddress: String): NetworkNode? {
    var _result: NetworkNode? = null
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Each branch also requires its column to be non-null, so a row missing an IP can still be
      // found by its MAC, and the other way round.
      _stmt = _con.prepareStatement("Select * From NetworkNode Where ((ipAddress = ? AND ipAddress IS NOT NULL) OR (wifiDirectMacAddress = ? AND wifiDirectMacAddress IS NOT NULL))") 
      _stmt.setString(1, ipAddress)
      _stmt.setString(2, wifiDirectMacAddress)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val tmp_nodeId = _resultSet.getLong("nodeId")
        val tmp_bluetoothMacAddress = _resultSet.getString("bluetoothMacAddress")
        val tmp_ipAddress = _resultSet.getString("ipAddress")
        val tmp_wifiDirectMacAddress = _resultSet.getString("wifiDirectMacAddress")
        val tmp_deviceWifiDirectName = _resultSet.getString("deviceWifiDirectName")
        val tmp_endpointUrl = _resultSet.getString("endpointUrl")
        val tmp_lastUpdateTimeStamp = _resultSet.getLong("lastUpdateTimeStamp")
        val tmp_networkServiceLastUpdated = _resultSet.getLong("networkServiceLastUpdated")
        val tmp_nsdServiceName = _resultSet.getString("nsdServiceName")
        val tmp_port = _resultSet.getInt("port")
        val tmp_numFailureCount = _resultSet.getInt("numFailureCount")
        val tmp_wifiDirectDeviceStatus = _resultSet.getInt("wifiDirectDeviceStatus")
        val tmp_groupSsid = _resultSet.getString("groupSsid")
        val _tmp = NetworkNode()
        _tmp.nodeId = tmp_nodeId
        _tmp.bluetoothMacAddress = tmp_bluetoothMacAddress
        _tmp.ipAddress = tmp_ipAddress
        _tmp.wifiDirectMacAddress = tmp_wifiDirectMacAddress
        _tmp.deviceWifiDirectName = tmp_deviceWifiDirectName
        _tmp.endpointUrl = tmp_endpointUrl
        _tmp.lastUpdateTimeStamp = tmp_lastUpdateTimeStamp
        _tmp.networkServiceLastUpdated = tmp_networkServiceLastUpdated
        _tmp.nsdServiceName = tmp_nsdServiceName
        _tmp.port = tmp_port
        _tmp.numFailureCount = tmp_numFailureCount
        _tmp.wifiDirectDeviceStatus = tmp_wifiDirectDeviceStatus
        _tmp.groupSsid = tmp_groupSsid
        _result = _tmp
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Finds a node by Bluetooth MAC address. Only the first matching row is returned, and null when
   * none matches.
   */
  public override fun findNodeByBluetoothAddress(bluetoothAddress: String): NetworkNode? {
    var _result: NetworkNode? = null
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * from NetworkNode WHERE bluetoothMacAddress = ?") 
      _stmt.setString(1, bluetoothAddress)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val tmp_nodeId = _resultSet.getLong("nodeId")
        val tmp_bluetoothMacAddress = _resultSet.getString("bluetoothMacAddress")
        val tmp_ipAddress = _resultSet.getString("ipAddress")
        val tmp_wifiDirectMacAddress = _resultSet.getString("wifiDirectMacAddress")
        val tmp_deviceWifiDirectName = _resultSet.getString("deviceWifiDirectName")
        val tmp_endpointUrl = _resultSet.getString("endpointUrl")
        val tmp_lastUpdateTimeStamp = _resultSet.getLong("lastUpdateTimeStamp")
        val tmp_networkServiceLastUpdated = _resultSet.getLong("networkServiceLastUpdated")
        val tmp_nsdServiceName = _resultSet.getString("nsdServiceName")
        val tmp_port = _resultSet.getInt("port")
        val tmp_numFailureCount = _resultSet.getInt("numFailureCount")
        val tmp_wifiDirectDeviceStatus = _resultSet.getInt("wifiDirectDeviceStatus")
        val tmp_groupSsid = _resultSet.getString("groupSsid")
        val _tmp = NetworkNode()
        _tmp.nodeId = tmp_nodeId
        _tmp.bluetoothMacAddress = tmp_bluetoothMacAddress
        _tmp.ipAddress = tmp_ipAddress
        _tmp.wifiDirectMacAddress = tmp_wifiDirectMacAddress
        _tmp.deviceWifiDirectName = tmp_deviceWifiDirectName
        _tmp.endpointUrl = tmp_endpointUrl
        _tmp.lastUpdateTimeStamp = tmp_lastUpdateTimeStamp
        _tmp.networkServiceLastUpdated = tmp_networkServiceLastUpdated
        _tmp.nsdServiceName = tmp_nsdServiceName
        _tmp.port = tmp_port
        _tmp.numFailureCount = tmp_numFailureCount
        _tmp.wifiDirectDeviceStatus = tmp_wifiDirectDeviceStatus
        _tmp.groupSsid = tmp_groupSsid
        _result = _tmp
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Upserts the node and returns the id the adapter reports, which for a new node with id 0 is the
   * one the database assigned. The change notification runs only after the write returns, so
   * watchers see the new row when they re-query.
   */
  public override fun replace(node: NetworkNode): Long {
    val _retVal = _insertAdapterNetworkNode_upsert.insertAndReturnId(node, _db.openConnection())
    _db.handleTableChanged(listOf("NetworkNode"))
    return _retVal    
  }

  /**
   * Suspend form of replace with the same upsert semantics. It overwrites an existing row with the
   * same nodeId rather than failing on the duplicate.
   */
  public override suspend fun insertAsync(node: NetworkNode): Long {
    val _retVal = _insertAdapterNetworkNode_upsert.insertAndReturnId(node, _db.openConnection())
    _db.handleTableChanged(listOf("NetworkNode"))
    return _retVal    
  }

  /**
   * Upserts every node in the list through the same adapter and returns the resulting ids as an
   * array. One change notification covers the whole list.
   */
  public override fun insertList(nodeList: List<NetworkNode>): Array<Long> {
    val _retVal = _insertAdapterNetworkNode_upsert.insertListAndReturnIds(nodeList, _db.openConnection())
    _db.handleTableChanged(listOf("NetworkNode"))
    return _retVal.toTypedArray()
  }

  /**
   * Rewrites every non-key column of the row whose nodeId matches. If no row has that id, nothing
   * is written and no error is raised.
   */
  public override fun update(node: NetworkNode): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con!!.prepareStatement("UPDATE NetworkNode SET bluetoothMacAddress = ?, ipAddress = ?, wifiDirectMacAddress = ?, deviceWifiDirectName = ?, endpointUrl = ?, lastUpdateTimeStamp = ?, networkServiceLastUpdated = ?, nsdServiceName = ?, port = ?, numFailureCount = ?, wifiDirectDeviceStatus = ?, groupSsid = ? WHERE nodeId = ?") 
      _stmt!!.setString(1, node.bluetoothMacAddress)
      _stmt.setString(2, node.ipAddress)
      _stmt.setString(3, node.wifiDirectMacAddress)
      _stmt.setString(4, node.deviceWifiDirectName)
      _stmt.setString(5, node.endpointUrl)
      _stmt.setLong(6, node.lastUpdateTimeStamp)
      _stmt.setLong(7, node.networkServiceLastUpdated)
      _stmt.setString(8, node.nsdServiceName)
      _stmt.setInt(9, node.port)
      _stmt.setInt(10, node.numFailureCount)
      _stmt.setInt(11, node.wifiDirectDeviceStatus)
      _stmt.setString(12, node.groupSsid)
      // The key is bound last because the WHERE clause comes after the twelve SET parameters.
      _stmt.setLong(13, node.nodeId)
      _stmt.executeUpdate()
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Sits after the finally block, so it runs only when the update did not throw. Unlike the
    // methods below, it notifies even when zero rows matched.
    _db.handleTableChanged(listOf("NetworkNode"))
  }

  /**
   * Removes every row with the given Bluetooth address, not just the first. The change handler is
   * called only when at least one row was deleted.
   */
  public override fun deleteByBluetoothAddress(bluetoothAddress: String): Unit {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("DELETE FROM NetworkNode WHERE bluetoothMacAddress = ?") 
      _stmt.setString(1, bluetoothAddress)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("NetworkNode"))
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Empties the table. On an already empty table the update count is 0, so no change notification
   * is sent.
   */
  public override suspend fun deleteAllAsync(): Unit {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("DELETE FROM NetworkNode") 
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("NetworkNode"))
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Increments the failure counter inside the database in one statement, with no read-modify-write
   * in Kotlin, so a count of 2 becomes 3 even if another write happened in between. An unknown
   * nodeId changes nothing and sends no notification.
   */
  public override suspend fun updateRetryCountAsync(nodeId: Long): Unit {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE NetworkNode SET numFailureCount = numFailureCount + 1 WHERE nodeId = ?") 
      _stmt.setLong(1, nodeId)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("NetworkNode"))
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Both bounds are inclusive. With lastUpdatedTime 1000 and maxNumFailure 3, a row seen at 1000
   * with 3 failures is returned, while a row seen at 999 or with 4 failures is not.
   */
  public override fun findAllActiveNodes(lastUpdatedTime: Long, maxNumFailure: Int): List<NetworkNode> {
    val _result = mutableListOf<NetworkNode>()
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("Select * From NetworkNode WHERE lastUpdateTimeStamp >= ? AND numFailureCount <= ?") 
      _stmt.setLong(1, lastUpdatedTime)
      _stmt.setInt(2, maxNumFailure)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val tmp_nodeId = _resultSet.getLong("nodeId")
        val tmp_bluetoothMacAddress = _resultSet.getString("bluetoothMacAddress")
        val tmp_ipAddress = _resultSet.getString("ipAddress")
        val tmp_wifiDirectMacAddress = _resultSet.getString("wifiDirectMacAddress")
        val tmp_deviceWifiDirectName = _resultSet.getString("deviceWifiDirectName")
        val tmp_endpointUrl = _resultSet.getString("endpointUrl")
        val tmp_lastUpdateTimeStamp = _resultSet.getLong("lastUpdateTimeStamp")
        val tmp_networkServiceLastUpdated = _resultSet.getLong("networkServiceLastUpdated")
        val tmp_nsdServiceName = _resultSet.getString("nsdServiceName")
        val tmp_port = _resultSet.getInt("port")
        val tmp_numFailureCount = _resultSet.getInt("numFailureCount")
        val tmp_wifiDirectDeviceStatus = _resultSet.getInt("wifiDirectDeviceStatus")
        val tmp_groupSsid = _resultSet.getString("groupSsid")
        val _entity = NetworkNode()
        _entity.nodeId = tmp_nodeId
        _entity.bluetoothMacAddress = tmp_bluetoothMacAddress
        _entity.ipAddress = tmp_ipAddress
        _entity.wifiDirectMacAddress = tmp_wifiDirectMacAddress
        _entity.deviceWifiDirectName = tmp_deviceWifiDirectName
        _entity.endpointUrl = tmp_endpointUrl
        _entity.lastUpdateTimeStamp = tmp_lastUpdateTimeStamp
        _entity.networkServiceLastUpdated = tmp_networkServiceLastUpdated
        _entity.nsdServiceName = tmp_nsdServiceName
        _entity.port = tmp_port
        _entity.numFailureCount = tmp_numFailureCount
        _entity.wifiDirectDeviceStatus = tmp_wifiDirectDeviceStatus
        _entity.groupSsid = tmp_groupSsid
        _result.add(_entity)
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Marks every node with this Bluetooth address as seen at the given time and clears its failure
   * count. Returns the number of rows changed, which is 0 when the address is unknown.
   */
  public override suspend fun updateLastSeenAsync(bluetoothAddress: String, lastUpdateTimeStamp: Long): Int {
    var _result = 0
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE NetworkNode set lastUpdateTimeStamp = ?, numFailureCount = 0 WHERE bluetoothMacAddress = ?") 
      _stmt.setLong(1, lastUpdateTimeStamp)
      _stmt.setString(2, bluetoothAddress)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("NetworkNode"))
      }
      // Set only after executeUpdate succeeds. On an exception, the rethrow means the initial 0 is
      // never returned.
      _result = _numUpdates
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Deletes a row if it is older than the cut-off or has too many failures. The bounds differ from
   * findAllActiveNodes: with minLastSeenTimestamp 1000 and maxFailuresInPeriod 3, a row seen at
   * 999 is deleted, a row seen at 1000 is kept, and a row with exactly 3 failures is deleted.
   */
  public override fun deleteOldAndBadNode(minLastSeenTimestamp: Long, maxFailuresInPeriod: Int):
      Unit {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("DELETE FROM NetworkNode WHERE NetworkNode.lastUpdateTimeStamp < ? OR NetworkNode.numFailureCount >= ?") 
      _stmt.setLong(1, minLastSeenTimestamp)
      _stmt.setInt(2, maxFailuresInPeriod)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("NetworkNode"))
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Updates only the group SSID and endpoint URL of one node, leaving the other columns untouched.
   * An unknown nodeId changes no rows and sends no notification.
   */
  public override fun updateNetworkNodeGroupSsid(nodeId: Long, groupSsid: String, endpointUrl: String):
      Unit {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE NetworkNode SET groupSsid = ?, endpointUrl = ?  WHERE nodeId = ?") 
      _stmt.setString(1, groupSsid)
      _stmt.setString(2, endpointUrl)
      _stmt.setLong(3, nodeId)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("NetworkNode"))
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Returns the endpoint URL of the first row whose group SSID matches. The result is null both
   * when no row matches and when the matching row's endpointUrl is null, so callers cannot tell
   * the two apart.
   */
  public override fun getEndpointUrlByGroupSsid(ssid: String): String? {
    var _result: String? = null
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT endpointUrl FROM NetworkNode WHERE groupSsid = ?") 
      _stmt.setString(1, ssid)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        // Read by position because the query selects a single column.
        val _tmp = _resultSet.getString(1)
        _result = _tmp
      }
    }catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
