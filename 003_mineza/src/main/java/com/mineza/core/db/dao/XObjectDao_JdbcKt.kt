/*
 * Reads and writes XObjectEntity rows over plain JDBC for the DoorDatabase it is given. Each
 * lookup opens a connection and runs one parameterised SELECT. It copies the first row's columns
 * into a new XObjectEntity, then closes the result set, statement and connection in a finally
 * block. Inserts go through one shared EntityInsertionAdapter, whose SQL text depends on the
 * database's jdbcDbType. Updates bind the entity's fields into a fixed UPDATE keyed on xObjectUid.
 * Each write calls handleTableChanged with the table name only after the write returns, and
 * lookups and updates wrap any SQLException in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.XObjectEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Takes the database in its constructor and uses it both to open a new connection per call and to
 * send table-change notices; apart from the insert adapter it keeps no state between calls.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "RedundantVisibilityModifier", "FunctionName", "RemoveRedundantQualifierName")
public class XObjectDao_JdbcKt(
    public val _db: DoorDatabase
) : XObjectDao() {
  /**
   * Built once per DAO from the database's jdbcDbType. insert, insertAsync and insertList all
   * share it: makeSql supplies the statement text and bindPreparedStmtToEntity fills its ten
   * parameters.
   */
  public val _insertAdapterXObjectEntity_: EntityInsertionAdapter<XObjectEntity> = object :
      EntityInsertionAdapter<XObjectEntity>(_db.jdbcDbType) {
    // The ten placeholders must match the ten set calls in bindPreparedStmtToEntity, in the same
    // order. RETURNING is appended only when jdbcDbType is 2 and returnsId is also true; on any
    // other type the key placeholder is bare and no RETURNING clause is added.
    public override fun makeSql(returnsId: Boolean): String {
      // db type 2 uses a sequence for the primary key and can return the generated id
      val sql = "INSERT INTO XObjectEntity (xObjectUid, objectType,\n        objectId, definitionType, interactionType, correctResponsePattern, objectContentEntryUid,\n        xObjectMasterChangeSeqNum, xObjectocalChangeSeqNum, xObjectLastChangedBy)\n    VALUES (" +
          (if(_db.jdbcDbType == 2) {
            "COALESCE(?,nextval('XObjectEntity_xObjectUid_seq'))"
          } else {
            "?"
          }) +
          ", ?, ?, ?, ?, ?, ?, ?,\n        ?, ?)\n\n     " +
          (if(_db.jdbcDbType == 2 && returnsId) " RETURNING xObjectUid " else "") +
          " "
      return sql
    }

    // Parameter indexes follow the column order of the INSERT in makeSql, starting at 1.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: XObjectEntity) {
      // A uid of 0 counts as unset and is bound as SQL NULL, so on type 2 the COALESCE draws the
      // next sequence value. For example, uid 0 becomes null and then nextval, while uid 42 is
      // inserted as 42.
      if(entity.xObjectUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.xObjectUid)
      }

      stmt.setString(2, entity.objectType)

      stmt.setString(3, entity.objectId)

      stmt.setString(4, entity.definitionType)

      stmt.setString(5, entity.interactionType)

      stmt.setString(6, entity.correctResponsePattern)

      // The numeric fields are bound with setLong and setInt, so they are always written as values
      // and never as NULL.
      stmt.setLong(7, entity.objectContentEntryUid)

      stmt.setLong(8, entity.xObjectMasterChangeSeqNum)

      stmt.setLong(9, entity.xObjectocalChangeSeqNum)

      stmt.setInt(10, entity.xObjectLastChangedBy)

    }
  }

  /**
   * Reads only the first matching row. If several rows share the objectId the rest are ignored,
   * and if none match the result stays null. A null id compared with = ? matches no row in SQL.
   */
  public override fun findByObjectId(id: String?): XObjectEntity? {
    var _result: XObjectEntity? = null
    // Each resource is recorded in a nullable var right after it opens, so if an earlier step
    // throws, the finally block closes only what was actually created.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * from XObjectEntity WHERE objectId = ?")
      _stmtToClose = _stmt
      _stmt.setString(1, id)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        var tmp_xObjectUid: Long
        var tmp_objectType: String?
        var tmp_objectId: String?
        var tmp_definitionType: String?
        var tmp_interactionType: String?
        var tmp_correctResponsePattern: String?
        var tmp_objectContentEntryUid: Long
        var tmp_xObjectMasterChangeSeqNum: Long
        var tmp_xObjectocalChangeSeqNum: Long
        var tmp_xObjectLastChangedBy: Int
        // Long and Int columns are read without a wasNull check, so a SQL NULL in them arrives as
        // 0.
        tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        tmp_objectType = _resultSet.getString("objectType")
        // wasNull reports on the column read just before it, so each check must come directly
        // after its getString.
        if(_resultSet.wasNull()) {
          tmp_objectType = null
        }
        tmp_objectId = _resultSet.getString("objectId")
        if(_resultSet.wasNull()) {
          tmp_objectId = null
        }
        tmp_definitionType = _resultSet.getString("definitionType")
        if(_resultSet.wasNull()) {
          tmp_definitionType = null
        }
        tmp_interactionType = _resultSet.getString("interactionType")
        if(_resultSet.wasNull()) {
          tmp_interactionType = null
        }
        tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
        if(_resultSet.wasNull()) {
          tmp_correctResponsePattern = null
        }
        tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        // The entity is built with its no-arg constructor and then filled field by field from the
        // temporaries.
        val _entity = XObjectEntity()
        _entity.xObjectUid = tmp_xObjectUid
        _entity.objectType = tmp_objectType
        _entity.objectId = tmp_objectId
        _entity.definitionType = tmp_definitionType
        _entity.interactionType = tmp_interactionType
        _entity.correctResponsePattern = tmp_correctResponsePattern
        _entity.objectContentEntryUid = tmp_objectContentEntryUid
        _entity.xObjectMasterChangeSeqNum = tmp_xObjectMasterChangeSeqNum
        _entity.xObjectocalChangeSeqNum = tmp_xObjectocalChangeSeqNum
        _entity.xObjectLastChangedBy = tmp_xObjectLastChangedBy
        _result = _entity
      }
    } catch(_ex: SQLException) {
        // The trace is printed, then the SQLException is wrapped so callers get an unchecked
        // RuntimeException that carries the original as its cause.
        _ex.printStackTrace()
        throw RuntimeException(_ex)
    } finally {
        // Closes in the reverse of the opening order: result set, statement, connection.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
    }
    // Null means no row matched.
    return _result
  }

  /**
   * Same flow as findByObjectId, but keyed on xObjectUid, the column that makeSql fills from the
   * sequence and returns as the id.
   */
  public override fun findByXobjectUid(xObjectUid: Long): XObjectEntity? {
    var _result: XObjectEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * from XObjectEntity WHERE xObjectUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, xObjectUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        var tmp_xObjectUid: Long
        var tmp_objectType: String?
        var tmp_objectId: String?
        var tmp_definitionType: String?
        var tmp_interactionType: String?
        var tmp_correctResponsePattern: String?
        var tmp_objectContentEntryUid: Long
        var tmp_xObjectMasterChangeSeqNum: Long
        var tmp_xObjectocalChangeSeqNum: Long
        var tmp_xObjectLastChangedBy: Int
        tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        tmp_objectType = _resultSet.getString("objectType")
        if(_resultSet.wasNull()) {
          tmp_objectType = null
        }
        tmp_objectId = _resultSet.getString("objectId")
        if(_resultSet.wasNull()) {
          tmp_objectId = null
        }
        tmp_definitionType = _resultSet.getString("definitionType")
        if(_resultSet.wasNull()) {
          tmp_definitionType = null
        }
        tmp_interactionType = _resultSet.getString("interactionType")
        if(_resultSet.wasNull()) {
          tmp_interactionType = null
        }
        tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
        if(_resultSet.wasNull()) {
          tmp_correctResponsePattern = null
        }
        tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        val _entity = XObjectEntity()
        _entity.xObjectUid = tmp_xObjectUid
        _entity.objectType = tmp_objectType
        _entity.objectId = tmp_objectId
        _entity.definitionType = tmp_definitionType
        _entity.interactionType = tmp_interactionType
        _entity.correctResponsePattern = tmp_correctResponsePattern
        _entity.objectContentEntryUid = tmp_objectContentEntryUid
        _entity.xObjectMasterChangeSeqNum = tmp_xObjectMasterChangeSeqNum
        _entity.xObjectocalChangeSeqNum = tmp_xObjectocalChangeSeqNum
        _entity.xObjectLastChangedBy = tmp_xObjectLastChangedBy
        _result = _entity
      }
    } catch(_ex: SQLException) {
        _ex.printStackTrace()
        // Same wrapping as in findByObjectId; the finally block below still runs before the
        // exception leaves the method.
        throw RuntimeException(_ex)
    } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
    }
    return _result
  }

  /**
   * Opens a new connection and hands it to the adapter, which runs the INSERT and returns the id.
   * handleTableChanged runs only if insertAndReturnId returns without throwing.
   */
  public override fun insert(entity: XObjectEntity): Long {
    val _retVal = _insertAdapterXObjectEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("XObjectEntity"))
    return _retVal
  }

  /**
   * Same steps as insert. Nothing in the body suspends, so the JDBC work runs on the calling
   * coroutine's thread.
   */
  public override suspend fun insertAsync(entity: XObjectEntity): Long {
    val _retVal = _insertAdapterXObjectEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("XObjectEntity"))
    return _retVal
  }

  /**
   * Writes the whole list through the adapter on one newly opened connection. It sends a single
   * change notice for the table, even when the list is empty.
   */
  public override fun insertList(entityList: List<XObjectEntity>) {
    _insertAdapterXObjectEntity_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("XObjectEntity"))
  }

  /**
   * Runs one UPDATE per entity on the same prepared statement, rebinding all ten parameters each
   * time, and commits once at the end so the rows are written in one transaction.
   */
  public override fun updateList(entityList: List<XObjectEntity>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("UPDATE XObjectEntity SET objectType = ?, objectId = ?, definitionType = ?, interactionType = ?, correctResponsePattern = ?, objectContentEntryUid = ?, xObjectMasterChangeSeqNum = ?, xObjectocalChangeSeqNum = ?, xObjectLastChangedBy = ? WHERE xObjectUid = ?")
        // Autocommit is turned off before the loop so the per-row updates stay pending until the
        // single commit. If any update throws, the commit is never reached.
        _con.autoCommit = false
        for(_entity in entityList) {
            _stmt.setString(1, _entity.objectType)
            _stmt.setString(2, _entity.objectId)
            _stmt.setString(3, _entity.definitionType)
            _stmt.setString(4, _entity.interactionType)
            _stmt.setString(5, _entity.correctResponsePattern)
            _stmt.setLong(6, _entity.objectContentEntryUid)
            _stmt.setLong(7, _entity.xObjectMasterChangeSeqNum)
            _stmt.setLong(8, _entity.xObjectocalChangeSeqNum)
            _stmt.setInt(9, _entity.xObjectLastChangedBy)
            // The key is the last parameter because WHERE comes after SET. An entity whose uid
            // matches no row updates nothing and raises no error.
            _stmt.setLong(10, _entity.xObjectUid)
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
    // Reached only after a successful commit, because the catch rethrows.
    _db.handleTableChanged(listOf("XObjectEntity"))
  }

  /**
   * Single-row form of updateList. It leaves autocommit as the connection supplies it and issues
   * no explicit commit.
   */
  public override fun update(entity: XObjectEntity): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("UPDATE XObjectEntity SET objectType = ?, objectId = ?, definitionType = ?, interactionType = ?, correctResponsePattern = ?, objectContentEntryUid = ?, xObjectMasterChangeSeqNum = ?, xObjectocalChangeSeqNum = ?, xObjectLastChangedBy = ? WHERE xObjectUid = ?")
        _stmt.setString(1, entity.objectType)
        _stmt.setString(2, entity.objectId)
        _stmt.setString(3, entity.definitionType)
        _stmt.setString(4, entity.interactionType)
        _stmt.setString(5, entity.correctResponsePattern)
        _stmt.setLong(6, entity.objectContentEntryUid)
        _stmt.setLong(7, entity.xObjectMasterChangeSeqNum)
        _stmt.setLong(8, entity.xObjectocalChangeSeqNum)
        _stmt.setInt(9, entity.xObjectLastChangedBy)
        _stmt.setLong(10, entity.xObjectUid)
        _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Called only when the UPDATE did not throw, and it runs even if zero rows matched.
    _db.handleTableChanged(listOf("XObjectEntity"))
  }
}
