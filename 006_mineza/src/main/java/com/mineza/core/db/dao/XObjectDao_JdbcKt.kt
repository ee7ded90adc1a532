/*
 * Implements the XObjectEntity data access over JDBC through a DoorDatabase, picking the SQLite or
 * the Postgres text of each statement. Reads map result columns by name into a new XObjectEntity.
 * Inserts go through one shared insertion adapter whose SQL and parameter binding are defined
 * here, while updates bind fields in SET order with the uid last for the WHERE clause. Two suspend
 * methods fill XObjectEntityReplicate with (entity, destination node) pairs whose xObjectLct
 * differs from the version recorded for that destination. No state is held apart from _db and the
 * adapter; everything else lives in the database.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.XObjectEntity
import java.sql.PreparedStatement

class XObjectDao_JdbcKt(
    public val _db: DoorDatabase
) : XObjectDao() {
  /**
   * Shared by insert, insertAsync and insertList, so any change to its SQL or binding affects all
   * three.
   */
  public val _insertAdapterXObjectEntity_: EntityInsertionAdapter<XObjectEntity> = object :
      EntityInsertionAdapter<XObjectEntity>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      // Any dbType other than SQLITE or POSTGRES throws IllegalArgumentException when the SQL is
      // built.
      val sql = when(dbType) {
        // The SQLite text has no RETURNING clause, so returnsId does not change it.
        DoorDbType.SQLITE ->
            "INSERT INTO XObjectEntity (xObjectUid, objectType, objectId, definitionType, interactionType, correctResponsePattern, objectContentEntryUid, objectStatementRefUid, xObjectMasterChangeSeqNum, xObjectocalChangeSeqNum, xObjectLastChangedBy, xObjectLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        // COALESCE lets a NULL uid fall back to the next value of XObjectEntity_xObjectUid_seq,
        // and RETURNING xObjectUid is appended only when returnsId is true.
        DoorDbType.POSTGRES ->
            "INSERT INTO XObjectEntity (xObjectUid, objectType, objectId, definitionType, interactionType, correctResponsePattern, objectContentEntryUid, objectStatementRefUid, xObjectMasterChangeSeqNum, xObjectocalChangeSeqNum, xObjectLastChangedBy, xObjectLct) VALUES(COALESCE(?,nextval('XObjectEntity_xObjectUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId) " RETURNING xObjectUid" else ""}"
        else -> throw IllegalArgumentException("Unsupported db type")
      }
      return sql
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: XObjectEntity) {
      // A uid of 0 is bound as NULL so the database assigns one. For example, uid 0 on Postgres
      // becomes nextval of the sequence, while uid 42 is stored as 42.
      if(entity.xObjectUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.xObjectUid)
      }
      // Indices 2 to 12 follow the column order in makeSql, so reordering either side shifts
      // values into the wrong columns.
      stmt.setString(2, entity.objectType)
      stmt.setString(3, entity.objectId)
      stmt.setString(4, entity.definitionType)
      stmt.setString(5, entity.interactionType)
      stmt.setString(6, entity.correctResponsePattern)
      stmt.setLong(7, entity.objectContentEntryUid)
      stmt.setLong(8, entity.objectStatementRefUid)
      stmt.setLong(9, entity.xObjectMasterChangeSeqNum)
      stmt.setLong(10, entity.xObjectocalChangeSeqNum)
      stmt.setInt(11, entity.xObjectLastChangedBy)
      stmt.setLong(12, entity.xObjectLct)
    }
  }

  public override suspend fun replicateOnNewNode(newNodeId: Long) {
    // Queues every XObjectEntity row for the new node unless its xObjectLct equals the
    // xoeVersionId already stored for that node. A missing replicate row counts as version 0. For
    // example, xObjectLct 500 with no row is queued, and a row holding 500 is skipped. A row whose
    // xObjectLct is 0 and has no replicate row is not queued, because 0 != 0 is false. In the
    // SQLite text the ON CONFLICT part is an SQL comment and is ignored; REPLACE INTO is used
    // instead.
    val _stmtConfig = PreparedStatementConfig("""
     REPLACE INTO XObjectEntityReplicate(xoePk, xoeDestination)
      SELECT DISTINCT XObjectEntity.xObjectUid AS xoePk,
             ? AS xoeDestination
        FROM XObjectEntity
       WHERE XObjectEntity.xObjectLct != COALESCE(
             (SELECT xoeVersionId
                FROM XObjectEntityReplicate
               WHERE xoePk = XObjectEntity.xObjectUid
                 AND xoeDestination = ?), 0) 
      /*psql ON CONFLICT(xoePk, xoeDestination) DO UPDATE
             SET xoePending = true
      */       
    """,
        postgreSql = """INSERT INTO XObjectEntityReplicate(xoePk, xoeDestination)
      SELECT DISTINCT XObjectEntity.xObjectUid AS xoePk,
             ? AS xoeDestination
        FROM XObjectEntity
       WHERE XObjectEntity.xObjectLct != COALESCE(
             (SELECT xoeVersionId
                FROM XObjectEntityReplicate
               WHERE xoePk = XObjectEntity.xObjectUid
                 AND xoeDestination = ?), 0) 
       ON CONFLICT(xoePk, xoeDestination) DO UPDATE
             SET xoePending = true
             
    
"""
          )
    // Both placeholders take the same node id: the first is the inserted destination and the
    // second scopes the version lookup.
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      _stmt.setLong(1, newNodeId)
      _stmt.setLong(2, newNodeId)
      _stmt.executeUpdate()
    }
  }

  public override suspend fun replicateOnChange() {
    // Joins ChangeLog rows with chTableId 64 to their XObjectEntity and pairs each with every
    // UserSession whose usStatus is 1. It then keeps only pairs whose usClientNodeId differs from
    // the first SyncNode.nodeClientId and whose xObjectLct differs from the recorded version, or
    // from 0 when none is recorded. If SyncNode is empty, the subquery yields NULL, the !=
    // comparison is never true, and nothing is inserted. On Postgres, ON CONFLICT needs a unique
    // constraint on (xoePk, xoeDestination) and sets xoePending to true on existing rows.
    val _stmtConfig = PreparedStatementConfig("""
 REPLACE INTO XObjectEntityReplicate(xoePk, xoeDestination)
  SELECT DISTINCT XObjectEntity.xObjectUid AS xoeUid,
         UserSession.usClientNodeId AS xoeDestination
    FROM ChangeLog
         JOIN XObjectEntity
             ON ChangeLog.chTableId = 64
                AND ChangeLog.chEntityPk = XObjectEntity.xObjectUid
         JOIN UserSession ON UserSession.usStatus = 1
   WHERE UserSession.usClientNodeId != (
         SELECT nodeClientId 
           FROM SyncNode
          LIMIT 1)
     AND XObjectEntity.xObjectLct != COALESCE(
         (SELECT xoeVersionId
            FROM XObjectEntityReplicate
           WHERE xoePk = XObjectEntity.xObjectUid
             AND xoeDestination = UserSession.usClientNodeId), 0)
 /*psql ON CONFLICT(xoePk, xoeDestination) DO UPDATE
     SET xoePending = true
  */               
    """,
        postgreSql = """INSERT INTO XObjectEntityReplicate(xoePk, xoeDestination)
  SELECT DISTINCT XObjectEntity.xObjectUid AS xoeUid,
         UserSession.usClientNodeId AS xoeDestination
    FROM ChangeLog
         JOIN XObjectEntity
             ON ChangeLog.chTableId = 64
                AND ChangeLog.chEntityPk = XObjectEntity.xObjectUid
         JOIN UserSession ON UserSession.usStatus = 1
   WHERE UserSession.usClientNodeId != (
         SELECT nodeClientId 
           FROM SyncNode
          LIMIT 1)
     AND XObjectEntity.xObjectLct != COALESCE(
         (SELECT xoeVersionId
            FROM XObjectEntityReplicate
           WHERE xoePk = XObjectEntity.xObjectUid
             AND xoeDestination = UserSession.usClientNodeId), 0)
  ON CONFLICT(xoePk, xoeDestination) DO UPDATE
     SET xoePending = true
                 
    
"""
          )
    // The statement has no placeholders, so it is executed without binding anything.
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      _stmt.executeUpdate()
    }
  }

  @Suppress("DEPRECATION")
  public override fun findByObjectId(id: String?): XObjectEntity? {
    // Stays null when no row matches; if several rows share the objectId, only the first returned
    // is used.
    var _result: XObjectEntity? = null
    val _stmtConfig = PreparedStatementConfig("SELECT * from XObjectEntity WHERE objectId = ?",
        postgreSql = "SELECT * from XObjectEntity WHERE objectId = ?\n")
    _db.prepareAndUseStatement(_stmtConfig) { _stmt ->
      _stmt.setString(1, id)
      _stmt.executeQuery().useResults { _resultSet ->
        if(_resultSet.next()) {
          // Columns are read by name, so the order of SELECT * does not matter. JDBC getLong and
          // getInt return 0 for SQL NULL.
          val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
          val tmp_objectType = _resultSet.getString("objectType")
          val tmp_objectId = _resultSet.getString("objectId")
          val tmp_definitionType = _resultSet.getString("definitionType")
          val tmp_interactionType = _resultSet.getString("interactionType")
          val tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
          val tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
          val tmp_objectStatementRefUid = _resultSet.getLong("objectStatementRefUid")
          val tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
          val tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
          val tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
          val tmp_xObjectLct = _resultSet.getLong("xObjectLct")
          val _entity = XObjectEntity()
          _entity.xObjectUid = tmp_xObjectUid
          _entity.objectType = tmp_objectType
          _entity.objectId = tmp_objectId
          _entity.definitionType = tmp_definitionType
          _entity.interactionType = tmp_interactionType
          _entity.correctResponsePattern = tmp_correctResponsePattern
          _entity.objectContentEntryUid = tmp_objectContentEntryUid
          _entity.objectStatementRefUid = tmp_objectStatementRefUid
          _entity.xObjectMasterChangeSeqNum = tmp_xObjectMasterChangeSeqNum
          _entity.xObjectocalChangeSeqNum = tmp_xObjectocalChangeSeqNum
          _entity.xObjectLastChangedBy = tmp_xObjectLastChangedBy
          _entity.xObjectLct = tmp_xObjectLct
          _result = _entity
        }
      }
    }
    return _result
  }

  @Suppress("DEPRECATION")
  public override fun findByXobjectUid(xObjectUid: Long): XObjectEntity? {
    // Stays null when no row has this uid, so callers must handle a missing entity.
    var _result: XObjectEntity? = null
    val _stmtConfig = PreparedStatementConfig("SELECT * from XObjectEntity WHERE xObjectUid = ?",
        postgreSql = "SELECT * from XObjectEntity WHERE xObjectUid = ?\n")
    _db.prepareAndUseStatement(_stmtConfig) { _stmt ->
      _stmt.setLong(1, xObjectUid)
      _stmt.executeQuery().useResults { _resultSet ->
        if(_resultSet.next()) {
          val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
          val tmp_objectType = _resultSet.getString("objectType")
          val tmp_objectId = _resultSet.getString("objectId")
          val tmp_definitionType = _resultSet.getString("definitionType")
          val tmp_interactionType = _resultSet.getString("interactionType")
          val tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
          val tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
          val tmp_objectStatementRefUid = _resultSet.getLong("objectStatementRefUid")
          val tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
          val tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
          val tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
          val tmp_xObjectLct = _resultSet.getLong("xObjectLct")
          val _entity = XObjectEntity()
          _entity.xObjectUid = tmp_xObjectUid
          _entity.objectType = tmp_objectType
          _entity.objectId = tmp_objectId
          _entity.definitionType = tmp_definitionType
          _entity.interactionType = tmp_interactionType
          _entity.correctResponsePattern = tmp_correctResponsePattern
          _entity.objectContentEntryUid = tmp_objectContentEntryUid
          _entity.objectStatementRefUid = tmp_objectStatementRefUid
          _entity.xObjectMasterChangeSeqNum = tmp_xObjectMasterChangeSeqNum
          _entity.xObjectocalChangeSeqNum = tmp_xObjectocalChangeSeqNum
          _entity.xObjectLastChangedBy = tmp_xObjectLastChangedBy
          _entity.xObjectLct = tmp_xObjectLct
          _result = _entity
        }
      }
    }
    return _result
  }

  public override fun insert(entity: XObjectEntity): Long {
    // Returns whatever id the adapter reports, which with uid 0 is the id assigned during the
    // insert.
    val _retVal = _insertAdapterXObjectEntity_.insertAndReturnId(entity)
    return _retVal
  }

  public override suspend fun insertAsync(entity: XObjectEntity): Long {
    // Suspending counterpart of insert that uses the same adapter SQL and binding.
    val _retVal = _insertAdapterXObjectEntity_.insertAndReturnIdAsync(entity)
    return _retVal
  }

  public override fun insertList(entityList: List<XObjectEntity>) {
    // Does not return ids, so generated uids for entities inserted with uid 0 are not reported
    // back here.
    _insertAdapterXObjectEntity_.insertList(entityList)
  }

  public override fun updateList(entityList: List<XObjectEntity>) {
    // The same text as in update: eleven SET values, then the uid as parameter 12 for the WHERE
    // clause.
    val _sql = "UPDATE XObjectEntity SET objectType = ?, objectId = ?, definitionType = ?, interactionType = ?, correctResponsePattern = ?, objectContentEntryUid = ?, objectStatementRefUid = ?, xObjectMasterChangeSeqNum = ?, xObjectocalChangeSeqNum = ?, xObjectLastChangedBy = ?, xObjectLct = ? WHERE xObjectUid = ?"
    // One prepared statement is reused for the whole list, and rows are executed one by one in
    // list order. An empty list executes nothing.
    _db.prepareAndUseStatement(_sql) { _stmt ->
      for(_entity in entityList) {
        _stmt.setString(1, _entity.objectType)
        _stmt.setString(2, _entity.objectId)
        _stmt.setString(3, _entity.definitionType)
        _stmt.setString(4, _entity.interactionType)
        _stmt.setString(5, _entity.correctResponsePattern)
        _stmt.setLong(6, _entity.objectContentEntryUid)
        _stmt.setLong(7, _entity.objectStatementRefUid)
        _stmt.setLong(8, _entity.xObjectMasterChangeSeqNum)
        _stmt.setLong(9, _entity.xObjectocalChangeSeqNum)
        _stmt.setInt(10, _entity.xObjectLastChangedBy)
        _stmt.setLong(11, _entity.xObjectLct)
        // A uid that matches no row updates nothing and raises no error.
        _stmt.setLong(12, _entity.xObjectUid)
        _stmt.executeUpdate()
      }
    }
  }

  public override fun update(entity: XObjectEntity) {
    // Writes every column except xObjectUid, which only selects the row, so the uid itself cannot
    // be changed this way.
    val _sql = "UPDATE XObjectEntity SET objectType = ?, objectId = ?, definitionType = ?, interactionType = ?, correctResponsePattern = ?, objectContentEntryUid = ?, objectStatementRefUid = ?, xObjectMasterChangeSeqNum = ?, xObjectocalChangeSeqNum = ?, xObjectLastChangedBy = ?, xObjectLct = ? WHERE xObjectUid = ?"
    _db.prepareAndUseStatement(_sql) { _stmt ->
      _stmt.setString(1, entity.objectType)
      _stmt.setString(2, entity.objectId)
      _stmt.setString(3, entity.definitionType)
      _stmt.setString(4, entity.interactionType)
      _stmt.setString(5, entity.correctResponsePattern)
      _stmt.setLong(6, entity.objectContentEntryUid)
      _stmt.setLong(7, entity.objectStatementRefUid)
      _stmt.setLong(8, entity.xObjectMasterChangeSeqNum)
      _stmt.setLong(9, entity.xObjectocalChangeSeqNum)
      _stmt.setInt(10, entity.xObjectLastChangedBy)
      _stmt.setLong(11, entity.xObjectLct)
      _stmt.setLong(12, entity.xObjectUid)
      // executeUpdate's affected-row count is discarded, so a missing row goes unnoticed by
      // callers.
      _stmt.executeUpdate()
    }
  }
}
