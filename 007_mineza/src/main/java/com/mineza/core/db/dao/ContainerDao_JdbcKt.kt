/*
 * Maps the Container table to Container objects over JDBC, and writes Container objects back to
 * the table. Every read opens a connection, binds parameters to a prepared statement and copies
 * each result column by name into a new entity. Every write ends by calling handleTableChanged
 * with "Container", so observers of that table re-query; the live query below is registered on
 * that same table name. Inserts go through one of two EntityInsertionAdapter objects whose SQL
 * text depends on _db.jdbcDbType. Any SQLException in a query or update is printed and then
 * rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContainerUidAndMimeType
import com.mineza.lib.db.entities.ContainerWithContentEntry
import java.sql.PreparedStatement
import java.sql.SQLException

/**
 * Implements the abstract ContainerDao. The _db it is given supplies connections, the jdbcDbType
 * that picks the SQL text, and array support for the IN-list query. It also receives the
 * table-change notifications.
 */
class ContainerDao_JdbcKt(
    public val _db: DoorDatabase
) : ContainerDao() {
  /**
   * Adapter for plain inserts, used by insert, insertList, insertListAsync and
   * insertListAndReturnIds. Inserting a containerUid that already exists is not handled here; no
   * conflict clause is added.
   */
  public val _insertAdapterContainer_: EntityInsertionAdapter<Container> = object :
      EntityInsertionAdapter<Container>(_db.jdbcDbType) {
    // When jdbcDbType is 2, the key placeholder becomes COALESCE(?,
    // nextval('Container_containerUid_seq')), so a NULL key takes the next sequence value. When
    // ids are also requested, RETURNING containerUid is appended. For any other jdbcDbType, the
    // key is a plain ? and nothing is appended. The twelve placeholders follow the column order in
    // the INSERT list.
    public override fun makeSql(returnsId: Boolean): String =
        "INSERT INTO Container (containerUid,\n        cntLocalCsn, cntMasterCsn, cntLastModBy, cntLct, fileSize, containerContentEntryUid,\n        cntLastModified, mimeType, remarks, mobileOptimized, cntNumEntries)\n    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('Container_containerUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING containerUid " else ""} "

    // A containerUid of 0 counts as "no key yet" and is bound as SQL NULL; for example, uid 0
    // becomes NULL and uid 42 is bound as 42. With jdbcDbType 2, that NULL is then replaced by the
    // sequence value through COALESCE.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Container): Unit {
      if(entity.containerUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.containerUid)
      }

      // Parameter indexes 2 to 12 must stay in the same order as the column list in makeSql.
      // Adding or reordering a column means changing both places together.
      stmt.setLong(2, entity.cntLocalCsn)
      stmt.setLong(3, entity.cntMasterCsn)
      stmt.setInt(4, entity.cntLastModBy)
      stmt.setLong(5, entity.cntLct)
      stmt.setLong(6, entity.fileSize)
      stmt.setLong(7, entity.containerContentEntryUid)
      stmt.setLong(8, entity.cntLastModified)
      stmt.setString(9, entity.mimeType)
      stmt.setString(10, entity.remarks)
      stmt.setBoolean(11, entity.mobileOptimized)
      stmt.setInt(12, entity.cntNumEntries)
    }
  }

  /**
   * Adapter for insert-or-replace, used by replaceList and insertWithReplace. Its binding is the
   * same as the plain adapter's; only the SQL text differs.
   */
  public val _insertAdapterContainer_upsert: EntityInsertionAdapter<Container> = object :
      EntityInsertionAdapter<Container>(_db.jdbcDbType) {
    // jdbcDbType 1 uses INSERT OR REPLACE. jdbcDbType 2 uses a plain INSERT with ON CONFLICT
    // (containerUid) DO UPDATE, which copies every non-key column from the excluded row. Any other
    // type gets a plain INSERT with no conflict handling. RETURNING is added only for type 2 when
    // ids are requested.
    public override fun makeSql(returnsId: Boolean): String =
        "${if(_db.jdbcDbType == 1) "INSERT OR REPLACE" else "INSERT"} INTO Container (containerUid,\n        cntLocalCsn, cntMasterCsn, cntLastModBy, cntLct, fileSize, containerContentEntryUid,\n        cntLastModified, mimeType, remarks, mobileOptimized, cntNumEntries)\n    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('Container_containerUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?)\n    ${if(_db.jdbcDbType == 2) "ON CONFLICT (containerUid) DO UPDATE SET cntLocalCsn = excluded.cntLocalCsn, cntMasterCsn = excluded.cntMasterCsn, cntLastModBy = excluded.cntLastModBy, cntLct = excluded.cntLct, fileSize = excluded.fileSize, containerContentEntryUid = excluded.containerContentEntryUid, cntLastModified = excluded.cntLastModified, mimeType = excluded.mimeType, remarks = excluded.remarks, mobileOptimized = excluded.mobileOptimized, cntNumEntries = excluded.cntNumEntries" else " "} \n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING containerUid " else ""} "

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Container): Unit {
      // A key of 0 again binds as NULL, so a new row gets a generated key instead of matching an
      // existing row with uid 0.
      if(entity.containerUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.containerUid)
      }

      stmt.setLong(2, entity.cntLocalCsn)
      stmt.setLong(3, entity.cntMasterCsn)
      stmt.setInt(4, entity.cntLastModBy)
      stmt.setLong(5, entity.cntLct)
      stmt.setLong(6, entity.fileSize)
      stmt.setLong(7, entity.containerContentEntryUid)
      stmt.setLong(8, entity.cntLastModified)
      stmt.setString(9, entity.mimeType)
      stmt.setString(10, entity.remarks)
      stmt.setBoolean(11, entity.mobileOptimized)
      stmt.setInt(12, entity.cntNumEntries)
    }
  }

  /**
   * Inserts every Container with the plain adapter on a connection from _db, then signals the
   * table change. It does not suspend between these two steps.
   */
  public override suspend fun insertListAsync(containerList: List<Container>): Unit {
    _insertAdapterContainer_.insertList(containerList, _db.openConnection())
    // Sent after the insert returns, so observers re-querying the table see the new rows.
    _db.handleTableChanged(listOf("Container"))
  }

  /**
   * The adapter returns the generated or supplied keys as a List. The list is converted to an
   * Array to match the DAO signature.
   */
  public override fun insertListAndReturnIds(containerList: List<Container>): Array<Long> {
    val _retVal =
        _insertAdapterContainer_.insertListAndReturnIds(containerList, _db.openConnection())
    _db.handleTableChanged(listOf("Container"))
    return _retVal.toTypedArray()
  }

  /**
   * Picks the row for the given content entry with the greatest cntLastModified; if two rows share
   * the top value, either may be returned. It returns null when the entry has no Container rows.
   * The SQL is the same as getMostRecentContainerForContentEntry.
   */
  public override suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry: Long): Container? {
    var _result: Container? = null
    try {
      // The connection, the statement and the result set are each closed by use when their block
      // ends, including when an exception is thrown.
      _db.openConnection().use { _con ->
      _con.prepareStatement("Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1").use { _stmt ->
      _stmt.setLong(1, contentEntry)
      _stmt.executeQuery().use {
        // Only the first row is read. With ORDER BY ... DESC LIMIT 1, that row is the newest one.
        if(it.next()) {
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
          val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
          val tmp_cntLastModBy = it.getInt("cntLastModBy")
          val tmp_cntLct = it.getLong("cntLct")
          val tmp_fileSize = it.getLong("fileSize")
          val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
          val tmp_cntLastModified = it.getLong("cntLastModified")
          val tmp_mimeType = it.getString("mimeType")
          val tmp_remarks = it.getString("remarks")
          val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
          val tmp_cntNumEntries = it.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = tmp_containerUid
          _entity.cntLocalCsn = tmp_cntLocalCsn
          _entity.cntMasterCsn = tmp_cntMasterCsn
          _entity.cntLastModBy = tmp_cntLastModBy
          _entity.cntLct = tmp_cntLct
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
    }
    }
    }catch(_e: SQLException) {
      // Only SQLException is caught here; it is logged and then wrapped, so callers see an
      // unchecked RuntimeException. Other exceptions pass through unwrapped.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  /**
   * Blocking form of the newest-container lookup. It returns null when no row matches
   * contentEntry.
   */
  public override fun getMostRecentContainerForContentEntry(contentEntry: Long): Container? {
    var _result: Container? = null
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1").use { _stmt ->
      _stmt.setLong(1, contentEntry)
      _stmt.executeQuery().use {
        if(it.next()) {
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
          val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
          val tmp_cntLastModBy = it.getInt("cntLastModBy")
          val tmp_cntLct = it.getLong("cntLct")
          val tmp_fileSize = it.getLong("fileSize")
          val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
          val tmp_cntLastModified = it.getLong("cntLastModified")
          val tmp_mimeType = it.getString("mimeType")
          val tmp_remarks = it.getString("remarks")
          val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
          val tmp_cntNumEntries = it.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = tmp_containerUid
          _entity.cntLocalCsn = tmp_cntLocalCsn
          _entity.cntMasterCsn = tmp_cntMasterCsn
          _entity.cntLastModBy = tmp_cntLastModBy
          _entity.cntLct = tmp_cntLct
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
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  /**
   * Returns a DoorLiveData whose lambda runs the newest-container query. The lambda is re-run
   * whenever a change to the Container table is signalled through _db. Its value is null while the
   * content entry has no containers.
   */
  public override fun getMostRecentContainerForContentEntryLive(contentEntry: Long): DoorLiveData<Container?> {
      // The table list passed here must name every table the query reads, which is only Container.
      // Otherwise changes to other tables would not refresh the value.
      val _result1 = DoorLiveDataJdbcImpl<Container?>(_db, listOf("Container")) { 
        var _liveResult: Container? = null
        try {
          _db.openConnection().use { _con ->
          _con.prepareStatement("Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1").use { _stmt ->
          _stmt.setLong(1, contentEntry)
          _stmt.executeQuery().use {
            if(it.next()) {
              val tmp_containerUid = it.getLong("containerUid")
              val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
              val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
              val tmp_cntLastModBy = it.getInt("cntLastModBy")
              val tmp_cntLct = it.getLong("cntLct")
              val tmp_fileSize = it.getLong("fileSize")
              val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
              val tmp_cntLastModified = it.getLong("cntLastModified")
              val tmp_mimeType = it.getString("mimeType")
              val tmp_remarks = it.getString("remarks")
              val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
              val tmp_cntNumEntries = it.getInt("cntNumEntries")
              val _entity = Container()
              _entity.containerUid = tmp_containerUid
              _entity.cntLocalCsn = tmp_cntLocalCsn
              _entity.cntMasterCsn = tmp_cntMasterCsn
              _entity.cntLastModBy = tmp_cntLastModBy
              _entity.cntLct = tmp_cntLct
              _entity.fileSize = tmp_fileSize
              _entity.containerContentEntryUid = tmp_containerContentEntryUid
              _entity.cntLastModified = tmp_cntLastModified
              _entity.mimeType = tmp_mimeType
              _entity.remarks = tmp_remarks
              _entity.mobileOptimized = tmp_mobileOptimized
              _entity.cntNumEntries = tmp_cntNumEntries
              _liveResult = _entity
            }
          }
        }
        }
        }catch(_e: SQLException) {
          _e.printStackTrace()
          throw RuntimeException(_e)
        }
        // The lambda's last expression is its result; it yields null when the result set was
        // empty.
        _liveResult 
      }
      return _result1
    }

  /**
   * Reads only the fileSize column of the newest container for the entry. It returns 0 when there
   * is no row, and JDBC getLong also gives 0 for a NULL fileSize. A caller cannot tell either case
   * apart from a real size of 0.
   */
  public override fun getFileSizeOfMostRecentContainerForContentEntry(contentEntryUid: Long):
      Long {
    var _result: Long = 0L
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("SELECT Container.fileSize FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1").use { _stmt ->
      _stmt.setLong(1, contentEntryUid)
      _stmt.executeQuery().use {
        if(it.next()) {
          // The first column is read by index because the query selects only fileSize.
          val _entity = it.getLong(1)
          _result = _entity
        }
      }
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  /**
   * Looks up one Container by primary key and returns null when there is no such row.
   */
  public override fun findByUid(uid: Long): Container? {
    var _result: Container? = null
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("SELECT * FROM Container WHERE containerUid = ?").use { _stmt ->
      _stmt.setLong(1, uid)
      _stmt.executeQuery().use {
        if(it.next()) {
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
          val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
          val tmp_cntLastModBy = it.getInt("cntLastModBy")
          val tmp_cntLct = it.getLong("cntLct")
          val tmp_fileSize = it.getLong("fileSize")
          val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
          val tmp_cntLastModified = it.getLong("cntLastModified")
          val tmp_mimeType = it.getString("mimeType")
          val tmp_remarks = it.getString("remarks")
          val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
          val tmp_cntNumEntries = it.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = tmp_containerUid
          _entity.cntLocalCsn = tmp_cntLocalCsn
          _entity.cntMasterCsn = tmp_cntMasterCsn
          _entity.cntLastModBy = tmp_cntLastModBy
          _entity.cntLct = tmp_cntLct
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
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  public override suspend
      /**
       * Returns, for each listed content entry, its newest container or containers. The self LEFT
       * JOIN pairs each row with any row of the same entry that has a later cntLastModified, and
       * WHERE old.containerUid IS NULL keeps only rows with no later partner. For example, entry 5
       * with rows modified at 100 and 200: row 100 pairs with row 200 and is dropped, while row
       * 200 has no partner and is kept. Rows tied at the latest time are all kept.
       */
      fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries: List<Long>): List<Container> {
    val _result = mutableListOf<Container>()
    try {
      _db.openConnection().use { _con -> 
      if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT recent.* FROM Container recent LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid IN (?)")) as PreparedStatement
      }else {
        PreparedStatementArrayProxy("SELECT recent.* FROM Container recent LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid IN (?)",
            _con)
      }.use { _stmt -> 
      if(_db.jdbcArraySupported) {
        // The content entry uids are bound as one BIGINT array to the single IN (?) placeholder.
        // The array is built by the connection or by the proxy, matching the statement chosen
        // above.
        _stmt.setArray(1, _con.createArrayOf("BIGINT", contentEntries.toTypedArray()))
      }else {
        _stmt.setArray(1, PreparedStatementArrayProxy.createArrayOf("BIGINT", contentEntries.toTypedArray()))
      }
      _stmt.executeQuery().use {
        // Every row is read, so the result can hold several containers, one or more per listed
        // entry.
        while(it.next()) {
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
          val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
          val tmp_cntLastModBy = it.getInt("cntLastModBy")
          val tmp_cntLct = it.getLong("cntLct")
          val tmp_fileSize = it.getLong("fileSize")
          val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
          val tmp_cntLastModified = it.getLong("cntLastModified")
          val tmp_mimeType = it.getString("mimeType")
          val tmp_remarks = it.getString("remarks")
          val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
          val tmp_cntNumEntries = it.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = tmp_containerUid
          _entity.cntLocalCsn = tmp_cntLocalCsn
          _entity.cntMasterCsn = tmp_cntMasterCsn
          _entity.cntLastModBy = tmp_cntLastModBy
          _entity.cntLct = tmp_cntLct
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
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  public override suspend
      /**
       * Returns every Container of the content entry, newest cntLastModified first. The list is
       * empty when there are none.
       */
      fun findFilesByContentEntryUid(contentEntryUid: Long): List<Container> {
    val _result = mutableListOf<Container>()
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC").use { _stmt ->
      _stmt.setLong(1, contentEntryUid)
      _stmt.executeQuery().use {
        while(it.next()) {
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
          val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
          val tmp_cntLastModBy = it.getInt("cntLastModBy")
          val tmp_cntLct = it.getLong("cntLct")
          val tmp_fileSize = it.getLong("fileSize")
          val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
          val tmp_cntLastModified = it.getLong("cntLastModified")
          val tmp_mimeType = it.getString("mimeType")
          val tmp_remarks = it.getString("remarks")
          val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
          val tmp_cntNumEntries = it.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = tmp_containerUid
          _entity.cntLocalCsn = tmp_cntLocalCsn
          _entity.cntMasterCsn = tmp_cntMasterCsn
          _entity.cntLastModBy = tmp_cntLastModBy
          _entity.cntLct = tmp_cntLct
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
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  /**
   * Although the join is a LEFT JOIN, the WHERE ContentEntry.publik test drops containers that
   * have no matching ContentEntry. Their publik value is NULL, which is not true. So only
   * containers whose entry has a true publik flag are returned.
   */
  public override fun findAllPublikContainers(): List<Container> {
    val _result = mutableListOf<Container>()
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("SELECT Container.* FROM Container LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = containerContentEntryUid WHERE ContentEntry.publik").use { _stmt ->
      _stmt.executeQuery().use {
        while(it.next()) {
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
          val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
          val tmp_cntLastModBy = it.getInt("cntLastModBy")
          val tmp_cntLct = it.getLong("cntLct")
          val tmp_fileSize = it.getLong("fileSize")
          val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
          val tmp_cntLastModified = it.getLong("cntLastModified")
          val tmp_mimeType = it.getString("mimeType")
          val tmp_remarks = it.getString("remarks")
          val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
          val tmp_cntNumEntries = it.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = tmp_containerUid
          _entity.cntLocalCsn = tmp_cntLocalCsn
          _entity.cntMasterCsn = tmp_cntMasterCsn
          _entity.cntLastModBy = tmp_cntLastModBy
          _entity.cntLct = tmp_cntLct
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
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  /**
   * Suspend form of the primary-key lookup; LIMIT 1 stops after the first match. It returns null
   * when the uid is absent.
   */
  public override suspend fun findByUidAsync(containerUid: Long): Container? {
    var _result: Container? = null
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("SELECT * From Container WHERE Container.containerUid = ? LIMIT 1").use { _stmt ->
      _stmt.setLong(1, containerUid)
      _stmt.executeQuery().use {
        if(it.next()) {
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
          val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
          val tmp_cntLastModBy = it.getInt("cntLastModBy")
          val tmp_cntLct = it.getLong("cntLct")
          val tmp_fileSize = it.getLong("fileSize")
          val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
          val tmp_cntLastModified = it.getLong("cntLastModified")
          val tmp_mimeType = it.getString("mimeType")
          val tmp_remarks = it.getString("remarks")
          val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
          val tmp_cntNumEntries = it.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = tmp_containerUid
          _entity.cntLocalCsn = tmp_cntLocalCsn
          _entity.cntMasterCsn = tmp_cntMasterCsn
          _entity.cntLastModBy = tmp_cntLastModBy
          _entity.cntLct = tmp_cntLct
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
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  /**
   * Recomputes one container's derived columns from its entries. cntNumEntries is the count of
   * ContainerEntry rows with ceContainerUid equal to this uid. fileSize is the sum of
   * ceCompressedSize over those entries joined to ContainerEntryFile; entries with no matching
   * file count toward cntNumEntries but add nothing to the size. For example, three entries of
   * sizes 10, 20 and 30 give 3 and 60. With no entries, COALESCE turns the NULL sum into 0.
   * cntLastModBy takes nodeClientId from whichever SyncNode row the database returns first.
   */
  public override fun updateContainerSizeAndNumEntries(containerUid: Long): Unit {
    var _numUpdates : Int = 0
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("""
            UPDATE Container 
               SET cntNumEntries = COALESCE(
                   (SELECT COUNT(*) 
                      FROM ContainerEntry 
                     WHERE ceContainerUid = Container.containerUid), 0),
                   fileSize = COALESCE(
                   (SELECT SUM(ContainerEntryFile.ceCompressedSize) AS totalSize 
                      FROM ContainerEntry
                      JOIN ContainerEntryFile ON ContainerEntry.ceCefUid = ContainerEntryFile.cefUid
                     WHERE ContainerEntry.ceContainerUid = Container.containerUid), 0),
                   cntLastModBy = 
                   (SELECT nodeClientId 
                      FROM SyncNode 
                     LIMIT 1)
                     
             WHERE containerUid = ?
        """).use { _stmt ->
      _stmt.setLong(1, containerUid)
      // executeUpdate returns the number of changed rows: 1 for an existing uid and 0 for an
      // unknown one.
      _numUpdates = _stmt.executeUpdate()
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    // Observers are notified only when a row actually changed. An unknown containerUid therefore
    // triggers no re-query.
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("Container"))
    }
  }

  /**
   * Suspend form of updateContainerSizeAndNumEntries, with the same SQL and the same conditional
   * notification.
   */
  public override suspend fun updateContainerSizeAndNumEntriesAsync(containerUid: Long): Unit {
    var _numUpdates : Int = 0
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("""
            UPDATE Container 
               SET cntNumEntries = COALESCE(
                   (SELECT COUNT(*) 
                      FROM ContainerEntry 
                     WHERE ceContainerUid = Container.containerUid), 0),
                   fileSize = COALESCE(
                   (SELECT SUM(ContainerEntryFile.ceCompressedSize) AS totalSize 
                      FROM ContainerEntry
                      JOIN ContainerEntryFile ON ContainerEntry.ceCefUid = ContainerEntryFile.cefUid
                     WHERE ContainerEntry.ceContainerUid = Container.containerUid), 0),
                   cntLastModBy = 
                   (SELECT nodeClientId 
                      FROM SyncNode 
                     LIMIT 1)
                     
             WHERE containerUid = ?
        """).use { _stmt ->
      _stmt.setLong(1, containerUid)
      _numUpdates = _stmt.executeUpdate()
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("Container"))
    }
  }

  /**
   * Rewrites fileSize for every Container row at once, using the same per-container sum of
   * ceCompressedSize as above. It has no WHERE clause and does not touch cntNumEntries or
   * cntLastModBy.
   */
  public override suspend fun updateFileSizeForAllContainers(): Unit {
    var _numUpdates : Int = 0
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("UPDATE Container SET fileSize = (SELECT SUM(ContainerEntryFile.ceCompressedSize) AS totalSize FROM ContainerEntry JOIN ContainerEntryFile ON ContainerEntry.ceCefUid = ContainerEntryFile.cefUid WHERE ContainerEntry.ceContainerUid = Container.containerUid)").use { _stmt ->
      _numUpdates = _stmt.executeUpdate()
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    // The update count here covers the whole table, so any non-empty Container table leads to a
    // notification.
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("Container"))
    }
  }

  /**
   * Returns the containerUid only when the container's actual ContainerEntry count equals its
   * stored cntNumEntries; otherwise it returns 0. For example, with cntNumEntries 4: four entry
   * rows return the uid, while three return 0. A missing container also returns 0.
   */
  public override fun findLocalAvailabilityByUid(containerUid: Long): Long {
    var _result: Long = 0L
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("SELECT Container.containerUid FROM Container WHERE Container.containerUid = ? AND (SELECT COUNT(*) FROM ContainerEntry WHERE ceContainerUid = Container.containerUid) = Container.cntNumEntries").use { _stmt ->
      _stmt.setLong(1, containerUid)
      _stmt.executeQuery().use {
        if(it.next()) {
          // Column 1 is the selected containerUid; when no row qualifies, the initial 0 is kept.
          val _entity = it.getLong(1)
          _result = _entity
        }
      }
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  /**
   * List form of the primary-key lookup. It returns an empty list instead of null when the uid is
   * absent, and every matching row otherwise.
   */
  public override fun findAllWithId(containerUid: Long): List<Container> {
    val _result = mutableListOf<Container>()
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("SELECT * FROM Container WHERE Container.containerUid = ?").use { _stmt ->
      _stmt.setLong(1, containerUid)
      _stmt.executeQuery().use {
        while(it.next()) {
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
          val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
          val tmp_cntLastModBy = it.getInt("cntLastModBy")
          val tmp_cntLct = it.getLong("cntLct")
          val tmp_fileSize = it.getLong("fileSize")
          val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
          val tmp_cntLastModified = it.getLong("cntLastModified")
          val tmp_mimeType = it.getString("mimeType")
          val tmp_remarks = it.getString("remarks")
          val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
          val tmp_cntNumEntries = it.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = tmp_containerUid
          _entity.cntLocalCsn = tmp_cntLocalCsn
          _entity.cntMasterCsn = tmp_cntMasterCsn
          _entity.cntLastModBy = tmp_cntLastModBy
          _entity.cntLct = tmp_cntLct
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
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  /**
   * Joins each Container to its ContentEntry and keeps only rows whose publisher text matches the
   * LIKE pattern and whose mimeType is exactly video/mp4. Since the WHERE filters on a
   * ContentEntry column, containers without an entry never appear.
   */
  public override fun findKhanContainers(): List<ContainerWithContentEntry> {
    val _result = mutableListOf<ContainerWithContentEntry>()
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("SELECT Container.*, ContentEntry.entryId, ContentEntry.sourceUrl FROM Container LEFT JOIN ContentEntry ON Container.containerContentEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publisher LIKE '%Khan Academy%' AND Container.mimeType = 'video/mp4'").use { _stmt ->
      _stmt.executeQuery().use {
        while(it.next()) {
          // entryId and sourceUrl come from ContentEntry through the join; the rest of the columns
          // are the container's own.
          val tmp_entryId = it.getString("entryId")
          val tmp_sourceUrl = it.getString("sourceUrl")
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
          val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
          val tmp_cntLastModBy = it.getInt("cntLastModBy")
          val tmp_cntLct = it.getLong("cntLct")
          val tmp_fileSize = it.getLong("fileSize")
          val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
          val tmp_cntLastModified = it.getLong("cntLastModified")
          val tmp_mimeType = it.getString("mimeType")
          val tmp_remarks = it.getString("remarks")
          val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
          val tmp_cntNumEntries = it.getInt("cntNumEntries")
          // ContainerWithContentEntry carries the container columns plus the two entry fields, all
          // filled from the same row.
          val _entity = ContainerWithContentEntry()
          _entity.entryId = tmp_entryId
          _entity.sourceUrl = tmp_sourceUrl
          _entity.containerUid = tmp_containerUid
          _entity.cntLocalCsn = tmp_cntLocalCsn
          _entity.cntMasterCsn = tmp_cntMasterCsn
          _entity.cntLastModBy = tmp_cntLastModBy
          _entity.cntLct = tmp_cntLct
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
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  /**
   * Deletes at most one row by primary key. Entries that reference this container are not deleted
   * by this statement.
   */
  public override fun deleteByUid(containerUid: Long): Unit {
    var _numUpdates : Int = 0
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("DELETE FROM Container WHERE containerUid = ?").use { _stmt ->
      _stmt.setLong(1, containerUid)
      _numUpdates = _stmt.executeUpdate()
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    // No notification is sent when the uid did not exist and nothing was deleted.
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("Container"))
    }
  }

  /**
   * The parameter order here is the reverse of the SQL's reading order in the signature: mimeType
   * binds to placeholder 1 and containerUid to placeholder 2.
   */
  public override fun updateMimeType(mimeType: String, containerUid: Long): Unit {
    var _numUpdates : Int = 0
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("UPDATE Container SET mimeType = ? WHERE Container.containerUid = ?").use { _stmt ->
      _stmt.setString(1, mimeType)
      _stmt.setLong(2, containerUid)
      _numUpdates = _stmt.executeUpdate()
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("Container"))
    }
  }

  /**
   * Suspend form of getMostRecentContainerForContentEntry. It returns null when the entry has no
   * containers.
   */
  public override suspend fun getMostRecentContainerForContentEntryAsync(contentEntry: Long):
      Container? {
    var _result: Container? = null
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("Select Container.* FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1").use { _stmt ->
      _stmt.setLong(1, contentEntry)
      _stmt.executeQuery().use {
        if(it.next()) {
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_cntLocalCsn = it.getLong("cntLocalCsn")
          val tmp_cntMasterCsn = it.getLong("cntMasterCsn")
          val tmp_cntLastModBy = it.getInt("cntLastModBy")
          val tmp_cntLct = it.getLong("cntLct")
          val tmp_fileSize = it.getLong("fileSize")
          val tmp_containerContentEntryUid = it.getLong("containerContentEntryUid")
          val tmp_cntLastModified = it.getLong("cntLastModified")
          val tmp_mimeType = it.getString("mimeType")
          val tmp_remarks = it.getString("remarks")
          val tmp_mobileOptimized = it.getBoolean("mobileOptimized")
          val tmp_cntNumEntries = it.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = tmp_containerUid
          _entity.cntLocalCsn = tmp_cntLocalCsn
          _entity.cntMasterCsn = tmp_cntMasterCsn
          _entity.cntLastModBy = tmp_cntLastModBy
          _entity.cntLct = tmp_cntLct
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
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  public override suspend fun
      /**
       * Selects only containerUid and mimeType of the newest container for the entry, into a
       * ContainerUidAndMimeType. This avoids reading the full row and returns null when there is
       * none.
       */
      getMostRecentContaineUidAndMimeType(contentEntry: Long): ContainerUidAndMimeType? {
    var _result: ContainerUidAndMimeType? = null
    try {
      _db.openConnection().use { _con ->
      _con.prepareStatement("Select Container.containerUid, Container.mimeType FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1").use { _stmt ->
      _stmt.setLong(1, contentEntry)
      _stmt.executeQuery().use {
        if(it.next()) {
          val tmp_containerUid = it.getLong("containerUid")
          val tmp_mimeType = it.getString("mimeType")
          val _entity = ContainerUidAndMimeType()
          _entity.containerUid = tmp_containerUid
          _entity.mimeType = tmp_mimeType
          _result = _entity
        }
      }
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    return _result
  }

  /**
   * Writes every entry through the upsert adapter, so rows whose containerUid already exists are
   * replaced or updated, depending on jdbcDbType.
   */
  public override fun replaceList(entries: List<Container>): Unit {
    _insertAdapterContainer_upsert.insertList(entries, _db.openConnection())
    _db.handleTableChanged(listOf("Container"))
  }

  /**
   * Single-entity form of replaceList. A container with uid 0 still binds NULL and so gets a new
   * key rather than replacing anything.
   */
  public override fun insertWithReplace(container: Container): Unit {
    _insertAdapterContainer_upsert.insert(container, _db.openConnection())
    _db.handleTableChanged(listOf("Container"))
  }

  /**
   * Inserts one container with the plain adapter and returns its key, which is generated when
   * containerUid was 0. The notification is sent before the key is returned.
   */
  public override fun insert(entity: Container): Long {
    val _retVal = _insertAdapterContainer_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Container"))
    return _retVal
  }

  /**
   * Calls the blocking insert directly on the caller's thread; there is no suspension point of its
   * own.
   */
  public override suspend fun insertAsync(entity: Container): Long =
      insert(entity)

  /**
   * Plain list insert with no ids returned. It notifies once after all rows are written.
   */
  public override fun insertList(entityList: List<Container>): Unit {
    _insertAdapterContainer_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Container"))
  }

  /**
   * Updates every column except the key for each listed container, matching rows by containerUid.
   * One statement is reused for the whole list, and auto-commit is turned off so that all updates
   * become visible together at the single commit.
   */
  public override fun updateList(entityList: List<Container>): Unit {
    try {
      _db.openConnection().use { _con -> 
      _con.prepareStatement("UPDATE Container SET cntLocalCsn = ?, cntMasterCsn = ?, cntLastModBy = ?, cntLct = ?, fileSize = ?, containerContentEntryUid = ?, cntLastModified = ?, mimeType = ?, remarks = ?, mobileOptimized = ?, cntNumEntries = ? WHERE containerUid = ?").use { _stmt ->
      _con.autoCommit = false

      // Indexes 1 to 11 follow the SET order and index 12 is the WHERE key. A uid with no row
      // silently changes nothing.
      entityList.forEach {
      _stmt.setLong(1, it.cntLocalCsn)
      _stmt.setLong(2, it.cntMasterCsn)
      _stmt.setInt(3, it.cntLastModBy)
      _stmt.setLong(4, it.cntLct)
      _stmt.setLong(5, it.fileSize)
      _stmt.setLong(6, it.containerContentEntryUid)
      _stmt.setLong(7, it.cntLastModified)
      _stmt.setString(8, it.mimeType)
      _stmt.setString(9, it.remarks)
      _stmt.setBoolean(10, it.mobileOptimized)
      _stmt.setInt(11, it.cntNumEntries)
      _stmt.setLong(12, it.containerUid)
      _stmt.executeUpdate()
      }
      // Commits all rows together. An empty list commits nothing, but the notification after the
      // try block is still sent.
      _con.commit()
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    // Unlike the query-based updates, this notification does not depend on how many rows changed.
    _db.handleTableChanged(listOf("Container"))
  }

  /**
   * Single-row form of updateList. It runs in the connection's default commit mode and always
   * notifies afterwards, even when no row matched entity.containerUid.
   */
  public override fun update(entity: Container): Unit {
    try {
      _db.openConnection().use { _con -> 
      _con.prepareStatement("UPDATE Container SET cntLocalCsn = ?, cntMasterCsn = ?, cntLastModBy = ?, cntLct = ?, fileSize = ?, containerContentEntryUid = ?, cntLastModified = ?, mimeType = ?, remarks = ?, mobileOptimized = ?, cntNumEntries = ? WHERE containerUid = ?").use { _stmt ->
      _stmt.setLong(1, entity.cntLocalCsn)
      _stmt.setLong(2, entity.cntMasterCsn)
      _stmt.setInt(3, entity.cntLastModBy)
      _stmt.setLong(4, entity.cntLct)
      _stmt.setLong(5, entity.fileSize)
      _stmt.setLong(6, entity.containerContentEntryUid)
      _stmt.setLong(7, entity.cntLastModified)
      _stmt.setString(8, entity.mimeType)
      _stmt.setString(9, entity.remarks)
      _stmt.setBoolean(10, entity.mobileOptimized)
      _stmt.setInt(11, entity.cntNumEntries)
      _stmt.setLong(12, entity.containerUid)
      _stmt.executeUpdate()
    }
    }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    _db.handleTableChanged(listOf("Container"))
  }
}
