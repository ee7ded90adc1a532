/*
 * Reads Container rows, and in one query Container rows joined with two ContentEntry columns, over
 * plain JDBC and turns each row into an entity object. Every method follows the same path: it
 * opens a connection from the shared DoorDatabase and prepares one SQL string. It binds the lookup
 * argument first and then the client id, runs the query and copies each column into a new entity.
 * It then closes the result set, statement and connection in a finally block. Each query puts its
 * own selection in a derived table and applies one shared client filter on the outer level: a
 * client id of 0 passes all rows, while any other id keeps only rows whose cntLocalCsn is above
 * the highest csn tracked for that client in Container_trk and that the client did not last
 * modify.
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
 * Holds only the database handle, which supplies connections and the jdbcArraySupported flag. Each
 * method opens and closes its own connection, so no connection, statement or result set is shared
 * between calls.
 */
public class ContainerDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase,
) : ContainerDao_KtorHelperLocal() {
  /**
   * Returns the container with the greatest cntLastModified for the given content entry, or null.
   * Its SQL text is identical to getMostRecentContainerForContentEntry's, and nothing in it tests
   * for a download; only the client filter applies.
   */
  public override suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry:
      Long, clientId: Int): Container? {
    // Stays null unless the query yields a row.
    var _result: Container? = null
    // The statement, connection and result set are declared nullable outside the try, so the
    // finally block can close whichever of them was opened before a failure.
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The inner query picks the newest container by cntLastModified, and LIMIT 1 is applied
      // there, before the outer client filter. If that newest row fails the filter, the result is
      // empty and no older container is tried. The derived table is aliased Container, so the
      // correlated subquery's Container.containerUid refers to it. AND binds tighter than OR, so
      // the filter reads '? = 0' OR (csn test AND cntLastModBy test).
      _stmt = _con.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")
      // Placeholders are bound by position. Position 1 is the content entry. Positions 2 to 4 all
      // take clientId, for the '? = 0' test, the Container_trk clientId match and the cntLastModBy
      // comparison.
      _stmt.setLong(1, contentEntry)
      _stmt.setInt(2, clientId)
      // Example with clientId 5, cntLocalCsn 12, a highest tracked csn with rx set of 10, and
      // cntLastModBy 3: 12 > 10 and 3 != 5, so the row is kept. With cntLastModBy 5 the row is
      // dropped. With no tracking rows, COALESCE gives 0 and only the cntLastModBy test decides
      // for any cntLocalCsn above 0. With clientId 0 the row is kept regardless.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is read; LIMIT 1 means at most one can exist.
      if (_resultSet.next()) {
        // Columns are read by name, so a renamed column fails with an SQLException at runtime.
        // JDBC getLong and getInt return 0 and getBoolean returns false for SQL NULL, while
        // getString returns null.
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        // A fresh entity is built for the row, and each of the twelve mapped columns overwrites
        // the value the constructor gave it.
        val _entity = Container()
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        _result = _entity
      }
    } catch(_sqle: java.sql.SQLException) {
      // Prints the trace, then rethrows as an unchecked RuntimeException with the SQLException as
      // its cause. Other exception types are not caught here, but the finally block still runs for
      // them.
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      // Closed in reverse order of opening; the ?. calls skip any resource that was never assigned
      // because an earlier step threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Reached only without an exception; the resources are closed by now, and the entity holds
    // values copied out of the result set.
    return _result
  }

  /**
   * Non-suspending form of the newest-container lookup. It prepares the same SQL, binds the same
   * four values and maps the same columns. Three other methods here carry this exact SQL string
   * and do not follow a change made to this one.
   */
  public override fun getMostRecentContainerForContentEntry(contentEntry: Long, clientId: Int):
      Container? {
    var _result: Container? = null
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")
      _stmt.setLong(1, contentEntry)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // When the newest container was removed by the client filter, no row arrives and null is
      // returned.
      if (_resultSet.next()) {
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        _result = _entity
      }
    } catch(_sqle: java.sql.SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Runs the same query and mapping as getMostRecentContainerForContentEntry and returns a single
   * Container or null, evaluated once per call.
   */
  public override fun getMostRecentContainerForContentEntryLive(contentEntry: Long, clientId: Int):
      Container? {
    var _result: Container? = null
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")
      _stmt.setLong(1, contentEntry)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        _result = _entity
      }
    } catch(_sqle: java.sql.SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Looks up one container by containerUid under the client filter. It returns null both when the
   * uid does not exist and when the row is filtered out for this client, and the caller cannot
   * tell those two cases apart.
   */
  public override fun findByUid(uid: Long, clientId: Int): Container? {
    var _result: Container? = null
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // This query has no LIMIT; only the first row the result set yields is mapped below.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Container WHERE containerUid = ?) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")
      // Position 1 is the uid; positions 2 to 4 are clientId for the three client tests.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        _result = _entity
      }
    } catch(_sqle: java.sql.SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * For each content entry uid in the list, returns its container with the greatest
   * cntLastModified that passes the client filter. The whole list is bound to a single IN
   * placeholder as one SQL array, built either as a JDBC array or through
   * PreparedStatementArrayProxy.
   */
  public override suspend fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries:
      List<Long>, clientId: Int): List<Container> {
    // Starts empty, so when no row matches, an empty list is returned rather than null.
    val _result = mutableListOf<Container>()
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The self-join keeps a recent row only when no other container for the same entry has a
      // later cntLastModified. Example: for entry 7 with containers at 100 and 200, the row at 100
      // joins the row at 200 and is dropped, while the row at 200 finds no match, so its
      // old.containerUid is NULL and it is kept. Containers tied at the latest time all survive.
      // With jdbcArraySupported, the text passes through adjustQueryWithSelectInParam before
      // prepare; otherwise the proxy gets the raw text and the open connection.
      _stmt = if(_db.jdbcArraySupported) _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (SELECT recent.* FROM Container recent LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid IN (?)) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")) else PreparedStatementArrayProxy("SELECT * FROM (SELECT recent.* FROM Container recent LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid IN (?)) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))", _con)
      // The array is built on the same branch as the statement: the connection's createArrayOf
      // when arrays are supported, the proxy's static createArrayOf otherwise. Both use the BIGINT
      // type name for the Long uids.
      val _sqlArr = if(_db.jdbcArraySupported) _con.createArrayOf("BIGINT", contentEntries.toTypedArray())
          else PreparedStatementArrayProxy.createArrayOf("BIGINT", contentEntries.toTypedArray())
      // The bind order follows the SQL: the array for IN (?), then clientId three times.
      _stmt.setArray(1, _sqlArr)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Every row is mapped and appended. The order is whatever the database returns, since this
      // query has no ORDER BY.
      while(_resultSet.next()) {
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        _result.add(_entity)
      }
    } catch(_sqle: java.sql.SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns every container of one content entry that passes the client filter, as a list that is
   * empty when none do.
   */
  public override suspend fun findFilesByContentEntryUid(contentEntryUid: Long, clientId: Int):
      List<Container> {
    val _result = mutableListOf<Container>()
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // There is no LIMIT here, so the client filter runs over all containers of the entry. The
      // descending ORDER BY on cntLastModified sits only inside the derived table; the outer
      // SELECT adds no ordering of its own.
      _stmt = _con.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")
      _stmt.setLong(1, contentEntryUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Each row becomes a new Container, appended in the order the result set yields them.
      while(_resultSet.next()) {
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        _result.add(_entity)
      }
    } catch(_sqle: java.sql.SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Lists containers whose ContentEntry has a true publik column, under the client filter. It
   * takes only clientId, so its SQL has three placeholders instead of four.
   */
  public override fun findAllPublikContainers(clientId: Int): List<Container> {
    val _result = mutableListOf<Container>()
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Although this is a LEFT JOIN, the WHERE ContentEntry.publik test is unknown for a
      // container with no matching ContentEntry. Such containers are therefore dropped, just as
      // with an inner join.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT Container.* FROM Container LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = containerContentEntryUid WHERE ContentEntry.publik) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")
      // All three positions take clientId; with no leading lookup argument, position 1 is already
      // the '? = 0' test.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        _result.add(_entity)
      }
    } catch(_sqle: java.sql.SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Suspending lookup by containerUid. LIMIT 1 inside the derived table caps the inner result at
   * one row before the client filter runs, so the result is that row or null.
   */
  public override suspend fun findByUidAsync(containerUid: Long, clientId: Int): Container? {
    var _result: Container? = null
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * From Container WHERE Container.containerUid = ? LIMIT 1) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")
      _stmt.setLong(1, containerUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        _result = _entity
      }
    } catch(_sqle: java.sql.SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Runs the same SQL as findByUid but collects every row instead of the first, so it gives an
   * empty list in the cases where findByUid gives null.
   */
  public override fun findAllWithId(containerUid: Long, clientId: Int): List<Container> {
    val _result = mutableListOf<Container>()
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Container WHERE Container.containerUid = ?) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")
      _stmt.setLong(1, containerUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // A loop rather than a single if, so every matching row is kept.
      while(_resultSet.next()) {
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        _result.add(_entity)
      }
    } catch(_sqle: java.sql.SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns ContainerWithContentEntry objects, each holding the container columns plus the entryId
   * and sourceUrl of its joined ContentEntry. Only video containers whose publisher matches a
   * fixed phrase are returned, under the client filter.
   */
  public override fun findKhanContainers(clientId: Int): List<ContainerWithContentEntry> {
    val _result = mutableListOf<ContainerWithContentEntry>()
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // LIKE '%Khan Academy%' matches the phrase anywhere in publisher, and mimeType must equal
      // 'video/mp4' exactly. The derived table is aliased ContainerWithContentEntry, and the
      // correlated Container_trk subquery refers to ContainerWithContentEntry.containerUid, so the
      // alias and that reference must change together. As in findAllPublikContainers, the WHERE on
      // ContentEntry.publisher drops containers that have no matching entry.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT Container.*, ContentEntry.entryId, ContentEntry.sourceUrl FROM Container LEFT JOIN ContentEntry ON Container.containerContentEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publisher LIKE '%Khan Academy%' AND Container.mimeType = 'video/mp4') AS ContainerWithContentEntry WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "ContainerWithContentEntry.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")
      // Three placeholders, all bound to clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // entryId and sourceUrl come from ContentEntry and are read by bare column name, as the
        // inner SELECT exposes them next to Container.*.
        val _tmpEntryId = _resultSet.getString("entryId")
        val _tmpSourceUrl = _resultSet.getString("sourceUrl")
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        // The entity gets the two ContentEntry fields first, then the same twelve Container fields
        // as every other mapper here.
        val _entity = ContainerWithContentEntry()
        _entity.entryId = _tmpEntryId
        _entity.sourceUrl = _tmpSourceUrl
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        _result.add(_entity)
      }
    } catch(_sqle: java.sql.SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Suspending twin of getMostRecentContainerForContentEntry, with the same SQL, bindings and
   * mapping. It makes its JDBC calls directly in the calling coroutine.
   */
  public override suspend fun getMostRecentContainerForContentEntryAsync(contentEntry: Long,
      clientId: Int): Container? {
    var _result: Container? = null
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
              "MAX(csn) FROM Container_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Container.containerUid \n" +
              "AND rx), 0) \n" +
              "AND cntLastModBy != ?))")
      _stmt.setLong(1, contentEntry)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        val _tmpContainerUid = _resultSet.getLong("containerUid")
        val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        val _tmpCntLct = _resultSet.getLong("cntLct")
        val _tmpFileSize = _resultSet.getLong("fileSize")
        val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
        val _tmpMimeType = _resultSet.getString("mimeType")
        val _tmpRemarks = _resultSet.getString("remarks")
        val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = _tmpContainerUid
        _entity.cntLocalCsn = _tmpCntLocalCsn
        _entity.cntMasterCsn = _tmpCntMasterCsn
        _entity.cntLastModBy = _tmpCntLastModBy
        _entity.cntLct = _tmpCntLct
        _entity.fileSize = _tmpFileSize
        _entity.containerContentEntryUid = _tmpContainerContentEntryUid
        _entity.cntLastModified = _tmpCntLastModified
        _entity.mimeType = _tmpMimeType
        _entity.remarks = _tmpRemarks
        _entity.mobileOptimized = _tmpMobileOptimized
        _entity.cntNumEntries = _tmpCntNumEntries
        // Assigned only when a row arrives; otherwise null is returned after the finally block
        // closes the resources.
        _result = _entity
      }
    } catch(_sqle: java.sql.SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
