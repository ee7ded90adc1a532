/*
 * Implements CourseTerminology data access over JDBC for SQLite and PostgreSQL, choosing the SQL
 * text by database type. Reads turn result rows into CourseTerminology objects by column name.
 * Writes go through one shared insertion adapter or through UPDATE statements whose parameter
 * order matches their SQL. Two replicate methods queue rows into CourseTerminologyReplicate for
 * destination nodes whose recorded version differs from ctLct. The paged query returns live data
 * tied to the CourseTerminology table and filled by CourseTerminologyResultReader.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.CourseTerminology
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("REDUNDANT_PROJECTION", "UNCHECKED_CAST", "LocalVariableName")
class CourseTerminologyDao_JdbcKt(
    val _db: DoorDatabase
) : CourseTerminologyDao() {
  /**
   * Builds the insert SQL for each database type and binds entities to it. insert, insertAsync and
   * insertList all use this one adapter, so a change to the column list must be made here and in
   * the binding order below together.
   */
  val _insertAdapterCourseTerminology_: EntityInsertionAdapter<CourseTerminology> =
      object : EntityInsertionAdapter<CourseTerminology>(_db) {
    // For PostgreSQL, a null first parameter falls back to the next sequence value, and RETURNING
    // ctUid is added only when the caller wants the new id. SQLite binds ctUid as given. Any other
    // database type throws IllegalArgumentException.
    override fun makeSql(returnsId: Boolean): String {
      val _stringBuilder = StringBuilder()
      when(this.dbType) {
        DoorDbType.SQLITE -> _stringBuilder.append("INSERT INTO CourseTerminology (ctUid, ctTitle, ctTerminology, ctLct) VALUES(?, ?, ?, ?)")
        DoorDbType.POSTGRES -> {
          _stringBuilder.append("INSERT INTO CourseTerminology (ctUid, ctTitle, ctTerminology, ctLct) VALUES(COALESCE(?,nextval('CourseTerminology_ctUid_seq')), ?, ?, ?)")
                  if(returnsId) {
                      _stringBuilder.append(" RETURNING ctUid")
                  }
        }
        else -> throw IllegalArgumentException("Unsupported db type")
      }
      return _stringBuilder.toString()
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CourseTerminology) {
      val _tmp_ctUid = entity.ctUid
      // A zero uid is bound as null so the database assigns the primary key
      if(_tmp_ctUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, _tmp_ctUid)
      }
      // Parameter positions 2 to 4 follow the column order ctTitle, ctTerminology, ctLct in
      // makeSql.
      stmt.setString(2, entity.ctTitle)
      stmt.setString(3, entity.ctTerminology)
      stmt.setLong(4, entity.ctLct)
    }
  }

  public override suspend fun replicateOnNewNode(newNodeId: Long): Unit {
    // Selects every row whose ctLct differs from the ctVersionId recorded for this destination,
    // with a missing record counting as 0. So ctLct 7 with no record is queued, and ctLct 7 with
    // ctVersionId 7 is skipped. The conflict clause sits inside an SQL comment in the default
    // text. So only the PostgreSQL text sets ctPending on an existing pair, while the default text
    // uses REPLACE.
    val _stmtConfig = PreparedStatementConfig("""
     REPLACE INTO CourseTerminologyReplicate(ctPk, ctDestination)
      SELECT DISTINCT CourseTerminology.ctUid AS ctPk,
             ? AS ctDestination
        FROM CourseTerminology
       WHERE CourseTerminology.ctLct != COALESCE(
             (SELECT ctVersionId
                FROM CourseTerminologyReplicate
               WHERE ctPk = CourseTerminology.ctUid
                 AND ctDestination = ?), 0) 
      /*psql ON CONFLICT(ctPk, ctDestination) DO UPDATE
             SET ctPending = true
      */       
    """, postgreSql = """INSERT INTO CourseTerminologyReplicate(ctPk, ctDestination)
      SELECT DISTINCT CourseTerminology.ctUid AS ctPk,
             ? AS ctDestination
        FROM CourseTerminology
       WHERE CourseTerminology.ctLct != COALESCE(
             (SELECT ctVersionId
                FROM CourseTerminologyReplicate
               WHERE ctPk = CourseTerminology.ctUid
                 AND ctDestination = ?), 0) 
       ON CONFLICT(ctPk, ctDestination) DO UPDATE
             SET ctPending = true
             
    
""")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      _stmt.setLong(1, newNodeId)
      // The same node id fills both the destination column and the subquery filter, so both
      // placeholders must be set.
      _stmt.setLong(2, newNodeId)
      _stmt.executeUpdate()
    }

  }

  public override suspend fun replicateOnChange(): Unit {
    // Takes changed rows from ChangeLog entries with chTableId 450 and pairs each with every
    // UserSession whose usStatus is 1. It leaves out the client node id read from the first
    // SyncNode row. As in replicateOnNewNode, a row is queued only when its ctLct differs from the
    // version recorded for that destination.
    val _stmtConfig = PreparedStatementConfig("""
 REPLACE INTO CourseTerminologyReplicate(ctPk, ctDestination)
  SELECT DISTINCT CourseTerminology.ctUid AS ctUid,
         UserSession.usClientNodeId AS ctDestination
    FROM ChangeLog
         JOIN CourseTerminology
             ON ChangeLog.chTableId = 450
                AND ChangeLog.chEntityPk = CourseTerminology.ctUid
         JOIN UserSession ON UserSession.usStatus = 1
   WHERE UserSession.usClientNodeId != (
         SELECT nodeClientId 
           FROM SyncNode
          LIMIT 1)
     AND CourseTerminology.ctLct != COALESCE(
         (SELECT ctVersionId
            FROM CourseTerminologyReplicate
           WHERE ctPk = CourseTerminology.ctUid
             AND ctDestination = UserSession.usClientNodeId), 0)
 /*psql ON CONFLICT(ctPk, ctDestination) DO UPDATE
     SET ctPending = true
  */               
    """, postgreSql = """INSERT INTO CourseTerminologyReplicate(ctPk, ctDestination)
  SELECT DISTINCT CourseTerminology.ctUid AS ctUid,
         UserSession.usClientNodeId AS ctDestination
    FROM ChangeLog
         JOIN CourseTerminology
             ON ChangeLog.chTableId = 450
                AND ChangeLog.chEntityPk = CourseTerminology.ctUid
         JOIN UserSession ON UserSession.usStatus = 1
   WHERE UserSession.usClientNodeId != (
         SELECT nodeClientId 
           FROM SyncNode
          LIMIT 1)
     AND CourseTerminology.ctLct != COALESCE(
         (SELECT ctVersionId
            FROM CourseTerminologyReplicate
           WHERE ctPk = CourseTerminology.ctUid
             AND ctDestination = UserSession.usClientNodeId), 0)
  ON CONFLICT(ctPk, ctDestination) DO UPDATE
     SET ctPending = true
                 
    
""")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      _stmt.executeUpdate()
    }

  }

  /**
   * Returns a paging factory. getData and getLength each build live data registered on the
   * CourseTerminology table, and both use the same ctTitle ordering.
   */
  public override fun findAllCourseTerminology(): DoorDataSourceFactory<Int, CourseTerminology> {
    val _result = object : DoorDataSourceFactory<Int, CourseTerminology>() {
      override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<CourseTerminology>> {
        val _liveData = DoorLiveDataImpl<List<CourseTerminology>>(this@CourseTerminologyDao_JdbcKt._db, listOf("CourseTerminology")) {
          val _liveResult = Ref.ObjectRef<List<CourseTerminology>>()
          // Starts as an empty ArrayList so the reader can cast it to MutableList and append to
          // it, and so an empty page yields an empty list.
          _liveResult.element = ArrayList<CourseTerminology>()
          val _stmtConfig = PreparedStatementConfig("""
        SELECT * FROM (SELECT *
         FROM CourseTerminology
     ORDER BY ctTitle) AS _PagingData LIMIT ? OFFSET ?
    """)
          this@CourseTerminologyDao_JdbcKt._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
            _stmt.setInt(1, _limit)
            _stmt.setInt(2, _offset)
            _stmt.executeQuery().use(CourseTerminologyResultReader(_liveResult))
          }
          _liveResult.element
        }
        return _liveData
      }

      override fun getLength(): DoorLiveData<Int> {
        val _liveData = DoorLiveDataImpl<Int>(this@CourseTerminologyDao_JdbcKt._db, listOf("CourseTerminology")) {
          // Stays 0 if the count query returns no row.
          var _liveResult = 0
          val _stmtConfig = PreparedStatementConfig("""
        SELECT COUNT(*) FROM (SELECT *
         FROM CourseTerminology
     ORDER BY ctTitle) AS _PagingCount
    """)
          this@CourseTerminologyDao_JdbcKt._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
            _stmt.executeQuery().use { _resultSet ->
              if(_resultSet.next()) {
                _liveResult = _resultSet.getInt(1)
              }
            }
          }
          _liveResult
        }
        return _liveData
      }
    }
    return _result as DoorDataSourceFactory<Int, CourseTerminology>
  }

  /**
   * Runs on the calling thread, unlike the suspend reads, and reads every row into a new list
   * ordered by ctTitle.
   */
  public override fun findAllCourseTerminologyList(): List<CourseTerminology> {
    val _result = ArrayList<CourseTerminology>()
    val _stmtConfig = PreparedStatementConfig("""
        SELECT *
         FROM CourseTerminology
     ORDER BY ctTitle   
    """, postgreSql = """
        SELECT *
         FROM CourseTerminology
     ORDER BY ctTitle   
    
""")
    _db.prepareAndUseStatement(_stmtConfig) { _stmt ->
      _stmt.executeQuery().use { _resultSet ->
        while(_resultSet.next()) {
          val _entity = CourseTerminology()
          _entity.ctUid = _resultSet.getLong("ctUid")
          _entity.ctTitle = _resultSet.getString("ctTitle")
          _entity.ctTerminology = _resultSet.getString("ctTerminology")
          _entity.ctLct = _resultSet.getLong("ctLct")
          _result.add(_entity)
        }
      }
    }
    return _result as List<CourseTerminology>
  }

  /**
   * Finds the terminology the class points to through clazzTerminologyUid. Only the first row is
   * read. Null comes back when no class has this uid or its terminology uid matches no row.
   */
  public override suspend fun getTerminologyForClazz(clazzUid: Long): CourseTerminology? {
    var _result: CourseTerminology? = null
    val _stmtConfig = PreparedStatementConfig("""
        SELECT *
          FROM CourseTerminology
               JOIN Clazz 
               ON Clazz.clazzTerminologyUid = CourseTerminology.ctUid
         WHERE Clazz.clazzUid = ?
    """, postgreSql = """
        SELECT *
          FROM CourseTerminology
               JOIN Clazz 
               ON Clazz.clazzTerminologyUid = CourseTerminology.ctUid
         WHERE Clazz.clazzUid = ?
    
""")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      _stmt.setLong(1, clazzUid)
      _stmt.executeQuery().use { _resultSet ->
        if(_resultSet.next()) {
          val _entity = CourseTerminology()
          _entity.ctUid = _resultSet.getLong("ctUid")
          _entity.ctTitle = _resultSet.getString("ctTitle")
          _entity.ctTerminology = _resultSet.getString("ctTerminology")
          _entity.ctLct = _resultSet.getLong("ctLct")
          _result = _entity
        }
      }
    }
    return _result
  }

  public override suspend fun findByUidAsync(uid: Long): CourseTerminology? {
    // Stays null when no row has this uid.
    var _result: CourseTerminology? = null
    val _stmtConfig = PreparedStatementConfig("""
        SELECT * 
         FROM CourseTerminology 
        WHERE ctUid = ?
        """, postgreSql = """
        SELECT * 
         FROM CourseTerminology 
        WHERE ctUid = ?
        
""")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      _stmt.setLong(1, uid)
      _stmt.executeQuery().use { _resultSet ->
        if(_resultSet.next()) {
          val _entity = CourseTerminology()
          _entity.ctUid = _resultSet.getLong("ctUid")
          _entity.ctTitle = _resultSet.getString("ctTitle")
          _entity.ctTerminology = _resultSet.getString("ctTerminology")
          _entity.ctLct = _resultSet.getLong("ctLct")
          _result = _entity
        }
      }
    }
    return _result
  }

  public override suspend fun updateAsync(entity: CourseTerminology): Int {
    // Holds the number of rows the UPDATE changed, so 0 tells the caller that no row had this
    // ctUid.
    var _result: Int = 0
    val _sql = "UPDATE CourseTerminology SET ctTitle = ?, ctTerminology = ?, ctLct = ? WHERE ctUid = ?"
    _db.prepareAndUseStatementAsync(_sql) { _stmt ->
      _stmt.setString(1, entity.ctTitle)
      _stmt.setString(2, entity.ctTerminology)
      _stmt.setLong(3, entity.ctLct)
      // ctUid is bound last because it fills the WHERE placeholder after the three SET columns.
      _stmt.setLong(4, entity.ctUid)
      _result += _stmt.executeUpdate()
    }
    return _result
  }

  public override fun insert(entity: CourseTerminology): Long {
    // Returns the id the adapter reports for the insert. A zero ctUid is bound as null so the
    // database supplies the key.
    val _retVal = _insertAdapterCourseTerminology_.insertAndReturnId(entity)
    return _retVal
  }

  public override suspend fun insertAsync(entity: CourseTerminology): Long {
    val _retVal = _insertAdapterCourseTerminology_.insertAndReturnIdAsync(entity)
    return _retVal
  }

  public override fun insertList(entityList: List<CourseTerminology>): Unit {
    _insertAdapterCourseTerminology_.insertList(entityList)
  }

  public override fun updateList(entityList: List<CourseTerminology>): Unit {
    val _sql = "UPDATE CourseTerminology SET ctTitle = ?, ctTerminology = ?, ctLct = ? WHERE ctUid = ?"
    // One prepared statement is reused for each entity, and each row is executed separately. An
    // empty list executes nothing, and the per-row counts are discarded.
    _db.prepareAndUseStatement(_sql) { _stmt ->
      for(_entity in entityList) {
        _stmt.setString(1, _entity.ctTitle)
        _stmt.setString(2, _entity.ctTerminology)
        _stmt.setLong(3, _entity.ctLct)
        _stmt.setLong(4, _entity.ctUid)
        _stmt.executeUpdate()
      }
    }
  }

  /**
   * Runs the same statement as updateAsync but blocks the calling thread and does not return the
   * affected row count.
   */
  public override fun update(entity: CourseTerminology): Unit {
    val _sql = "UPDATE CourseTerminology SET ctTitle = ?, ctTerminology = ?, ctLct = ? WHERE ctUid = ?"
    _db.prepareAndUseStatement(_sql) { _stmt ->
      _stmt.setString(1, entity.ctTitle)
      _stmt.setString(2, entity.ctTerminology)
      _stmt.setLong(3, entity.ctLct)
      _stmt.setLong(4, entity.ctUid)
      _stmt.executeUpdate()
    }
  }
}
