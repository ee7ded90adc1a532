/*
 * Reads and writes ContentEntryProgress rows over JDBC, using connections opened from _db. Inserts
 * go through one shared insertion adapter whose SQL depends on _db.jdbcDbType. Updates and the
 * lookup by content entry and person prepare their own statements. Each method opens its own
 * connection; the update and lookup methods close their resources in finally and wrap any
 * SQLException in a RuntimeException. After a write, each writing method passes the table name to
 * _db.handleTableChanged, the progress update only when a row changed; the lookups never call it.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentEntryProgress

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.SQLException
import java.sql.Statement

/**
 * Implements ContentEntryProgressDao over JDBC; _db supplies both the connections and the database
 * type that decides the insert SQL.
 */
class ContentEntryProgressDao_JdbcKt(
    public val _db: DoorDatabase
) : ContentEntryProgressDao() {
  /**
   * Shared by insert, insertAsync and insertList, so all three bind the same nine columns in the
   * same order; makeSql and bindPreparedStmtToEntity must stay in step with each other.
   */
  public val _insertAdapterContentEntryProgress_: EntityInsertionAdapter<ContentEntryProgress> =
      object : EntityInsertionAdapter<ContentEntryProgress>(_db.jdbcDbType) {
    // Builds the insert with nine placeholders, uid first. With returnsId true on type 2 the
    // statement ends in RETURNING contentEntryProgressUid, so the new key comes back as a result
    // row; other types get no RETURNING clause.
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      sb.append("INSERT INTO ContentEntryProgress\n")
      sb.append("        (contentEntryProgressUid, contentEntryProgressActive, contentEntryProgressContentEntryUid,\n")
      sb.append("        contentEntryProgressPersonUid, contentEntryProgressProgress, contentEntryProgressStatusFlag,\n")
      sb.append("        contentEntryProgressLocalChangeSeqNum, contentEntryProgressMasterChangeSeqNum,\n")
      sb.append("        contentEntryProgressLastChangedBy)\n")
      sb.append("    VALUES (")
      // Postgres (db type 2) takes the uid from its sequence when none is given
      sb.append(when(this@ContentEntryProgressDao_JdbcKt._db.jdbcDbType) {
              2 -> "COALESCE(?,nextval('ContentEntryProgress_contentEntryProgressUid_seq'))"
              else -> "?"
          })
      // Eight more placeholders follow the uid one, giving nine in the column order listed above,
      // which bindPreparedStmtToEntity fills as 1 to 9.
      sb.append(", ?,\n        ?, ?, ?, ?, ?, ?, ?)\n")
      sb.append("\n     ")
      if(this@ContentEntryProgressDao_JdbcKt._db.jdbcDbType == 2 && returnsId) {
        sb.append(" RETURNING contentEntryProgressUid ")
      }
      sb.append(" ")
      return sb.toString()
    }

    // A uid of 0 is bound as SQL NULL so that COALESCE on type 2 falls through to nextval; for
    // example uid 0 gets the next sequence value while uid 42 is inserted as 42. On other types
    // the NULL goes straight into the uid placeholder.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryProgress) {
      if(entity.contentEntryProgressUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.contentEntryProgressUid)
      }
      stmt.setBoolean(2, entity.contentEntryProgressActive)
      stmt.setLong(3, entity.contentEntryProgressContentEntryUid)
      stmt.setLong(4, entity.contentEntryProgressPersonUid)
      stmt.setInt(5, entity.contentEntryProgressProgress)
      stmt.setInt(6, entity.contentEntryProgressStatusFlag)
      stmt.setLong(7, entity.contentEntryProgressLocalChangeSeqNum)
      stmt.setLong(8, entity.contentEntryProgressMasterChangeSeqNum)
      stmt.setInt(9, entity.contentEntryProgressLastChangedBy)
    }
  }

  /**
   * Overwrites every column of the row whose uid matches, with the uid bound last as the WHERE
   * parameter, and returns the number of rows changed, 0 when no row has that uid.
   * handleTableChanged runs after the finally block even when 0 rows changed, but not when the
   * wrapped exception is thrown.
   */
  public override suspend fun updateAsync(contentEntryProgress: ContentEntryProgress): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = this._db.openConnection()
      _stmt =
          _con.prepareStatement("UPDATE ContentEntryProgress SET contentEntryProgressActive = ?, contentEntryProgressContentEntryUid = ?, contentEntryProgressPersonUid = ?, contentEntryProgressProgress = ?, contentEntryProgressStatusFlag = ?, contentEntryProgressLocalChangeSeqNum = ?, contentEntryProgressMasterChangeSeqNum = ?, contentEntryProgressLastChangedBy = ? WHERE contentEntryProgressUid = ?")
      _stmt.setBoolean(1, contentEntryProgress.contentEntryProgressActive)
      _stmt.setLong(2, contentEntryProgress.contentEntryProgressContentEntryUid)
      _stmt.setLong(3, contentEntryProgress.contentEntryProgressPersonUid)
      _stmt.setInt(4, contentEntryProgress.contentEntryProgressProgress)
      _stmt.setInt(5, contentEntryProgress.contentEntryProgressStatusFlag)
      _stmt.setLong(6, contentEntryProgress.contentEntryProgressLocalChangeSeqNum)
      _stmt.setLong(7, contentEntryProgress.contentEntryProgressMasterChangeSeqNum)
      _stmt.setInt(8, contentEntryProgress.contentEntryProgressLastChangedBy)
      _stmt.setLong(9, contentEntryProgress.contentEntryProgressUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      // The SQLException is printed and then rethrown wrapped, so callers see an unchecked
      // RuntimeException rather than a checked one.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // The statement closes before its connection; both are null-checked because openConnection
      // or prepareStatement may have thrown before assignment.
      _stmt?.close()
      _con?.close()
    }
    this._db.handleTableChanged(listOf("ContentEntryProgress"))
    return _result
  }

  /**
   * Suspending form of getProgressByContentAndPerson with the same query and mapping; the JDBC
   * calls inside still block the calling thread.
   */
  public override suspend fun getProgressByContentAndPersonAsync(contentEntryUid: Long,
      personUid: Long): ContentEntryProgress? {
    var _result: com.mineza.lib.db.entities.ContentEntryProgress? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      // Only rows whose active flag, cast to an integer, equals 1 match, so inactive progress rows
      // are never returned.
      val _stmt = _con.prepareStatement("""
                SELECT * FROM ContentEntryProgress WHERE 
                contentEntryProgress.contentEntryProgressContentEntryUid = ?
                AND contentEntryProgressPersonUid = ?
                AND CAST(contentEntryProgressActive AS INTEGER) = 1
                """)
      _stmtToClose = _stmt
      _stmt.setLong(1, contentEntryUid)
      _stmt.setLong(2, personUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read. If several active rows share the content entry and person,
      // which one comes back depends on the database's row order; with no row the method returns
      // null.
      if(_resultSet.next()) {
        val tmp_contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
        val tmp_contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
        val tmp_contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
        val tmp_contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
        val tmp_contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
        val tmp_contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
        val tmp_contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
        val tmp_contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
        val tmp_contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
        // Columns are read by name into temporaries before the entity is built, so the mapping
        // does not depend on the column order of SELECT *.
        val _entity = ContentEntryProgress()
        _entity.contentEntryProgressUid = tmp_contentEntryProgressUid
        _entity.contentEntryProgressActive = tmp_contentEntryProgressActive
        _entity.contentEntryProgressContentEntryUid = tmp_contentEntryProgressContentEntryUid
        _entity.contentEntryProgressPersonUid = tmp_contentEntryProgressPersonUid
        _entity.contentEntryProgressProgress = tmp_contentEntryProgressProgress
        _entity.contentEntryProgressStatusFlag = tmp_contentEntryProgressStatusFlag
        _entity.contentEntryProgressLocalChangeSeqNum = tmp_contentEntryProgressLocalChangeSeqNum
        _entity.contentEntryProgressMasterChangeSeqNum = tmp_contentEntryProgressMasterChangeSeqNum
        _entity.contentEntryProgressLastChangedBy = tmp_contentEntryProgressLastChangedBy
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Blocking twin of getProgressByContentAndPersonAsync; it returns the first active row for the
   * content entry and person, or null.
   */
  public override fun getProgressByContentAndPerson(contentEntryUid: Long,
      personUid: Long): ContentEntryProgress? {
    var _result: com.mineza.lib.db.entities.ContentEntryProgress? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""
                SELECT * FROM ContentEntryProgress WHERE 
                contentEntryProgress.contentEntryProgressContentEntryUid = ?
                AND contentEntryProgressPersonUid = ?
                AND CAST(contentEntryProgressActive AS INTEGER) = 1
                """)
      _stmtToClose = _stmt
      _stmt.setLong(1, contentEntryUid)
      _stmt.setLong(2, personUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
        val tmp_contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
        val tmp_contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
        val tmp_contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
        val tmp_contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
        val tmp_contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
        val tmp_contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
        val tmp_contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
        val tmp_contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
        val _entity = ContentEntryProgress()
        _entity.contentEntryProgressUid = tmp_contentEntryProgressUid
        _entity.contentEntryProgressActive = tmp_contentEntryProgressActive
        _entity.contentEntryProgressContentEntryUid = tmp_contentEntryProgressContentEntryUid
        _entity.contentEntryProgressPersonUid = tmp_contentEntryProgressPersonUid
        _entity.contentEntryProgressProgress = tmp_contentEntryProgressProgress
        _entity.contentEntryProgressStatusFlag = tmp_contentEntryProgressStatusFlag
        _entity.contentEntryProgressLocalChangeSeqNum = tmp_contentEntryProgressLocalChangeSeqNum
        _entity.contentEntryProgressMasterChangeSeqNum = tmp_contentEntryProgressMasterChangeSeqNum
        _entity.contentEntryProgressLastChangedBy = tmp_contentEntryProgressLastChangedBy
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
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
   * Sets progress and status on every row for the person and content entry, active or not, and
   * returns how many rows changed.
   */
  public override fun updateProgressByContentEntryAndPerson(contentEntryUid: Long, personUid: Long,
      progress: Int, status: Int): Int {
    var _result = 0
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      // contentEntryProgressLastChangedBy takes nodeClientId from the first SyncNode row. When
      // SyncNode is empty the subquery yields NULL and COALESCE falls back to 0.
      val _stmt = _con.prepareStatement("""UPDATE ContentEntryProgress SET contentEntryProgressProgress = ?, 
                    contentEntryProgressStatusFlag = ?,
                    contentEntryProgressLastChangedBy = COALESCE((SELECT nodeClientId FROM SyncNode LIMIT 1), 0)
                    WHERE 
                    contentEntryProgressPersonUid = ? AND 
                    contentEntryProgressContentEntryUid = ?
                    """)
      _stmtToClose = _stmt
      _stmt.setInt(1, progress)
      _stmt.setInt(2, status)
      // Person binds before content entry, the reverse of the method's argument order, to match
      // the WHERE clause.
      _stmt.setLong(3, personUid)
      _stmt.setLong(4, contentEntryUid)
      val _numUpdates = _stmt.executeUpdate()
      // Unlike the other writes, the change is reported only when a row changed, and it happens
      // before the connection is closed.
      if(_numUpdates > 0) {
        this._db.handleTableChanged(listOf("ContentEntryProgress"))
      }
      _result = _numUpdates
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Passes a freshly opened connection to the adapter and returns the id the adapter yields, then
   * reports the table as changed.
   */
  public override fun insert(entity: ContentEntryProgress): Long {
    val _retVal = _insertAdapterContentEntryProgress_.insertAndReturnId(entity,
        this._db.openConnection())
    this._db.handleTableChanged(listOf("ContentEntryProgress"))
    return _retVal
  }

  /**
   * Same steps as insert, inside a suspending function.
   */
  public override suspend fun insertAsync(entity: ContentEntryProgress): Long {
    val _retVal = _insertAdapterContentEntryProgress_.insertAndReturnId(entity,
        this._db.openConnection())
    this._db.handleTableChanged(listOf("ContentEntryProgress"))
    return _retVal
  }

  /**
   * Hands the whole list and one new connection to the adapter, then reports the change even for
   * an empty list.
   */
  public override fun insertList(entityList: List<ContentEntryProgress>) {
    _insertAdapterContentEntryProgress_.insertList(entityList, this._db.openConnection())
    this._db.handleTableChanged(listOf("ContentEntryProgress"))
  }

  public override fun updateList(entityList: List<ContentEntryProgress>) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = this._db.openConnection()
      _stmt =
          _con.prepareStatement("UPDATE ContentEntryProgress SET contentEntryProgressActive = ?, contentEntryProgressContentEntryUid = ?, contentEntryProgressPersonUid = ?, contentEntryProgressProgress = ?, contentEntryProgressStatusFlag = ?, contentEntryProgressLocalChangeSeqNum = ?, contentEntryProgressMasterChangeSeqNum = ?, contentEntryProgressLastChangedBy = ? WHERE contentEntryProgressUid = ?")
      // With autoCommit off, the row updates become durable together at the single commit below
      // rather than one by one.
      _con.autoCommit = false
      // One prepared statement is reused for every entity, rebinding all nine parameters each
      // time; an empty list just commits with no updates.
      for(_entity in entityList) {
        _stmt.setBoolean(1, _entity.contentEntryProgressActive)
        _stmt.setLong(2, _entity.contentEntryProgressContentEntryUid)
        _stmt.setLong(3, _entity.contentEntryProgressPersonUid)
        _stmt.setInt(4, _entity.contentEntryProgressProgress)
        _stmt.setInt(5, _entity.contentEntryProgressStatusFlag)
        _stmt.setLong(6, _entity.contentEntryProgressLocalChangeSeqNum)
        _stmt.setLong(7, _entity.contentEntryProgressMasterChangeSeqNum)
        _stmt.setInt(8, _entity.contentEntryProgressLastChangedBy)
        _stmt.setLong(9, _entity.contentEntryProgressUid)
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
    // Reported after the finally block, so it runs once per call however many entities the list
    // held, and not when an exception escapes.
    this._db.handleTableChanged(listOf("ContentEntryProgress"))
  }

  /**
   * Same full-row update as updateAsync, but blocking and without returning the affected row
   * count.
   */
  public override fun update(entity: ContentEntryProgress) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = this._db.openConnection()
      _stmt =
          _con.prepareStatement("UPDATE ContentEntryProgress SET contentEntryProgressActive = ?, contentEntryProgressContentEntryUid = ?, contentEntryProgressPersonUid = ?, contentEntryProgressProgress = ?, contentEntryProgressStatusFlag = ?, contentEntryProgressLocalChangeSeqNum = ?, contentEntryProgressMasterChangeSeqNum = ?, contentEntryProgressLastChangedBy = ? WHERE contentEntryProgressUid = ?")
      _stmt.setBoolean(1, entity.contentEntryProgressActive)
      _stmt.setLong(2, entity.contentEntryProgressContentEntryUid)
      _stmt.setLong(3, entity.contentEntryProgressPersonUid)
      _stmt.setInt(4, entity.contentEntryProgressProgress)
      _stmt.setInt(5, entity.contentEntryProgressStatusFlag)
      _stmt.setLong(6, entity.contentEntryProgressLocalChangeSeqNum)
      _stmt.setLong(7, entity.contentEntryProgressMasterChangeSeqNum)
      _stmt.setInt(8, entity.contentEntryProgressLastChangedBy)
      _stmt.setLong(9, entity.contentEntryProgressUid)
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    this._db.handleTableChanged(listOf("ContentEntryProgress"))
  }
}
