/*
 * Implements CustomFieldValueOptionDao over JDBC connections opened from a DoorDatabase. All three
 * insert methods go through one shared EntityInsertionAdapter, which builds the INSERT text for
 * the current database type and binds the nine columns. The update and lookup methods prepare
 * their own statements inline, using the same column order. Each write method calls
 * handleTableChanged for the CustomFieldValueOption table only after its SQL runs without
 * throwing. The update and lookup methods print any SQLException and rethrow it wrapped in a
 * RuntimeException, so their callers never see a checked exception.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CustomFieldValueOption

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class CustomFieldValueOptionDao_JdbcKt(
        val _db: DoorDatabase
) : CustomFieldValueOptionDao() {

  /**
   * The adapter is created once per dao and reused by insert, insertAsync and insertList; makeSql
   * checks the database type on every call.
   */
  val _insertAdapterCustomFieldValueOption_: EntityInsertionAdapter<CustomFieldValueOption> =
      object : EntityInsertionAdapter<CustomFieldValueOption>(_db.getJdbcDbType()) {
    public override fun makeSql(returnsId: Boolean): String {
      var _stmt = "INSERT INTO CustomFieldValueOption\n" + 
              "        (customFieldValueOptionUid, customFieldValueOptionName, customFieldValueOptionFieldUid,\n" + 
              "        customFieldValueOptionIcon, customFieldValueOptionMessageId, customFieldValueOptionActive,\n" + 
              "        customFieldValueOptionMCSN, customFieldValueOptionLCSN, customFieldValueOptionLCB)\n" + 
              "    VALUES ("
      // On Postgres a null first parameter falls back to the uid sequence. For example, an entity
      // with uid 0 is bound as null, and COALESCE(NULL, nextval(...)) then supplies the new key.
      // Other database types get a bare placeholder instead.
      _stmt += when(_db.getJdbcDbType()) {
        DoorDbType.POSTGRES -> "COALESCE(?,nextval('CustomFieldValueOption_customFieldValueOptionUid_seq'))"
        else -> "?"
      }
      _stmt += ", ?, ?, ?, ?, ?, ?, ?, ?)\n" + 
              "\n" + 
              "     "
      // The RETURNING clause is added only on Postgres and only when the caller asks for the
      // generated id.
      if(_db.getJdbcDbType() == DoorDbType.POSTGRES && returnsId) {
        _stmt += ((" RETURNING customFieldValueOptionUid "))
      }
      _stmt += (" ")
      return _stmt
    }

    // Parameter indexes 1 to 9 must match the column list written by makeSql; reordering either
    // side alone would send values to the wrong columns.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomFieldValueOption) {
      // A zero uid is left null so the database generates one
      if(entity.customFieldValueOptionUid == 0L){
        stmt.setObject(1, null)
      }else{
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
    }
  }

  /**
   * Returns the count reported by executeUpdate, which is 0 when no row has the given uid.
   */
  public override suspend fun updateAsync(entity: CustomFieldValueOption): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // The uid is bound last because it sits in the WHERE clause after the eight SET columns, so
      // the uid column itself is never changed.
      _stmt = _con.prepareStatement("UPDATE CustomFieldValueOption SET customFieldValueOptionName = ?, customFieldValueOptionFieldUid = ?, customFieldValueOptionIcon = ?, customFieldValueOptionMessageId = ?, customFieldValueOptionActive = ?, customFieldValueOptionMCSN = ?, customFieldValueOptionLCSN = ?, customFieldValueOptionLCB = ? WHERE customFieldValueOptionUid = ?")
      _stmt.setString(1, entity.customFieldValueOptionName)
      _stmt.setLong(2, entity.customFieldValueOptionFieldUid)
      _stmt.setString(3, entity.customFieldValueOptionIcon)
      _stmt.setInt(4, entity.customFieldValueOptionMessageId)
      _stmt.setBoolean(5, entity.customFieldValueOptionActive)
      _stmt.setLong(6, entity.customFieldValueOptionMCSN)
      _stmt.setLong(7, entity.customFieldValueOptionLCSN)
      _stmt.setInt(8, entity.customFieldValueOptionLCB)
      _stmt.setLong(9, entity.customFieldValueOptionUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The finally block still closes the statement and connection, and the table-change notice
      // below is skipped.
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    // Observers are notified after any successful run, even when no row matched and the count is
    // 0.
    _db.handleTableChanged(listOf("CustomFieldValueOption"))
    return _result
  }

  /**
   * Returns null when no row has the uid; if several rows matched, only the first one read is
   * mapped.
   */
  public override suspend fun findByUidAsync(uid: Long): CustomFieldValueOption? {
    var _result: CustomFieldValueOption? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM CustomFieldValueOption WHERE customFieldValueOptionUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_customFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
        val tmp_customFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
        val tmp_customFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
        val tmp_customFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
        val tmp_customFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
        val tmp_customFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
        val tmp_customFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
        val tmp_customFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
        val tmp_customFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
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
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in the reverse of their opening order, and each is skipped when the
      // failure came before it was created.
      if(_resultSetToClose != null)_resultSetToClose.close()
      if(_stmtToClose != null)_stmtToClose.close()
      if(_conToClose != null)_conToClose.close()
    }
    return _result
  }

  public override fun insert(entity: CustomFieldValueOption): Long {
    // The id comes from the adapter, and the notification runs only if that call returns without
    // throwing.
    val _retVal = _insertAdapterCustomFieldValueOption_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("CustomFieldValueOption"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: CustomFieldValueOption): Long {
    val _retVal = _insertAdapterCustomFieldValueOption_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("CustomFieldValueOption"))
    return _retVal
  }

  public override fun insertList(entityList: List<CustomFieldValueOption>) {
    // List inserts return no ids; the whole list goes to the adapter on one opened connection, and
    // the table is notified once afterwards.
    _insertAdapterCustomFieldValueOption_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("CustomFieldValueOption"))
  }

  public override fun updateList(entityList: List<CustomFieldValueOption>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE CustomFieldValueOption SET customFieldValueOptionName = ?, customFieldValueOptionFieldUid = ?, customFieldValueOptionIcon = ?, customFieldValueOptionMessageId = ?, customFieldValueOptionActive = ?, customFieldValueOptionMCSN = ?, customFieldValueOptionLCSN = ?, customFieldValueOptionLCB = ? WHERE customFieldValueOptionUid = ?")
      // With auto-commit off, the per-entity updates form one transaction that takes effect only
      // at the commit below; an SQLException in the loop skips that commit.
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setString(1, _entity.customFieldValueOptionName)
        _stmt.setLong(2, _entity.customFieldValueOptionFieldUid)
        _stmt.setString(3, _entity.customFieldValueOptionIcon)
        _stmt.setInt(4, _entity.customFieldValueOptionMessageId)
        _stmt.setBoolean(5, _entity.customFieldValueOptionActive)
        _stmt.setLong(6, _entity.customFieldValueOptionMCSN)
        _stmt.setLong(7, _entity.customFieldValueOptionLCSN)
        _stmt.setInt(8, _entity.customFieldValueOptionLCB)
        _stmt.setLong(9, _entity.customFieldValueOptionUid)
        _stmt.executeUpdate()
      }
      // An empty list still reaches this commit and the notification below, although nothing has
      // changed.
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    _db.handleTableChanged(listOf("CustomFieldValueOption"))
  }

  /**
   * Same statement and binding as updateAsync, but this version blocks and does not return the
   * affected row count.
   */
  public override fun update(entity: CustomFieldValueOption) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE CustomFieldValueOption SET customFieldValueOptionName = ?, customFieldValueOptionFieldUid = ?, customFieldValueOptionIcon = ?, customFieldValueOptionMessageId = ?, customFieldValueOptionActive = ?, customFieldValueOptionMCSN = ?, customFieldValueOptionLCSN = ?, customFieldValueOptionLCB = ? WHERE customFieldValueOptionUid = ?")
      _stmt.setString(1, entity.customFieldValueOptionName)
      _stmt.setLong(2, entity.customFieldValueOptionFieldUid)
      _stmt.setString(3, entity.customFieldValueOptionIcon)
      _stmt.setInt(4, entity.customFieldValueOptionMessageId)
      _stmt.setBoolean(5, entity.customFieldValueOptionActive)
      _stmt.setLong(6, entity.customFieldValueOptionMCSN)
      _stmt.setLong(7, entity.customFieldValueOptionLCSN)
      _stmt.setInt(8, entity.customFieldValueOptionLCB)
      _stmt.setLong(9, entity.customFieldValueOptionUid)
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    _db.handleTableChanged(listOf("CustomFieldValueOption"))
  }
}
