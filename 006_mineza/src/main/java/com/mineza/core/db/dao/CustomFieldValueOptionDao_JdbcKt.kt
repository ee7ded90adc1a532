/*
 * Reads and writes CustomFieldValueOption rows over JDBC for the Door database wrapper. All
 * inserts go through one shared EntityInsertionAdapter, which picks SQLite or PostgreSQL SQL and
 * binds the entity's ten fields in column order. Updates and the lookup by uid use hand-written
 * SQL over the same ten columns. The uid is bound first in the insert but last in the updates,
 * where it feeds the WHERE clause, so the bind numbers must follow the column order of each
 * statement.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.CustomFieldValueOption
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Implements the CustomFieldValueOptionDao operations against the DoorDatabase passed in; every
 * statement is prepared and run through _db.
 */
public class CustomFieldValueOptionDao_JdbcKt(
  public val _db: DoorDatabase,
) : CustomFieldValueOptionDao() {
  /**
   * One adapter instance serves insert, insertAsync and insertList, so a change to the insert
   * column list here affects all three.
   */
  public val _insertAdapterCustomFieldValueOption_: EntityInsertionAdapter<CustomFieldValueOption> =
      object : EntityInsertionAdapter<CustomFieldValueOption>(_db) {
    // Returns SQL chosen by the adapter's dbType. For SQLITE, returnsId is ignored. For POSTGRES
    // with returnsId true, " RETURNING customFieldValueOptionUid" is appended. Any other dbType
    // throws IllegalArgumentException.
    public override fun makeSql(returnsId: Boolean): String {
      val sql = when(this.dbType) {
        DoorDbType.SQLITE ->
            "INSERT INTO CustomFieldValueOption (customFieldValueOptionUid, customFieldValueOptionName, customFieldValueOptionFieldUid, customFieldValueOptionIcon, customFieldValueOptionMessageId, customFieldValueOptionActive, customFieldValueOptionMCSN, customFieldValueOptionLCSN, customFieldValueOptionLCB, customFieldValueLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        // COALESCE lets a null first parameter fall back to the next value of the uid sequence, so
        // a row inserted with uid 0 gets a new key, while a non-zero uid is stored as given.
        DoorDbType.POSTGRES -> "INSERT INTO CustomFieldValueOption (customFieldValueOptionUid, customFieldValueOptionName, customFieldValueOptionFieldUid, customFieldValueOptionIcon, customFieldValueOptionMessageId, customFieldValueOptionActive, customFieldValueOptionMCSN, customFieldValueOptionLCSN, customFieldValueOptionLCB, customFieldValueLct) VALUES(COALESCE(?,nextval('CustomFieldValueOption_customFieldValueOptionUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?)" + if(returnsId) { " RETURNING customFieldValueOptionUid" } else { "" }
        else -> throw IllegalArgumentException("Unsupported db type")
      }
      return sql
    }

    // Parameter numbers 1 to 10 must match the column order in makeSql; the SQLite and PostgreSQL
    // statements list the same columns in the same order, so one binding serves both.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomFieldValueOption) {
      // A uid of 0L means the key is not yet assigned and is sent as SQL NULL. For example, uid 0
      // binds null, while uid 42 binds 42 directly.
      if(entity.customFieldValueOptionUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.customFieldValueOptionUid)
      }

      stmt.setString(2, entity.customFieldValueOptionName)
      stmt.setLong(3, entity.customFieldValueOptionFieldUid)
      stmt.setString(4, entity.customFieldValueOptionIcon)
      stmt.setInt(5, entity.customFieldValueOptionMessageId)
      stmt.setBoolean(6, entity.customFieldValueOptionActive)
      stmt.setLong(7, entity.customFieldValueOptionMCSN)
      stmt.setLong(8, entity.customFieldValueOptionLCSN)
      stmt.setInt(9, entity.customFieldValueOptionLCB)
      stmt.setLong(10, entity.customFieldValueLct)
    }
  }

  /**
   * Returns the number of rows the UPDATE changed, which is 0 when no row has the entity's uid.
   * The IntRef carries the count out of the statement lambda; the statement runs once, so += adds
   * a single result to a starting value of 0.
   */
  public override suspend fun updateAsync(entity: CustomFieldValueOption): Int {
    val _result = Ref.IntRef()
    val _sql = "UPDATE CustomFieldValueOption SET customFieldValueOptionName = ?, customFieldValueOptionFieldUid = ?, customFieldValueOptionIcon = ?, customFieldValueOptionMessageId = ?, customFieldValueOptionActive = ?, customFieldValueOptionMCSN = ?, customFieldValueOptionLCSN = ?, customFieldValueOptionLCB = ?, customFieldValueLct = ? WHERE customFieldValueOptionUid = ?"
    _db.prepareAndUseStatementAsync(_sql) {
        _stmt ->
        _stmt.setString(1, entity.customFieldValueOptionName)
        _stmt.setLong(2, entity.customFieldValueOptionFieldUid)
        _stmt.setString(3, entity.customFieldValueOptionIcon)
        _stmt.setInt(4, entity.customFieldValueOptionMessageId)
        _stmt.setBoolean(5, entity.customFieldValueOptionActive)
        _stmt.setLong(6, entity.customFieldValueOptionMCSN)
        _stmt.setLong(7, entity.customFieldValueOptionLCSN)
        _stmt.setInt(8, entity.customFieldValueOptionLCB)
        _stmt.setLong(9, entity.customFieldValueLct)
        // The uid is bound last because it fills the WHERE placeholder after the nine SET columns;
        // the uid column itself is never rewritten.
        _stmt.setLong(10, entity.customFieldValueOptionUid)
        _result.element += _stmt.executeUpdateAsyncKmp()
    }

    return _result.element
  }

  /**
   * Returns the row whose uid equals the argument, or null when no row matches. Only the first
   * result row is read.
   */
  public override suspend fun findByUidAsync(uid: Long): CustomFieldValueOption? {
    val _result = Ref.ObjectRef<CustomFieldValueOption?>()
    _result.element = null
    // The default and PostgreSQL variants hold the same query apart from a trailing newline.
    val _stmtConfig = PreparedStatementConfig(sql = "SELECT * FROM CustomFieldValueOption WHERE customFieldValueOptionUid = ?", postgreSql = "SELECT * FROM CustomFieldValueOption WHERE customFieldValueOptionUid = ?\n")
    _db.prepareAndUseStatementAsync(_stmtConfig) {
        _stmt ->
        _stmt.setLong(1, uid)
        _stmt.executeQueryAsyncKmp().useResults {
            _resultSet ->
            if(_resultSet.next()) {
                // Every column is read into a local before the entity is built; columns are looked
                // up by name, so the order of SELECT * does not matter.
                val tmp_customFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
                val tmp_customFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
                val tmp_customFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
                val tmp_customFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
                val tmp_customFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
                val tmp_customFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
                val tmp_customFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
                val tmp_customFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
                val tmp_customFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
                val tmp_customFieldValueLct = _resultSet.getLong("customFieldValueLct")
                // The entity is built with its no-argument constructor and then filled field by
                // field, so any field not set here keeps its constructor default.
                val _entity = CustomFieldValueOption()
                _entity.customFieldValueOptionUid = tmp_customFieldValueOptionUid
                _entity.customFieldValueOptionName = tmp_customFieldValueOptionName
                _entity.customFieldValueOptionFieldUid = tmp_customFieldValueOptionFieldUid
                _entity.customFieldValueOptionIcon = tmp_customFieldValueOptionIcon
                _entity.customFieldValueOptionMessageId = tmp_customFieldValueOptionMessageId
                _entity.customFieldValueOptionActive = tmp_customFieldValueOptionActive
                _entity.customFieldValueOptionMCSN = tmp_customFieldValueOptionMCSN
                _entity.customFieldValueOptionLCSN = tmp_customFieldValueOptionLCSN
                _entity.customFieldValueOptionLCB = tmp_customFieldValueOptionLCB
                _entity.customFieldValueLct = tmp_customFieldValueLct
                _result.element = _entity
            }
        }
    }

    return _result.element
  }

  /**
   * Blocking insert that returns the Long produced by the adapter's insertAndReturnId for this
   * entity.
   */
  public override fun insert(entity: CustomFieldValueOption): Long {
    val _retVal = _insertAdapterCustomFieldValueOption_.insertAndReturnId(entity)
    return _retVal
  }

  /**
   * Suspending counterpart of insert, using the adapter's async insert.
   */
  public override suspend fun insertAsync(entity: CustomFieldValueOption): Long {
    val _retVal = _insertAdapterCustomFieldValueOption_.insertAndReturnIdAsync(entity)
    return _retVal
  }

  /**
   * Hands the whole list to the adapter and returns nothing, so no generated keys come back to the
   * caller.
   */
  public override fun insertList(entityList: List<CustomFieldValueOption>): Unit {
    _insertAdapterCustomFieldValueOption_.insertList(entityList)
  }

  /**
   * Prepares the UPDATE once and runs it again for each entity, rebinding all ten parameters each
   * time. An empty list runs no update, and the changed-row counts are not collected.
   */
  public override fun updateList(entityList: List<CustomFieldValueOption>): Unit {
    val _sql = "UPDATE CustomFieldValueOption SET customFieldValueOptionName = ?, customFieldValueOptionFieldUid = ?, customFieldValueOptionIcon = ?, customFieldValueOptionMessageId = ?, customFieldValueOptionActive = ?, customFieldValueOptionMCSN = ?, customFieldValueOptionLCSN = ?, customFieldValueOptionLCB = ?, customFieldValueLct = ? WHERE customFieldValueOptionUid = ?"
    _db.prepareAndUseStatement(_sql) {
        _stmt ->
        entityList.forEach{
            entity ->
            _stmt.setString(1, entity.customFieldValueOptionName)
            _stmt.setLong(2, entity.customFieldValueOptionFieldUid)
            _stmt.setString(3, entity.customFieldValueOptionIcon)
            _stmt.setInt(4, entity.customFieldValueOptionMessageId)
            _stmt.setBoolean(5, entity.customFieldValueOptionActive)
            _stmt.setLong(6, entity.customFieldValueOptionMCSN)
            _stmt.setLong(7, entity.customFieldValueOptionLCSN)
            _stmt.setInt(8, entity.customFieldValueOptionLCB)
            _stmt.setLong(9, entity.customFieldValueLct)
            _stmt.setLong(10, entity.customFieldValueOptionUid)
            // Each entity is updated by its own executeUpdate call, so entities are written in
            // list order, one statement run per element.
            _stmt.executeUpdate()
        }
    }
  }

  /**
   * Blocking form of updateAsync with the same SQL and bind order; it discards the changed-row
   * count, so a uid with no matching row passes without any signal.
   */
  public override fun update(entity: CustomFieldValueOption): Unit {
    val _sql = "UPDATE CustomFieldValueOption SET customFieldValueOptionName = ?, customFieldValueOptionFieldUid = ?, customFieldValueOptionIcon = ?, customFieldValueOptionMessageId = ?, customFieldValueOptionActive = ?, customFieldValueOptionMCSN = ?, customFieldValueOptionLCSN = ?, customFieldValueOptionLCB = ?, customFieldValueLct = ? WHERE customFieldValueOptionUid = ?"
    _db.prepareAndUseStatement(_sql) {
        _stmt ->
        _stmt.setString(1, entity.customFieldValueOptionName)
        _stmt.setLong(2, entity.customFieldValueOptionFieldUid)
        _stmt.setString(3, entity.customFieldValueOptionIcon)
        _stmt.setInt(4, entity.customFieldValueOptionMessageId)
        _stmt.setBoolean(5, entity.customFieldValueOptionActive)
        _stmt.setLong(6, entity.customFieldValueOptionMCSN)
        _stmt.setLong(7, entity.customFieldValueOptionLCSN)
        _stmt.setInt(8, entity.customFieldValueOptionLCB)
        _stmt.setLong(9, entity.customFieldValueLct)
        _stmt.setLong(10, entity.customFieldValueOptionUid)
        _stmt.executeUpdate()
    }
  }
}
