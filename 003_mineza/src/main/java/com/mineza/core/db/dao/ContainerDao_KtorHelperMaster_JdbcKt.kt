/*
 * Reads Container rows from a JDBC database and maps each row onto a Container or
 * ContainerWithContentEntry object. Every method opens its own connection from the shared database
 * handle, prepares one SQL string, binds parameters by position, walks the result set, and closes
 * the result set, statement and connection in a finally block. Each query wraps an inner selection
 * in a subquery and applies the same outer filter against Container_trk keyed by clientId. A
 * clientId of 0 lets every row from the inner selection through. Single-row methods read only the
 * first row, list methods collect every row in result order, and SQL errors are printed and
 * rethrown as RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContainerWithContentEntry

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the ContainerDao_KtorHelperMaster queries over the DoorDatabase held in _db, which
 * supplies connections and reports whether JDBC arrays are supported. No state besides _db is kept
 * between calls, and each call takes and releases its own connection.
 */
@Suppress("ClassName", "RemoveEmptySecondaryConstructorBody",
    "UNCHECKED_CAST", "LocalVariableName")
public class ContainerDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : ContainerDao_KtorHelperMaster() {
  /**
   * Returns the newest Container for the content entry, judged by cntLastModified. It returns null
   * when the entry has none, or when the newest one is removed by the clientId filter. The query
   * text and bindings are identical to getMostRecentContainerForContentEntry and its Async and
   * Live variants, so a change here belongs in all four. No dispatcher switch appears here, so the
   * JDBC calls run on whatever thread runs the caller's coroutine.
   */
  public override suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry: Long,
      clientId: Int): Container? {
    // Stays null unless a row survives both the inner selection and the outer filter.
    var _result: Container? = null
    // Nullable holders let the finally block close only what was actually opened before any
    // failure.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // The inner SELECT picks one row, the newest for this entry, before the outer filter runs,
      // so an older container is never returned in its place. AND binds tighter than OR, so a row
      // passes in either of two cases. The first is that the bound clientId is 0. The second is
      // that its cntMasterCsn exceeds the highest csn in Container_trk for that client and
      // container with rx set, and its cntLastModBy also differs from the client. Example:
      // clientId 5, cntMasterCsn 12, highest tracked csn 10 and cntLastModBy 3 give a row, while a
      // tracked csn of 12 gives null.
      val _stmt = _db.openConnection().also { _conToClose = it }.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))").also { _stmtToClose = it }
      // Placeholder 1 is the content entry uid, and placeholders 2 to 4 all take clientId in the
      // order they appear in the SQL text. Adding a placeholder earlier in the string shifts every
      // index after it.
      _stmt.setLong(1, contentEntry)
      _stmt.setInt(2, clientId)
      // Feeds the correlated Container_trk lookup. COALESCE turns a missing tracking row into 0,
      // so with no tracking rows any container whose cntMasterCsn is above 0 passes the csn test.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        // Uses if rather than while because LIMIT 1 allows at most one row, and only the first is
        // read.
        if(next()) {
          // JDBC getLong and getInt return 0 for SQL NULL, so a NULL numeric column becomes 0 on
          // the entity rather than failing.
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          // getString keeps SQL NULL as null, so mimeType and remarks may be null on the returned
          // entity; getBoolean maps NULL to false.
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
          // Columns are read by name rather than position, so the column order of SELECT * does
          // not matter, but each named column must exist in the result or the read throws
          // SQLException.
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
    }catch(_e: SQLException) {
      // The stack trace is printed, then the SQLException is wrapped so callers see an unchecked
      // RuntimeException. The finally block still runs before it propagates.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Resources close in reverse order of opening: result set, then statement, then connection.
      // Holders still null because an earlier step failed are skipped.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Blocking, non-suspend form of the same newest-container lookup. It returns null under the same
   * conditions as the suspend method above.
   */
  public override fun getMostRecentContainerForContentEntry(contentEntry: Long, clientId: Int): Container? {
    var _result: Container? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _stmt = _db.openConnection().also { _conToClose = it }.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))").also { _stmtToClose = it }
      _stmt.setLong(1, contentEntry)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      // The fourth binding feeds cntLastModBy != ?, which drops rows last changed by the asking
      // client.
      _stmt.setInt(4, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        if(next()) {
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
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
    }catch(_e: SQLException) {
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
   * Despite the name, returns a plain Container? computed once at call time. Nothing here observes
   * later changes to the table.
   */
  public override fun getMostRecentContainerForContentEntryLive(contentEntry: Long, clientId: Int): Container? {
    var _result: Container? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _stmt = _db.openConnection().also { _conToClose = it }.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))").also { _stmtToClose = it }
      _stmt.setLong(1, contentEntry)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        if(next()) {
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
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
    }catch(_e: SQLException) {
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
   * Looks up a container by primary key and returns null when it is absent or filtered out for a
   * non-zero clientId. The SQL matches findAllWithId, which keeps every row instead of only the
   * first.
   */
  public override fun findByUid(uid: Long, clientId: Int): Container? {
    var _result: Container? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // The subquery is aliased Container so that Container.containerUid inside the correlated
      // Container_trk lookup refers to the row under test.
      val _stmt = _db.openConnection().also { _conToClose = it }.prepareStatement("SELECT * FROM (SELECT * FROM Container WHERE containerUid = ?) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))").also { _stmtToClose = it }
      _stmt.setLong(1, uid)
      // With clientId 0 the first comparison is true and the call acts as a plain primary-key
      // fetch. The other two clientId bindings must still be set, since JDBC rejects execution
      // with unbound placeholders.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        if(next()) {
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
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
    }catch(_e: SQLException) {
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
   * Returns, for each content entry uid in the list, its newest container that passes the clientId
   * filter.
   */
  public override suspend fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries: List<Long>,
      clientId: Int): List<Container> {
    // Starts empty and is returned as-is when the query yields nothing.
    val _result = mutableListOf<Container>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // The connection is kept in _con because the array binding below needs it to create the SQL
      // array on the native path.
      val _con = _db.openConnection().also { _conToClose = it }
      val _stmt = _con.let {
        // With array support, the SQL goes through adjustQueryWithSelectInParam before being
        // prepared on the connection. Otherwise PreparedStatementArrayProxy takes the unmodified
        // SQL and the connection.
        if(_db.jdbcArraySupported) {
          // The LEFT JOIN pairs each row with any newer row for the same content entry, and
          // keeping only rows where old.containerUid IS NULL leaves the newest per entry. Two
          // containers with equal cntLastModified both survive, since neither is strictly older.
          // Example: entry 7 with containers at times 100 and 200 keeps only the one at 200.
          it.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (SELECT recent.* FROM Container recent LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid IN (?)) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))"))
        } else {
          PreparedStatementArrayProxy("SELECT * FROM (SELECT recent.* FROM Container recent LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid IN (?)) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))", it)
        }
      }.also { _stmtToClose = it }
      // The array must come from the same branch as the statement: a connection-made array for the
      // native statement, or a proxy-made array for the proxy. Both carry the list as BIGINT
      // values.
      _stmt.setArray(1, if(_db.jdbcArraySupported) {
        _con.createArrayOf("BIGINT", contentEntries.toTypedArray())
      } else {
        PreparedStatementArrayProxy.createArrayOf("BIGINT", contentEntries.toTypedArray())
      })
      // Placeholders 2 to 4 follow the array, so clientId sits at the same indexes as in the
      // single-key queries.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        // Collects every row with while. The list keeps result-set order.
        while(next()) {
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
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
          _result += _entity
        }
      }
    }catch(_e: SQLException) {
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
   * Returns every container for the content entry that passes the clientId filter, collected in
   * the order the result set yields them.
   */
  public override suspend fun findFilesByContentEntryUid(contentEntryUid: Long, clientId: Int):
      List<Container> {
    val _result = mutableListOf<Container>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // The inner ORDER BY cntLastModified DESC has no LIMIT, so all of the entry's containers
      // reach the outer filter, unlike the newest-only lookups.
      val _stmt = _db.openConnection().also { _conToClose = it }.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))").also { _stmtToClose = it }
      _stmt.setLong(1, contentEntryUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        while(next()) {
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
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
          _result += _entity
        }
      }
    }catch(_e: SQLException) {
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
   * Returns containers whose content entry has publik set. It takes only clientId, so the
   * placeholders shift down by one compared with the keyed queries.
   */
  public override fun findAllPublikContainers(clientId: Int): List<Container> {
    val _result = mutableListOf<Container>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // Although this is a LEFT JOIN, WHERE ContentEntry.publik drops containers with no matching
      // content entry, because publik is then NULL and NULL is not true.
      val _stmt = _db.openConnection().also { _conToClose = it }.prepareStatement("SELECT * FROM (SELECT Container.* FROM Container LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = containerContentEntryUid WHERE ContentEntry.publik) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))").also { _stmtToClose = it }
      // clientId fills placeholders 1 to 3: the ? = 0 switch, the Container_trk clientId, and the
      // cntLastModBy comparison.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        while(next()) {
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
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
          _result += _entity
        }
      }
    }catch(_e: SQLException) {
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
   * Suspend lookup by primary key. The inner LIMIT 1 caps the selection at one row before the
   * clientId filter, and null is returned when nothing passes.
   */
  public override suspend fun findByUidAsync(containerUid: Long, clientId: Int): Container? {
    var _result: Container? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _stmt = _db.openConnection().also { _conToClose = it }.prepareStatement("SELECT * FROM (SELECT * From Container WHERE Container.containerUid = ? LIMIT 1) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))").also { _stmtToClose = it }
      _stmt.setLong(1, containerUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        if(next()) {
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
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
    }catch(_e: SQLException) {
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
   * Same SQL and bindings as findByUid, but every returned row goes into the list instead of only
   * the first. An empty list means no match, or a match removed by the filter.
   */
  public override fun findAllWithId(containerUid: Long, clientId: Int): List<Container> {
    val _result = mutableListOf<Container>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _stmt = _db.openConnection().also { _conToClose = it }.prepareStatement("SELECT * FROM (SELECT * FROM Container WHERE Container.containerUid = ?) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))").also { _stmtToClose = it }
      _stmt.setLong(1, containerUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        while(next()) {
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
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
          _result += _entity
        }
      }
    }catch(_e: SQLException) {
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
   * Returns containers with mime type video/mp4 whose content entry's publisher matches a fixed
   * LIKE pattern, each carrying that entry's entryId and sourceUrl.
   */
  public override fun findKhanContainers(clientId: Int): List<ContainerWithContentEntry> {
    val _result = mutableListOf<ContainerWithContentEntry>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // The derived table is aliased ContainerWithContentEntry, and the correlated Container_trk
      // lookup names that alias, so renaming one without the other breaks the query. The
      // surrounding % signs let the matched text appear anywhere in the publisher column.
      val _stmt = _db.openConnection().also { _conToClose = it }.prepareStatement("SELECT * FROM (SELECT Container.*, ContentEntry.entryId, ContentEntry.sourceUrl FROM Container LEFT JOIN ContentEntry ON Container.containerContentEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publisher LIKE '%Khan Academy%' AND Container.mimeType = 'video/mp4') AS ContainerWithContentEntry WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainerWithContentEntry.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))").also { _stmtToClose = it }
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        while(next()) {
          // entryId and sourceUrl come from the joined ContentEntry and may be null through
          // getString. The remaining columns are the Container ones.
          val tmp_entryId = getString("entryId")
          val tmp_sourceUrl = getString("sourceUrl")
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
          // The joined fields are set first, then the same Container fields as in the other
          // methods.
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
          _result += _entity
        }
      }
    }catch(_e: SQLException) {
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
   * Suspend form of getMostRecentContainerForContentEntry with identical SQL and bindings. It
   * returns the same row or null for the same inputs at the time of the call.
   */
  public override suspend fun getMostRecentContainerForContentEntryAsync(contentEntry: Long,
      clientId: Int): Container? {
    var _result: Container? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _stmt = _db.openConnection().also { _conToClose = it }.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))").also { _stmtToClose = it }
      _stmt.setLong(1, contentEntry)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.executeQuery().also { _resultSetToClose = it }.apply {
        // A container newer than anything this client has tracked is still dropped if the same
        // client last modified it, because both halves of the AND must hold.
        if(next()) {
          val tmp_containerUid = getLong("containerUid")
          val tmp_cntLocalCsn = getLong("cntLocalCsn")
          val tmp_cntMasterCsn = getLong("cntMasterCsn")
          val tmp_cntLastModBy = getInt("cntLastModBy")
          val tmp_fileSize = getLong("fileSize")
          val tmp_containerContentEntryUid = getLong("containerContentEntryUid")
          val tmp_cntLastModified = getLong("cntLastModified")
          val tmp_mimeType = getString("mimeType")
          val tmp_remarks = getString("remarks")
          val tmp_mobileOptimized = getBoolean("mobileOptimized")
          val tmp_cntNumEntries = getInt("cntNumEntries")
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
    }catch(_e: SQLException) {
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
