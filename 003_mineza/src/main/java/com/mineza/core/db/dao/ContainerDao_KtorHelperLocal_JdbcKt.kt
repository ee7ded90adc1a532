/*
 * Reads Container rows through plain JDBC on a DoorDatabase, in one case joined with two
 * ContentEntry columns, and turns each row into an entity object. Every method opens a connection,
 * prepares a statement, binds any lookup key and then the clientId, runs the query, copies columns
 * into a new entity, and closes the result set, statement and connection in a finally block. Each
 * query wraps its own selection in a derived table and applies one shared outer filter. For a
 * nonzero clientId, that filter drops rows that Container_trk shows the client already received,
 * and rows that client last modified. Calls share no state but the database handle, so they may
 * come in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContainerWithContentEntry

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Implements the abstract ContainerDao_KtorHelperLocal queries against the DoorDatabase held in
 * _db. openConnection is called once per method invocation, and jdbcArraySupported chooses how a
 * list parameter is bound.
 */
class ContainerDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : ContainerDao_KtorHelperLocal() {
  /**
   * Returns the newest Container for a content entry, or null. The inner query sorts by
   * cntLastModified descending and keeps one row before the client filter runs. If that newest row
   * is filtered out, the result is null; it does not fall back to an older container. Example: two
   * containers with cntLastModified 100 and 200, where the 200 row was last modified by client 5,
   * give null for clientId 5, not the 100 row. The body has no suspension point of its own, and
   * its JDBC calls block the calling thread.
   */
  override suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry: Long,
      clientId: Int): Container? {
    // Stays null when the query yields no row, and that null is what the caller receives.
    var _result: Container? = null
    // The three handles are nullable and declared outside try, so that finally can close whichever
    // of them were opened before a failure.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // AND binds tighter than OR, so the outer condition reads (? = 0) OR (cntLocalCsn > highest
      // received csn AND cntLastModBy != ?). With clientId 0 every inner row passes. Example with
      // clientId 5: Container_trk holds rows for this containerUid and client 5 with rx set and
      // csn 7 and 9, so the bar is 9. A row with cntLocalCsn 10 and cntLastModBy 3 passes, while
      // cntLocalCsn 9 or cntLastModBy 5 fails. With no such tracking rows, COALESCE gives 0, so
      // any positive cntLocalCsn passes.
      _stmtToClose =
          _conToClose.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      // Placeholder 1 is the inner-query key. Placeholders 2, 3 and 4 all receive clientId, for
      // the zero test, the Container_trk lookup and the cntLastModBy comparison, in that textual
      // order. Reordering the SQL means reordering these calls.
      _stmtToClose.setLong(1, contentEntry)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      // executeQuery runs the statement once; all filtering happens in the database, none in
      // Kotlin.
      _resultSetToClose = _stmtToClose.executeQuery()
      // Only the first row is read, and the inner LIMIT 1 means there is at most one.
      if(_resultSetToClose.next()) {
        // Columns are read by name, which works because the outer SELECT * exposes the Container
        // columns under their own names. Under JDBC, getLong and getInt give 0 for SQL NULL,
        // getBoolean gives false, and getString gives null.
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        // Each property is copied from its same-named column, so a new column on Container must be
        // added to every mapping block in this class.
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        // Only reached when a row exists; otherwise _result keeps its initial null.
        _result = _entity
      }
    }
    catch(_e: java.sql.SQLException) {
      // An SQLException is printed and rethrown wrapped in an unchecked RuntimeException. Other
      // exceptions pass through unwrapped, and finally runs in both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Handles are closed in reverse order of opening. The safe call skips any handle never
      // assigned because an earlier step threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Reached only when no exception escaped, so a null here means no row survived the query.
    return _result
  }

  /**
   * Same SQL, bindings and mapping as getMostRecentDownloadedContainerForContentEntryAsync, as a
   * plain blocking function. The newest row is chosen before the client filter, so a filtered
   * newest row yields null.
   */
  override fun getMostRecentContainerForContentEntry(contentEntry: Long, clientId: Int): Container? {
    var _result: Container? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose =
          _conToClose.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      // The content entry uid is bound as a long at placeholder 1, ahead of the three clientId
      // bindings.
      _stmtToClose.setLong(1, contentEntry)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      // At most one row, so if rather than while.
      if(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        // The result is assigned only after every column has been read, so a failing getter leaves
        // it null while the exception propagates.
        _result = _entity
      }
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Despite the name, returns a one-time Container? snapshot from the same query as the other
   * most-recent lookups; nothing in this method observes later changes.
   */
  override fun getMostRecentContainerForContentEntryLive(contentEntry: Long, clientId: Int): Container? {
    var _result: Container? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose =
          _conToClose.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      _stmtToClose.setLong(1, contentEntry)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      if(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result = _entity
      }
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up a Container by containerUid. The inner query has no LIMIT, but only the first
   * returned row is mapped because the read uses if. Returns null when no row matches or the
   * client filter drops it.
   */
  override fun findByUid(uid: Long, clientId: Int): Container? {
    var _result: Container? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose =
          _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM Container WHERE containerUid = ?) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      _stmtToClose.setLong(1, uid)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      // If several rows shared this uid, which one comes first is up to the database.
      if(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result = _entity
      }
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * For each listed content entry, returns the Container with the latest cntLastModified, if it
   * passes the client filter. The self LEFT JOIN pairs each row with any strictly newer row of the
   * same content entry, and old.containerUid IS NULL keeps only rows with no newer partner. Ties
   * are kept: two containers of one entry both at cntLastModified 300 have no strictly newer
   * partner, so both are returned.
   */
  override suspend fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries: List<Long>,
      clientId: Int): List<Container> {
    // The list starts empty and is returned empty if no row matches.
    val _result = mutableListOf<Container>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The IN (?) takes the whole list as one array parameter. When JDBC arrays are supported,
      // the SQL is first passed through adjustQueryWithSelectInParam; otherwise
      // PreparedStatementArrayProxy receives the raw SQL and the connection.
      _stmtToClose = if(_db.jdbcArraySupported)
              _conToClose.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (SELECT recent.* FROM Container recent LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid IN (?)) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))"))
          else 
              PreparedStatementArrayProxy("SELECT * FROM (SELECT recent.* FROM Container recent LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid IN (?)) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))", _conToClose)
      // The jdbcArraySupported test is repeated so that the array is created by the same side that
      // prepared the statement above: the connection in one case, PreparedStatementArrayProxy in
      // the other.
      if(_db.jdbcArraySupported) {
        // The list becomes an array of boxed Longs declared with the SQL type name BIGINT.
        _stmtToClose.setArray(1, _conToClose.createArrayOf("BIGINT",
            contentEntries.toTypedArray()))
      }
      else {
        _stmtToClose.setArray(1, PreparedStatementArrayProxy.createArrayOf("BIGINT",
            contentEntries.toTypedArray()))
      }
      // After the array at index 1, clientId fills placeholders 2 to 4, just as in the keyed
      // single-value queries.
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      // while instead of if, so each surviving row becomes one entity, in the order the database
      // returns them; an entry with no container contributes nothing.
      while(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        // Entities are appended, so the list holds one element per surviving row.
        _result.add(_entity)
      }
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every Container of one content entry that passes the client filter. The inner query
   * orders by cntLastModified descending and has no LIMIT. Returns an empty list when nothing
   * matches.
   */
  override suspend fun findFilesByContentEntryUid(contentEntryUid: Long, clientId: Int):
      List<Container> {
    val _result = mutableListOf<Container>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose =
          _conToClose.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      // The content entry uid is bound as a long at placeholder 1, and clientId fills 2 to 4.
      _stmtToClose.setLong(1, contentEntryUid)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      // All rows are read, unlike the most-recent lookups that stop after one.
      while(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result.add(_entity)
      }
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns containers whose ContentEntry has publik set. Because of WHERE ContentEntry.publik,
   * containers with no matching ContentEntry get a NULL publik and are dropped, so the LEFT JOIN
   * acts like an inner join.
   */
  override fun findAllPublikContainers(clientId: Int): List<Container> {
    val _result = mutableListOf<Container>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose =
          _conToClose.prepareStatement("SELECT * FROM (SELECT Container.* FROM Container LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = containerContentEntryUid WHERE ContentEntry.publik) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      // With no key parameter, the indexes shift down by one: 1 is the zero test, 2 the
      // Container_trk clientId, and 3 the cntLastModBy comparison.
      _stmtToClose.setInt(1, clientId)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      // Only Container.* columns are selected, so the ContentEntry columns used in the join are
      // not mapped.
      while(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result.add(_entity)
      }
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Like findByUid, but the inner LIMIT 1 caps the match at one row before the client filter runs.
   * Returns null if that row is filtered out or no row matches.
   */
  override suspend fun findByUidAsync(containerUid: Long, clientId: Int): Container? {
    var _result: Container? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose =
          _conToClose.prepareStatement("SELECT * FROM (SELECT * From Container WHERE Container.containerUid = ? LIMIT 1) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      // containerUid is bound as a long at 1, and clientId fills 2 to 4.
      _stmtToClose.setLong(1, containerUid)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      if(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result = _entity
      }
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every row with the given containerUid that passes the filter, as a list. findByUid
   * keeps only the first of these rows.
   */
  override fun findAllWithId(containerUid: Long, clientId: Int): List<Container> {
    val _result = mutableListOf<Container>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose =
          _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM Container WHERE Container.containerUid = ?) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      _stmtToClose.setLong(1, containerUid)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      // One entity per row; an empty list means no row matched or the filter dropped them all.
      while(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result.add(_entity)
      }
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns video/mp4 containers whose ContentEntry publisher contains the text Khan Academy
   * anywhere, since LIKE has % on both sides. entryId and sourceUrl are added from that
   * ContentEntry. Rows without a matched ContentEntry have a NULL publisher, fail the LIKE and are
   * dropped.
   */
  override fun findKhanContainers(clientId: Int): List<ContainerWithContentEntry> {
    val _result = mutableListOf<ContainerWithContentEntry>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The derived table is aliased ContainerWithContentEntry, so the correlated Container_trk
      // lookup refers to ContainerWithContentEntry.containerUid. Renaming the alias means changing
      // both places.
      _stmtToClose =
          _conToClose.prepareStatement("SELECT * FROM (SELECT Container.*, ContentEntry.entryId, ContentEntry.sourceUrl FROM Container LEFT JOIN ContentEntry ON Container.containerContentEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publisher LIKE '%Khan Academy%' AND Container.mimeType = 'video/mp4') AS ContainerWithContentEntry WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainerWithContentEntry.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      // No key parameter, so clientId fills placeholders 1 to 3.
      _stmtToClose.setInt(1, clientId)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        // entryId and sourceUrl come from the joined ContentEntry columns and may be null if that
        // entry stores NULL there. They are read before the Container columns into a
        // ContainerWithContentEntry.
        val tmp_entryId = _resultSetToClose.getString("entryId")
        val tmp_sourceUrl = _resultSetToClose.getString("sourceUrl")
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        // The same column-to-property copy as for Container, plus the two ContentEntry fields set
        // first.
        val _entity = ContainerWithContentEntry()
        _entity.entryId = tmp_entryId
        _entity.sourceUrl = tmp_sourceUrl
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result.add(_entity)
      }
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Uses the same SQL and bindings as getMostRecentDownloadedContainerForContentEntryAsync. The
   * newest row is still chosen before the client filter, so a filtered newest row yields null.
   */
  override suspend fun getMostRecentContainerForContentEntryAsync(contentEntry: Long,
      clientId: Int): Container? {
    var _result: Container? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose =
          _conToClose.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      // Placeholder 1 takes the content entry uid, and 2 to 4 take clientId.
      _stmtToClose.setLong(1, contentEntry)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      // At most one row, because of the inner LIMIT 1.
      if(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result = _entity
      }
    }
    catch(_e: java.sql.SQLException) {
      // The same error path as the other methods: print, wrap and rethrow.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Closing happens here, whether the method returns or throws.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Null when no row survived, otherwise the single mapped Container.
    return _result
  }
}
