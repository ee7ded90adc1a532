/*
 * Reads and writes LanguageVariant rows over JDBC, using connections that DoorDatabase opens. The
 * three insert methods share one EntityInsertionAdapter, and its SQL text and parameter binding
 * must agree on column order. Reads copy each column of a result row into a fresh LanguageVariant.
 * Each write method calls handleTableChanged with the table name once its SQL has run. The query
 * and update methods print any SQLException and rethrow it wrapped in RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.LanguageVariant

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

public class LanguageVariantDao_JdbcKt(
    public val _db: DoorDatabase
) : LanguageVariantDao() {
  /**
   * Shared by insert, insertAsync and insertList, and built with the database's jdbcDbType, which
   * also chooses the SQL text below.
   */
  public val _insertAdapterLanguageVariant_: EntityInsertionAdapter<LanguageVariant> = object :
      EntityInsertionAdapter<LanguageVariant>(_db.jdbcDbType) {
    // When jdbcDbType is 2, the uid placeholder becomes COALESCE(?, nextval of
    // LanguageVariant_langVariantUid_seq), so a null uid takes the next sequence value. RETURNING
    // langVariantUid is added only when returnsId is also true. For any other type the uid is a
    // plain placeholder.
    public override fun makeSql(returnsId: Boolean): String =
        "INSERT INTO LanguageVariant (langVariantUid,\n        langUid, countryCode, name, langVariantLocalChangeSeqNum, langVariantMasterChangeSeqNum,\n        langVariantLastChangedBy)\n    VALUES (" +
            "${when(_db.jdbcDbType) {
        2 -> "COALESCE(?,nextval('LanguageVariant_langVariantUid_seq'))"

        else -> "?"
      }}, ?, ?, ?, ?, ?,\n        ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING langVariantUid " else ""} "

    // Parameter indexes 1 to 7 must stay in step with the column list in makeSql; for example,
    // index 5 fills langVariantLocalChangeSeqNum.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LanguageVariant) {
      // A uid of 0 is bound as null so the database assigns one
      if(entity.langVariantUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.langVariantUid)
      }
      stmt.setLong(2, entity.langUid)
      stmt.setString(3, entity.countryCode)
      stmt.setString(4, entity.name)
      stmt.setLong(5, entity.langVariantLocalChangeSeqNum)
      stmt.setLong(6, entity.langVariantMasterChangeSeqNum)
      stmt.setInt(7, entity.langVariantLastChangedBy)
    }
  }

  /**
   * Returns the first row whose countryCode matches, or null when none does; LIMIT 1 keeps at most
   * one row even if several rows share the code.
   */
  public override fun findByCode(countryCode: String): LanguageVariant? {
    var _result: LanguageVariant? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM LanguageVariant WHERE countryCode = ? LIMIT 1")
      _stmtToClose = _stmt
      _stmt.setString(1, countryCode)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are read by name, so this mapping does not depend on the column order that SELECT
      // * yields.
      if(_resultSet.next()) {
        val tmp_langVariantUid = _resultSet.getLong("langVariantUid")
        val tmp_langUid = _resultSet.getLong("langUid")
        val tmp_countryCode = _resultSet.getString("countryCode")
        val tmp_name = _resultSet.getString("name")
        val tmp_langVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
        val tmp_langVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
        val tmp_langVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
        val _entity = LanguageVariant()
        _entity.langVariantUid = tmp_langVariantUid
        _entity.langUid = tmp_langUid
        _entity.countryCode = tmp_countryCode
        _entity.name = tmp_name
        _entity.langVariantLocalChangeSeqNum = tmp_langVariantLocalChangeSeqNum
        _entity.langVariantMasterChangeSeqNum = tmp_langVariantMasterChangeSeqNum
        _entity.langVariantLastChangedBy = tmp_langVariantLastChangedBy
        _result = _entity
      }
    }catch(_e: SQLException) {
      // Any SQL failure is logged and rethrown unchecked, so the caller gets a RuntimeException
      // instead of a null result.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closed in reverse order of opening; each one is null-checked because a failure can happen
      // before it is assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the id from the adapter's insertAndReturnId, then notifies listeners of
   * LanguageVariant; the notification runs only if the insert did not throw.
   */
  public override fun insert(entity: LanguageVariant): Long {
    val _retVal = _insertAdapterLanguageVariant_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("LanguageVariant"))
    return _retVal
  }

  /**
   * Runs the same steps as insert, inside a suspend function.
   */
  public override suspend fun insertAsync(entity: LanguageVariant): Long {
    val _retVal = _insertAdapterLanguageVariant_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("LanguageVariant"))
    return _retVal
  }

  /**
   * The adapter gets the whole list and one opened connection, and handleTableChanged runs once
   * for the whole list.
   */
  public override fun insertList(entityList: List<LanguageVariant>) {
    _insertAdapterLanguageVariant_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("LanguageVariant"))
  }

  public override fun updateList(entityList: List<LanguageVariant>) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection() ?: throw NullPointerException()
      _stmt = _con.prepareStatement("UPDATE LanguageVariant SET langUid = ?, countryCode = ?, name = ?, langVariantLocalChangeSeqNum = ?, langVariantMasterChangeSeqNum = ?, langVariantLastChangedBy = ? WHERE langVariantUid = ?" ) ?: throw NullPointerException()
      // Auto-commit is turned off so that every update in the list goes into the single commit
      // below; if an update throws, the SQLException skips that commit call.
      _con.autoCommit = false
      // The one prepared statement is rebound and executed for each entity; an empty list runs no
      // update but still commits and notifies.
      entityList.forEach { _entity ->
        _stmt.setLong(1, _entity.langUid)
        _stmt.setString(2, _entity.countryCode)
        _stmt.setString(3, _entity.name)
        _stmt.setLong(4, _entity.langVariantLocalChangeSeqNum)
        _stmt.setLong(5, _entity.langVariantMasterChangeSeqNum)
        _stmt.setInt(6, _entity.langVariantLastChangedBy)
        _stmt.setLong(7, _entity.langVariantUid)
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
    // Reached only after a successful commit, because a failure rethrows from the catch block.
    _db.handleTableChanged(listOf("LanguageVariant"))
  }

  public override fun update(entity: LanguageVariant) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection() ?: throw NullPointerException()
      _stmt = _con.prepareStatement("UPDATE LanguageVariant SET langUid = ?, countryCode = ?, name = ?, langVariantLocalChangeSeqNum = ?, langVariantMasterChangeSeqNum = ?, langVariantLastChangedBy = ? WHERE langVariantUid = ?" ) ?: throw NullPointerException()
      _stmt.setLong(1, entity.langUid)
      _stmt.setString(2, entity.countryCode)
      _stmt.setString(3, entity.name)
      _stmt.setLong(4, entity.langVariantLocalChangeSeqNum)
      _stmt.setLong(5, entity.langVariantMasterChangeSeqNum)
      _stmt.setInt(6, entity.langVariantLastChangedBy)
      // The uid only selects the row; a uid that matches no row updates nothing and raises no
      // error.
      _stmt.setLong(7, entity.langVariantUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("LanguageVariant"))
  }
}
