/*
 * Reads and writes VerbEntity rows over JDBC for a DoorDatabase, building each SQL string by hand
 * and picking dialect details from _db.jdbcDbType. Writes go through one of two
 * EntityInsertionAdapter objects (one upserts, one plain-inserts) or through hand-written UPDATE
 * statements, and each write method then calls _db.handleTableChanged with "VerbEntity". Query
 * methods open a connection, bind parameters, map rows into VerbEntity, VerbDisplay or Long
 * values, and close what they opened in a finally block. List parameters are bound as one SQL
 * array: through the driver when _db.jdbcArraySupported is true, and through
 * PreparedStatementArrayProxy otherwise.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.VerbDisplay
import com.mineza.lib.db.entities.VerbEntity
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", 
    "UNUSED_VARIABLE","RedundantVisibilityModifier","VARIABLE_WITH_REDUNDANT_INITIALIZER",
    "RedundantVisibilityModifier","RedundantUnitReturnType","UnnecessaryVariable")
public class VerbDao_JdbcKt(
  public val _db: DoorDatabase
) : VerbDao() {
  /**
   * Upsert adapter used by replaceList. It writes the five columns in the same order that
   * bindPreparedStmtToEntity fills parameters 1 to 5, so the column list and the binding must
   * change together.
   */
  public val _insertAdapterVerbEntity_upsert: EntityInsertionAdapter<VerbEntity> =
      object : EntityInsertionAdapter<VerbEntity>(_db.jdbcDbType) {
    public override fun makeSql(returnsId: Boolean): String {
      val sqlBuilder = StringBuilder()
      // jdbcDbType 1 is SQLite, 2 is Postgres
      sqlBuilder.append(when(_db.jdbcDbType) {
        1 -> "INSERT OR REPLACE"
        else ->  "INSERT" 
      })
      sqlBuilder.append(""" INTO VerbEntity (verbUid, urlId,
        verbMasterChangeSeqNum, verbLocalChangeSeqNum, verbLastChangedBy)
    VALUES (""")
      sqlBuilder.append(when(_db.jdbcDbType) {
        // For type 2 with returnsId true, the finished SQL reads roughly INSERT INTO VerbEntity
        // (...) VALUES (COALESCE(?,nextval('VerbEntity_verbUid_seq')), ?, ?, ?, ?) ON CONFLICT
        // (verbUid) DO UPDATE SET ... RETURNING verbUid. For type 1 it reads INSERT OR REPLACE
        // INTO VerbEntity (...) VALUES (?, ?, ?, ?, ?).
        2 -> "COALESCE(?,nextval('VerbEntity_verbUid_seq'))"
        else ->  "?"
      })
      sqlBuilder.append(", ?, ?, ?, ?)\n    ")
      sqlBuilder.append(when(_db.jdbcDbType) {
        2 -> "ON CONFLICT (verbUid) DO UPDATE SET urlId = excluded.urlId, verbMasterChangeSeqNum = excluded.verbMasterChangeSeqNum, verbLocalChangeSeqNum = excluded.verbLocalChangeSeqNum, verbLastChangedBy = excluded.verbLastChangedBy"
        else ->  " " 
      })
      sqlBuilder.append(" \n     ")
      // A RETURNING clause is added only when the type is 2 and the caller asked for the id. Every
      // other case gets an empty string here.
      sqlBuilder.append(if(_db.jdbcDbType == 2 && returnsId) " RETURNING verbUid " else "")
      sqlBuilder.append(' ')
      return sqlBuilder.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: VerbEntity) {
      // A verbUid of 0 is bound as SQL NULL, so on type 2 the COALESCE falls through to the
      // sequence's next value. For example, verbUid 0 binds NULL, while verbUid 42 binds 42 and
      // keeps that key.
      if(entity.verbUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.verbUid)
      }
      stmt.setString(2, entity.urlId)
      stmt.setLong(3, entity.verbMasterChangeSeqNum)
      stmt.setLong(4, entity.verbLocalChangeSeqNum)
      stmt.setInt(5, entity.verbLastChangedBy)
    }
  }

  /**
   * Plain-insert adapter used by insert, insertAsync and insertList. It has the same columns and
   * binding as the upsert adapter but no conflict clause, so a row whose verbUid already exists is
   * not replaced.
   */
  public val _insertAdapterVerbEntity_: EntityInsertionAdapter<VerbEntity> =
      object : EntityInsertionAdapter<VerbEntity>(_db.jdbcDbType) {
    public override fun makeSql(returnsId: Boolean): String {
      val sqlBuilder = StringBuilder()
      sqlBuilder.append("INSERT INTO VerbEntity (verbUid, urlId,\n        verbMasterChangeSeqNum, verbLocalChangeSeqNum, verbLastChangedBy)\n    VALUES (")
      sqlBuilder.append(when(_db.jdbcDbType) {
        2 -> "COALESCE(?,nextval('VerbEntity_verbUid_seq'))"
        else ->  "?"
      })
      sqlBuilder.append(", ?, ?, ?, ?)")
      sqlBuilder.append("\n\n     ")
      sqlBuilder.append(if(_db.jdbcDbType == 2 && returnsId) " RETURNING verbUid " else "")
      sqlBuilder.append(' ')
      return sqlBuilder.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: VerbEntity) {
      if(entity.verbUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.verbUid)
      }
      stmt.setString(2, entity.urlId)
      stmt.setLong(3, entity.verbMasterChangeSeqNum)
      stmt.setLong(4, entity.verbLocalChangeSeqNum)
      stmt.setInt(5, entity.verbLastChangedBy)
    }
  }

  /**
   * Returns the first row whose urlId equals the argument, or null when none match. A null
   * argument binds SQL NULL, and urlId = NULL is never true, so it always returns null.
   */
  public override fun findByUrl(urlId: String?): VerbEntity? {
    var _result: VerbEntity? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet_1: ResultSet? = null
    try {
      _con = _db.openConnection()
      run {
        _stmt = _con.prepareStatement("SELECT * FROM VerbEntity WHERE urlId = ?")
        val _stmt_ = _stmt!!
        _stmt_.setString(1, urlId)
        _resultSet_1 = _stmt_.executeQuery()
      }
      val _resultSet = _resultSet_1!!
      val verbUid: Long
      val urlId_1: String?
      val verbMasterChangeSeqNum: Long
      val verbLocalChangeSeqNum: Long
      val verbLastChangedBy: Int
      // Only the first row is read. If several rows share the urlId, any rows after the first are
      // ignored.
      if(_resultSet.next()) {
        verbUid = _resultSet.getLong("verbUid")
        urlId_1 = _resultSet.getString("urlId")
        verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
        verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
        verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
        val _entity = VerbEntity().apply {
          this.verbUid = verbUid
          this.urlId = urlId_1
          this.verbMasterChangeSeqNum = verbMasterChangeSeqNum
          this.verbLocalChangeSeqNum = verbLocalChangeSeqNum
          this.verbLastChangedBy = verbLastChangedBy
        }
        _result = _entity
      }else {
        _result = null
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet_1?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns the ids from uidList that exist in VerbEntity. For example, [1, 2, 3] with only rows 1
   * and 3 present gives [1, 3]. Ids with no row drop out, and there is no ORDER BY, so the order
   * comes from the database.
   */
  public override fun findByUidList(uidList: List<Long>): List<Long> {
    var _result: MutableList<Long> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet_1: ResultSet? = null
    try {
      _con = _db.openConnection()
      run {
        // The driver path adjusts the query text through _db.adjustQueryWithSelectInParam and
        // binds a driver-created BIGINT array. The other path hands the raw query and the
        // connection to PreparedStatementArrayProxy, with an array made by its companion.
        _stmt = if(_db.jdbcArraySupported) {
          _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT verbUid FROM VerbEntity WHERE verbUid IN (?)"))
        }else {
          PreparedStatementArrayProxy("SELECT verbUid FROM VerbEntity WHERE verbUid IN (?)", _con)
        }
        val _stmt_ = _stmt!!
        _stmt_.setArray(1, if(_db.jdbcArraySupported) {
          _con.createArrayOf("BIGINT", uidList.toTypedArray())
        }else {
          PreparedStatementArrayProxy.Companion.createArrayOf("BIGINT", uidList.toTypedArray())
        }
        )
        _resultSet_1 = _stmt_.executeQuery()
      }
      val _resultSet = _resultSet_1!!
      while(_resultSet.next()) {
        val _entity = _resultSet.getLong(1)
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet_1?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Upserts every entity through the upsert adapter on a freshly opened connection, then signals a
   * change to VerbEntity.
   */
  public override fun replaceList(entityList: List<VerbEntity>): Unit {
    _insertAdapterVerbEntity_upsert.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("VerbEntity"))
  }

  /**
   * Returns verbUid, urlId and the joined XLangMapEntry.valueLangMap as display, sorted ascending
   * by display. It keeps only rows whose verbLangMapUid is not in uidList. A verb joined to
   * several XLangMapEntry rows yields one VerbDisplay per joined row.
   */
  public override fun findAllVerbsAscList(uidList: List<Long>): List<VerbDisplay> {
    var _result: MutableList<VerbDisplay> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet_1: ResultSet? = null
    try {
      _con = _db.openConnection()
      run {
        _stmt = if(_db.jdbcArraySupported) {
          _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display\n        FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n         XLangMapEntry.verbLangMapUid NOT IN (?) ORDER BY display ASC"))
        }else {
          PreparedStatementArrayProxy("SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display\n        FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n         XLangMapEntry.verbLangMapUid NOT IN (?) ORDER BY display ASC", _con)
        }
        val _stmt_ = _stmt!!
        _stmt_.setArray(1, if(_db.jdbcArraySupported) {
          _con.createArrayOf("BIGINT", uidList.toTypedArray())
        }else {
          PreparedStatementArrayProxy.Companion.createArrayOf("BIGINT", uidList.toTypedArray())
        }
        )
        _resultSet_1 = _stmt_.executeQuery()
      }
      val _resultSet = _resultSet_1!!
      while(_resultSet.next()) {
        val verbUid: Long = _resultSet.getLong("verbUid")
        val urlId: String? = _resultSet.getString("urlId")
        val display: String? = _resultSet.getString("display")
        val _entity = VerbDisplay().apply {
          this.verbUid = verbUid
          this.urlId = urlId
          this.display = display
        }
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet_1?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Paged form of the same query. The only difference between this and findAllVerbsDesc is the
   * direction string passed to the shared factory.
   */
  public override fun findAllVerbsAsc(uidList: List<Long>): DataSource.Factory<Int, VerbDisplay> =
      _verbDisplayFactory(uidList, "ASC")

  public override fun findAllVerbsDesc(uidList: List<Long>): DataSource.Factory<Int, VerbDisplay> =
      _verbDisplayFactory(uidList, "DESC")

  /**
   * The query of findAllVerbsAscList, ordered by display in the given direction, as pages.
   */
  private fun _verbDisplayFactory(uidList: List<Long>, direction: String): DataSource.Factory<Int, VerbDisplay> {
    // The factory is given both tables the query reads, VerbEntity and XLangMapEntry.
    val _result = object : DoorDataSourceJdbc.Factory<Int, VerbDisplay>(_db, listOf("VerbEntity", "XLangMapEntry")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // direction is pasted into the SQL text rather than bound. Its only callers pass "ASC" or
        // "DESC".
        val _sql = "SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display\n        FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n         XLangMapEntry.verbLangMapUid NOT IN (?) ORDER BY display $direction LIMIT ? OFFSET ?"
        // The Triple holds the SQL, then the list-valued argument (uidList), then the paging
        // values limit and offset, in the order their placeholders appear.
        return Triple(_sql, listOf(uidList), listOf(limit, offset))
      }

      // Turns every remaining row of one page's result set into a VerbDisplay. An empty page gives
      // an empty list.
      protected override fun makeObjectList(resultSet: ResultSet): List<VerbDisplay> {
        val _liveResult = mutableListOf<VerbDisplay>()
        while(resultSet.next()) {
          _liveResult += VerbDisplay().apply {
            verbUid = resultSet.getLong("verbUid")
            urlId = resultSet.getString("urlId")
            display = resultSet.getString("display")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Inserts through the plain adapter, signals a change to VerbEntity, and returns the id the
   * adapter reports.
   */
  public override fun insert(entity: VerbEntity): Long {
    val _retVal = _insertAdapterVerbEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("VerbEntity"))
    return _retVal
  }

  /**
   * Same body as insert. The adapter call runs directly inside this suspend function.
   */
  public override suspend fun insertAsync(entity: VerbEntity): Long {
    val _retVal = _insertAdapterVerbEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("VerbEntity"))
    return _retVal
  }

  public override fun insertList(entityList: List<VerbEntity>): Unit {
    _insertAdapterVerbEntity_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("VerbEntity"))
  }

  /**
   * Runs one UPDATE per entity, keyed by verbUid, on a single prepared statement and commits once
   * at the end. An entity with no matching verbUid updates zero rows and raises no error. An empty
   * list commits nothing but still signals a change.
   */
  public override fun updateList(entityList: List<VerbEntity>): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE VerbEntity SET urlId = ?, verbMasterChangeSeqNum = ?, verbLocalChangeSeqNum = ?, verbLastChangedBy = ? WHERE verbUid = ?")
      // Autocommit is turned off so that all the updates in the loop are committed together by the
      // commit call below.
      _con.autoCommit = false
      entityList.forEach { _entity -> 
        _stmt.setString(1, _entity.urlId)
        _stmt.setLong(2, _entity.verbMasterChangeSeqNum)
        _stmt.setLong(3, _entity.verbLocalChangeSeqNum)
        _stmt.setInt(4, _entity.verbLastChangedBy)
        _stmt.setLong(5, _entity.verbUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // This is reached only if no exception was thrown, so a failed update never signals a table
    // change.
    _db.handleTableChanged(listOf("VerbEntity"))
  }

  /**
   * Updates the single row whose verbUid matches, setting all four other columns. It runs under
   * the connection's default autocommit and signals a change only after it succeeds.
   */
  public override fun update(entity: VerbEntity): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE VerbEntity SET urlId = ?, verbMasterChangeSeqNum = ?, verbLocalChangeSeqNum = ?, verbLastChangedBy = ? WHERE verbUid = ?")
      _stmt.setString(1, entity.urlId)
      _stmt.setLong(2, entity.verbMasterChangeSeqNum)
      _stmt.setLong(3, entity.verbLocalChangeSeqNum)
      _stmt.setInt(4, entity.verbLastChangedBy)
      _stmt.setLong(5, entity.verbUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("VerbEntity"))
  }
}
