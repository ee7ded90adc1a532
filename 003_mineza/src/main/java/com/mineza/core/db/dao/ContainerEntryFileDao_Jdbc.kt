/*
 * Reads and writes the ContainerEntryFile table over JDBC for the ContainerEntryFileDao contract.
 * Every query opens its own connection from the DoorDatabase and closes it in a finally block.
 * Reads build a ContainerEntryFile column by column from each result row. Writes bind entity
 * fields by position, and after a change they report the ContainerEntryFile table to
 * handleTableChanged. IN-list queries use either the driver's own arrays or
 * PreparedStatementArrayProxy, chosen by jdbcArraySupported, and any SQLException is printed and
 * rethrown inside a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.ContainerEntryFile

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

/**
 * Implements ContainerEntryFileDao against the given DoorDatabase; no connection is kept between
 * calls, since each method opens and closes its own.
 */
class ContainerEntryFileDao_JdbcKt(
    public val _db: DoorDatabase
) : ContainerEntryFileDao() {
  /**
   * Insertion adapter used by insert, insertAsync and insertList; it is built with the database
   * type so makeSql can produce dialect-specific SQL.
   */
  public val _insertAdapterContainerEntryFile_: EntityInsertionAdapter<ContainerEntryFile> =
      object : EntityInsertionAdapter<ContainerEntryFile>(_db.jdbcDbType) {
    // On Postgres the first placeholder is wrapped in COALESCE with the table's sequence, so a
    // null cefUid takes the next sequence value; other databases get a plain placeholder.
    // RETURNING cefUid is appended only on Postgres and only when returnsId is true. The
    // placeholder order here must match the indices used in bindPreparedStmtToEntity.
    override fun makeSql(returnsId: Boolean): String = """
        |INSERT INTO ContainerEntryFile (cefUid, cefMd5,
        |        cefPath, ceTotalSize, ceCompressedSize, compression, lastModified)
        |    VALUES (${when(_db.jdbcDbType) {
              DoorDbType.POSTGRES-> "COALESCE(?,nextval('ContainerEntryFile_cefUid_seq'))"
              else->"?"
            }}, ?, ?, ?, ?, ?, ?)
        |
        |     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId)" RETURNING cefUid " else ""} 
        """.trimMargin()

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContainerEntryFile) {
      // A cefUid of 0 is bound as SQL NULL, not 0, so on Postgres the COALESCE supplies nextval;
      // for example cefUid 0 becomes the next sequence value while cefUid 42 is inserted as 42.
      if (entity.cefUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.cefUid)
      }

      // Parameters 2 to 7 follow the column list in makeSql: md5, path, total size, compressed
      // size, compression, lastModified.
      stmt.setString(2, entity.cefMd5)

      stmt.setString(3, entity.cefPath)

      stmt.setLong(4, entity.ceTotalSize)

      stmt.setLong(5, entity.ceCompressedSize)

      stmt.setInt(6, entity.compression)

      stmt.setLong(7, entity.lastModified)
    }
  }

  /**
   * Returns every row whose cefMd5 appears in md5Sums, in whatever order the database yields them;
   * a checksum with no row simply contributes nothing.
   */
  public override fun findEntriesByMd5Sums(md5Sums: List<String>): List<ContainerEntryFile> {
    val _retVal = mutableListOf<ContainerEntryFile>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // With native array support the SQL is first rewritten by adjustQueryWithSelectInParam;
      // otherwise the proxy receives the unmodified SQL together with the connection.
      _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("""SELECT ContainerEntryFile.* FROM ContainerEntryFile WHERE cefMd5 IN (?)""")) 
      }else {
        PreparedStatementArrayProxy("""SELECT ContainerEntryFile.* FROM ContainerEntryFile WHERE cefMd5 IN (?)""",
          _con)
      }
      // The array factory must match the statement chosen above: the connection's createArrayOf
      // for a real statement, the proxy's static createArrayOf for the proxy; "TEXT" names the
      // element type.
      _stmt.setArray(1, if(_db.jdbcArraySupported) _con.createArrayOf("TEXT", md5Sums.toTypedArray()) else  PreparedStatementArrayProxy.createArrayOf("TEXT", md5Sums.toTypedArray()) )
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Columns are read by name, so these strings must match the table's column names.
        val _result = ContainerEntryFile().apply {

          cefUid = _resultSet.getLong("cefUid")
          cefMd5 = _resultSet.getString("cefMd5")
          cefPath = _resultSet.getString("cefPath")
          ceTotalSize = _resultSet.getLong("ceTotalSize")
          ceCompressedSize = _resultSet.getLong("ceCompressedSize")
          compression = _resultSet.getInt("compression")
          lastModified = _resultSet.getLong("lastModified")
        }
        _retVal.add(_result)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Same flow as findEntriesByMd5Sums, but matches cefUid against uidList and uses "BIGINT" as the
   * array element type.
   */
  public override fun findEntriesByUids(uidList: List<Long>): List<ContainerEntryFile> {
    val _retVal = mutableListOf<ContainerEntryFile>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("""SELECT ContainerEntryFile.* FROM ContainerEntryFile WHERE cefUid IN (?)""")) 
      }else {
        PreparedStatementArrayProxy("""SELECT ContainerEntryFile.* FROM ContainerEntryFile WHERE cefUid IN (?)""",
          _con)
      }
      _stmt.setArray(1, if(_db.jdbcArraySupported) _con.createArrayOf("BIGINT", uidList.toTypedArray()) else  PreparedStatementArrayProxy.createArrayOf("BIGINT", uidList.toTypedArray()) )
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _result = ContainerEntryFile().apply {

          cefUid = _resultSet.getLong("cefUid")
          cefMd5 = _resultSet.getString("cefMd5")
          cefPath = _resultSet.getString("cefPath")
          ceTotalSize = _resultSet.getLong("ceTotalSize")
          ceCompressedSize = _resultSet.getLong("ceCompressedSize")
          compression = _resultSet.getInt("compression")
          lastModified = _resultSet.getLong("lastModified")
        }
        _retVal.add(_result)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Sets cefPath on the row with this cefUid; listeners are notified only when at least one row
   * changed, so an unknown uid triggers no notification.
   */
  public override fun updateFilePath(cefUid: Long, path: String): Unit {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ContainerEntryFile SET cefPath = ? WHERE cefUid = ?")
      _stmt.setString(1, path)
      _stmt.setLong(2, cefUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0)_db.handleTableChanged(listOf("ContainerEntryFile"))
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
  }

  /**
   * Returns the first matching row, or null when no row has this uid.
   */
  public override fun findByUid(uid: Long): ContainerEntryFile? {
    var _retVal: ContainerEntryFile? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT * FROM ContainerEntryFile WHERE cefUid = ?""")
      _stmt.setLong(1, uid)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _result = ContainerEntryFile().apply {

          cefUid = _resultSet.getLong("cefUid")
          cefMd5 = _resultSet.getString("cefMd5")
          cefPath = _resultSet.getString("cefPath")
          ceTotalSize = _resultSet.getLong("ceTotalSize")
          ceCompressedSize = _resultSet.getLong("ceCompressedSize")
          compression = _resultSet.getInt("compression")
          lastModified = _resultSet.getLong("lastModified")
        }
        _retVal = _result
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Sums ceCompressedSize over files joined to the container's ContainerEntry rows; a file
   * referenced by two entries of the container counts twice. Example: entries pointing at files of
   * 100 and 250 compressed bytes give 350.
   */
  public override fun sumContainerFileEntrySizes(containerUid: Long): Long {
    var _retVal: Long = 0L
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT SUM(ContainerEntryFile.ceCompressedSize) FROM ContainerEntry JOIN ContainerEntryFile ON ContainerEntry.ceCefUid = ContainerEntryFile.cefUid WHERE ContainerEntry.ceContainerUid = ?""")
      _stmt.setLong(1, containerUid)
      _resultSet = _stmt.executeQuery()
      // SUM over no rows yields SQL NULL, and getLong turns NULL into 0, so a container with no
      // entries returns 0.
      if(_resultSet.next()) {
        val _result = _resultSet.getLong(1)
        _retVal = _result
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Returns at most 100 files with compression 0 that no ContainerEntry with a cePath ending in
   * .webm or .mp4 references; a file with no entries at all also qualifies. A row leaves this
   * result once its compression is set non-zero, for example through updateCompressedFile. There
   * is no suspension point, so the blocking JDBC calls run on the caller's thread.
   */
  public override suspend fun getAllFilesForCompression(): List<ContainerEntryFile> {
    val _retVal = mutableListOf<ContainerEntryFile>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT * FROM ContainerEntryFile WHERE compression = 0 AND NOT EXISTS(SELECT * FROM ContainerEntry WHERE ceCefUid = ContainerEntryFile.cefUid AND (ContainerEntry.cePath LIKE '%.webm' OR ContainerEntry.cePath LIKE '%.mp4')) LIMIT 100""")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _result = ContainerEntryFile().apply {

          cefUid = _resultSet.getLong("cefUid")
          cefMd5 = _resultSet.getString("cefMd5")
          cefPath = _resultSet.getString("cefPath")
          ceTotalSize = _resultSet.getLong("ceTotalSize")
          ceCompressedSize = _resultSet.getLong("ceCompressedSize")
          compression = _resultSet.getInt("compression")
          lastModified = _resultSet.getLong("lastModified")
        }
        _retVal.add(_result)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Writes compression and ceCompressedSize for one file, matched by cefUid; listeners are
   * notified only if a row changed.
   */
  public override fun updateCompressedFile(
    compression: Int,
    ceCompressedSize: Long,
    cefUid: Long,
  ): Unit {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ContainerEntryFile SET compression = ?, ceCompressedSize = ? WHERE cefUid = ?")
      _stmt.setInt(1, compression)
      _stmt.setLong(2, ceCompressedSize)
      _stmt.setLong(3, cefUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0)_db.handleTableChanged(listOf("ContainerEntryFile"))
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
  }

  /**
   * Returns at most 100 files whose cefUid appears in no ContainerEntry.ceCefUid.
   */
  public override fun findZombieEntries(): List<ContainerEntryFile> {
    val _retVal = mutableListOf<ContainerEntryFile>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT ContainerEntryFile.* from ContainerEntryFile WHERE NOT EXISTS (SELECT ContainerEntry.ceCefUid FROM ContainerEntry WHERE ContainerEntryFile.cefUid = ContainerEntry.ceCefUid) LIMIT 100""")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _result = ContainerEntryFile().apply {

          cefUid = _resultSet.getLong("cefUid")
          cefMd5 = _resultSet.getString("cefMd5")
          cefPath = _resultSet.getString("cefPath")
          ceTotalSize = _resultSet.getLong("ceTotalSize")
          ceCompressedSize = _resultSet.getLong("ceCompressedSize")
          compression = _resultSet.getInt("compression")
          lastModified = _resultSet.getLong("lastModified")
        }
        _retVal.add(_result)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Deletes each listed file by cefUid inside one transaction and uses no other field of the
   * entity. _numChanges sums the deleted rows: for three entities where one uid is already gone it
   * reaches 2 and still notifies, while an empty list commits nothing and sends no notification.
   */
  public override fun deleteListOfEntryFiles(entriesToDelete: List<ContainerEntryFile>): Unit {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      var _numChanges:Int = 0
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("DELETE FROM ContainerEntryFile WHERE cefUid = ?")
      // Auto-commit is switched off before the first delete runs, so every delete falls under the
      // single commit below.
      _con.autoCommit = false
      entriesToDelete.forEach {
        val _entity = it
        _stmt.setLong(1, _entity.cefUid)
                _numChanges += _stmt.executeUpdate()
      }
      _con.commit()
      _con.autoCommit = true
      if(_numChanges > 0){
        _db.handleTableChanged(listOf("ContainerEntryFile"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
  }

  /**
   * Inserts through the adapter on a fresh connection and returns the id the adapter reports; the
   * notification follows without checking that result.
   */
  public override fun insert(entity: ContainerEntryFile): Long {
    val _retval = _insertAdapterContainerEntryFile_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ContainerEntryFile"))
    return _retval
  }

  /**
   * Same steps as insert; the body never suspends, so the JDBC work runs on the calling thread.
   */
  public override suspend fun insertAsync(entity: ContainerEntryFile): Long {
    val _retval = _insertAdapterContainerEntryFile_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ContainerEntryFile"))
    return _retval
  }

  /**
   * Passes the whole list and one new connection to the adapter, then notifies once for the batch.
   */
  public override fun insertList(entityList: List<ContainerEntryFile>): Unit {
    _insertAdapterContainerEntryFile_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContainerEntryFile"))
  }

  /**
   * Overwrites every column except cefUid for each entity, matched by cefUid, and commits once
   * after the loop. The notification runs after the finally block whenever no exception escaped,
   * however many rows actually matched.
   */
  public override fun updateList(entityList: List<ContainerEntryFile>): Unit {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ContainerEntryFile SET cefMd5 = ?, cefPath = ?, ceTotalSize = ?, ceCompressedSize = ?, compression = ?, lastModified = ? WHERE cefUid = ?")
      _con.autoCommit = false
      entityList.forEach {
        val _entity = it
        _stmt.setString(1, _entity.cefMd5)
        _stmt.setString(2, _entity.cefPath)
        _stmt.setLong(3, _entity.ceTotalSize)
        _stmt.setLong(4, _entity.ceCompressedSize)
        _stmt.setInt(5, _entity.compression)
        _stmt.setLong(6, _entity.lastModified)
        _stmt.setLong(7, _entity.cefUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    _db.handleTableChanged(listOf("ContainerEntryFile"))
  }

  /**
   * Single-entity form of updateList, with no explicit transaction; parameter 7 is the cefUid in
   * the WHERE clause, and the notification follows even when no row matched.
   */
  public override fun update(entity: ContainerEntryFile): Unit {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ContainerEntryFile SET cefMd5 = ?, cefPath = ?, ceTotalSize = ?, ceCompressedSize = ?, compression = ?, lastModified = ? WHERE cefUid = ?")
      _stmt.setString(1, entity.cefMd5)
      _stmt.setString(2, entity.cefPath)
      _stmt.setLong(3, entity.ceTotalSize)
      _stmt.setLong(4, entity.ceCompressedSize)
      _stmt.setInt(5, entity.compression)
      _stmt.setLong(6, entity.lastModified)
      _stmt.setLong(7, entity.cefUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    _db.handleTableChanged(listOf("ContainerEntryFile"))
  }
}
