/*
 * Reads, inserts and updates CustomFieldValue rows through JDBC statements on the shared
 * DoorDatabase, with a blocking and a suspending form of each operation. Every insert path goes
 * through one EntityInsertionAdapter, which builds the INSERT text for the current database type
 * and binds the nine columns in a fixed order. Lookups map result-set columns back onto a new
 * entity by column name, and updates bind the same columns with the primary key moved to the end.
 * The only state held is the database handle and that adapter.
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
import com.mineza.lib.db.entities.CustomFieldValue
import java.sql.PreparedStatement

@Suppress("REDUNDANT_PROJECTION", "LocalVariableName")
public class CustomFieldValueDao_JdbcKt(
  public val _db: DoorDatabase
) : CustomFieldValueDao() {
  /**
   * Shared by insert, insertAsync, insertList and insertListAsync, so the column list in makeSql
   * and the parameter indexes in bindPreparedStmtToEntity must stay in the same order; changing
   * one without the other shifts every value into the wrong column.
   */
  public val _insertAdapterCustomFieldValue_: EntityInsertionAdapter<CustomFieldValue> =
      object : EntityInsertionAdapter<CustomFieldValue>(_db) {
    // Builds the INSERT text for the current dbType. On SQLite the text is the same whether or not
    // an id is requested. On Postgres with returnsId true it reads "...
    // VALUES(COALESCE(?,nextval(...)), ?, ...) RETURNING customFieldValueUid".
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder("INSERT INTO CustomFieldValue (customFieldValueUid, customFieldValueFieldUid, customFieldValueEntityUid, customFieldValueValue, customFieldValueCustomFieldValueOptionUid, customFieldValueMCSN, customFieldValueLCSN, customFieldValueLCB, customFieldLct) VALUES(")
      when (dbType) {
        DoorDbType.SQLITE ->         sb.append("?, ?, ?, ?, ?, ?, ?, ?, ?")
        // On Postgres the first placeholder is wrapped in COALESCE, so a null bound uid falls back
        // to the next value of the sequence.
        DoorDbType.POSTGRES ->         sb.append("COALESCE(?,nextval('CustomFieldValue_customFieldValueUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?")
        else -> throw IllegalArgumentException("Unsupported db type")
      }
      sb.append(")")
      // The RETURNING clause is only appended for Postgres; the SQLite text never carries it.
      if(returnsId && dbType == DoorDbType.POSTGRES) {
        sb.append(" RETURNING customFieldValueUid")
      }
      return sb.toString()
    }

    public override fun bindPreparedStmtToEntity(_stmt: PreparedStatement,
        entity: CustomFieldValue) {
      // A uid of 0 is bound as SQL NULL, so on Postgres the COALESCE above takes a fresh sequence
      // value. Any non-zero uid, for example 42, is inserted as given.
      if(entity.customFieldValueUid == 0L) {
        _stmt.setObject(1, null)
      } else {
        _stmt.setLong(1, entity.customFieldValueUid)
      }
      // Indexes 2 to 9 follow the column order written in makeSql: field uid, entity uid, value,
      // option uid, MCSN, LCSN, LCB and then Lct.
      _stmt.setLong(2, entity.customFieldValueFieldUid)
      _stmt.setLong(3, entity.customFieldValueEntityUid)
      _stmt.setString(4, entity.customFieldValueValue)
      _stmt.setLong(5, entity.customFieldValueCustomFieldValueOptionUid)
      _stmt.setLong(6, entity.customFieldValueMCSN)
      _stmt.setLong(7, entity.customFieldValueLCSN)
      _stmt.setInt(8, entity.customFieldValueLCB)
      _stmt.setLong(9, entity.customFieldLct)
    }
  }

  /**
   * Returns the row whose field uid and entity uid both match, or null when none does. Only the
   * first row is read, and the query has no ORDER BY, so if several rows match, which one is
   * returned is not fixed by this code.
   */
  public override suspend fun findValueByCustomFieldUidAndEntityUid(fieldUid: Long, entityUid: Long):
      CustomFieldValue? {
    var _result: CustomFieldValue? = null
    // The Postgres text differs from the default only by a trailing newline.
    val _stmtConfig = PreparedStatementConfig("SELECT * FROM CustomFieldValue WHERE customFieldValueFieldUid = ? AND  customFieldValueEntityUid = ? ", postgreSql = "SELECT * FROM CustomFieldValue WHERE customFieldValueFieldUid = ? AND  customFieldValueEntityUid = ? \n")
    _db.prepareAndUseStatementAsync(_stmtConfig) {
      _stmt ->
      _stmt.setLong(1, fieldUid)
      _stmt.setLong(2, entityUid)
      _stmt.executeQueryAsyncKmp().useResults{
        _resultSet ->
        if(_resultSet.next()) {
          // Columns are read by name, so the column order produced by SELECT * does not matter for
          // this mapping.
          var _tmp_customFieldValueUid = _resultSet.getLong("customFieldValueUid")
          var _tmp_customFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
          var _tmp_customFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
          var _tmp_customFieldValueValue = _resultSet.getString("customFieldValueValue")
          var _tmp_customFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
          var _tmp_customFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
          var _tmp_customFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
          var _tmp_customFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
          var _tmp_customFieldLct = _resultSet.getLong("customFieldLct")
          var _entity = CustomFieldValue()
          _entity.customFieldValueUid = _tmp_customFieldValueUid
          _entity.customFieldValueFieldUid = _tmp_customFieldValueFieldUid
          _entity.customFieldValueEntityUid = _tmp_customFieldValueEntityUid
          _entity.customFieldValueValue = _tmp_customFieldValueValue
          _entity.customFieldValueCustomFieldValueOptionUid = _tmp_customFieldValueCustomFieldValueOptionUid
          _entity.customFieldValueMCSN = _tmp_customFieldValueMCSN
          _entity.customFieldValueLCSN = _tmp_customFieldValueLCSN
          _entity.customFieldValueLCB = _tmp_customFieldValueLCB
          _entity.customFieldLct = _tmp_customFieldLct
          _result = _entity
        }
      }
    }
    return _result
  }

  /**
   * Same query and mapping as findValueByCustomFieldUidAndEntityUid, but it blocks on executeQuery
   * instead of suspending.
   */
  public override fun findValueByCustomFieldUidAndEntityUidSync(fieldUid: Long, entityUid: Long):
      CustomFieldValue? {
    var _result: CustomFieldValue? = null
    val _stmtConfig = PreparedStatementConfig("SELECT * FROM CustomFieldValue WHERE customFieldValueFieldUid = ? AND  customFieldValueEntityUid = ? ", postgreSql = "SELECT * FROM CustomFieldValue WHERE customFieldValueFieldUid = ? AND  customFieldValueEntityUid = ? \n")
    _db.prepareAndUseStatement(_stmtConfig) {
            _stmt ->
      _stmt.setLong(1, fieldUid)
      _stmt.setLong(2, entityUid)
      _stmt.executeQuery().useResults{
        _resultSet ->
        if(_resultSet.next()) {
          var _tmp_customFieldValueUid = _resultSet.getLong("customFieldValueUid")
          var _tmp_customFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
          var _tmp_customFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
          var _tmp_customFieldValueValue = _resultSet.getString("customFieldValueValue")
          var _tmp_customFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
          var _tmp_customFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
          var _tmp_customFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
          var _tmp_customFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
          var _tmp_customFieldLct = _resultSet.getLong("customFieldLct")
          var _entity = CustomFieldValue()
          _entity.customFieldValueUid = _tmp_customFieldValueUid
          _entity.customFieldValueFieldUid = _tmp_customFieldValueFieldUid
          _entity.customFieldValueEntityUid = _tmp_customFieldValueEntityUid
          _entity.customFieldValueValue = _tmp_customFieldValueValue
          _entity.customFieldValueCustomFieldValueOptionUid = _tmp_customFieldValueCustomFieldValueOptionUid
          _entity.customFieldValueMCSN = _tmp_customFieldValueMCSN
          _entity.customFieldValueLCSN = _tmp_customFieldValueLCSN
          _entity.customFieldValueLCB = _tmp_customFieldValueLCB
          _entity.customFieldLct = _tmp_customFieldLct
          _result = _entity
        }
      }
    }
    return _result
  }

  /**
   * Delegates to the adapter, so the uid-0 rule and the Postgres sequence fallback apply to every
   * element.
   */
  public override suspend fun insertListAsync(entityList: List<CustomFieldValue>) {
    _insertAdapterCustomFieldValue_.insertListAsync(entityList)
  }

  /**
   * Reuses one prepared statement and runs a separate UPDATE for each entity in list order,
   * without batching. An empty list executes nothing.
   */
  public override suspend fun updateListAsync(entityList: List<CustomFieldValue>) {
    val _sql =
            "UPDATE CustomFieldValue SET customFieldValueFieldUid = ?, customFieldValueEntityUid = ?, customFieldValueValue = ?, customFieldValueCustomFieldValueOptionUid = ?, customFieldValueMCSN = ?, customFieldValueLCSN = ?, customFieldValueLCB = ?, customFieldLct = ? WHERE customFieldValueUid = ?"
    _db.prepareAndUseStatementAsync(_sql) {
      _stmt ->
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.customFieldValueFieldUid)
        _stmt.setLong(2, _entity.customFieldValueEntityUid)
        _stmt.setString(3, _entity.customFieldValueValue)
        _stmt.setLong(4, _entity.customFieldValueCustomFieldValueOptionUid)
        _stmt.setLong(5, _entity.customFieldValueMCSN)
        _stmt.setLong(6, _entity.customFieldValueLCSN)
        _stmt.setInt(7, _entity.customFieldValueLCB)
        _stmt.setLong(8, _entity.customFieldLct)
        // The uid is bound last because it fills the WHERE placeholder. An entity whose uid
        // matches no row updates zero rows and raises no error here.
        _stmt.setLong(9, _entity.customFieldValueUid)
        _stmt.executeUpdateAsyncKmp()
      }
    }
  }

  /**
   * Returns whatever id insertAndReturnId yields, which on Postgres comes from the RETURNING
   * clause that makeSql adds when an id is requested.
   */
  public override fun insert(entity: CustomFieldValue): Long {
    val _retVal = _insertAdapterCustomFieldValue_.insertAndReturnId(entity)
    return _retVal
  }

  /**
   * Suspending form of insert; it builds the same SQL and binds in the same way through the
   * adapter.
   */
  public override suspend fun insertAsync(entity: CustomFieldValue): Long =
      _insertAdapterCustomFieldValue_.insertAndReturnIdAsync(entity)

  public override fun insertList(entityList: List<CustomFieldValue>) {
    _insertAdapterCustomFieldValue_.insertList(entityList)
  }

  /**
   * Blocking form of updateListAsync. It queues one parameter set per entity with addBatch and
   * sends them all in a single executeBatch, instead of executing each one separately.
   */
  public override fun updateList(entityList: List<CustomFieldValue>) {
    val _sql =
            "UPDATE CustomFieldValue SET customFieldValueFieldUid = ?, customFieldValueEntityUid = ?, customFieldValueValue = ?, customFieldValueCustomFieldValueOptionUid = ?, customFieldValueMCSN = ?, customFieldValueLCSN = ?, customFieldValueLCB = ?, customFieldLct = ? WHERE customFieldValueUid = ?"
    _db.prepareAndUseStatement(_sql) {
      _stmt ->
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.customFieldValueFieldUid)
        _stmt.setLong(2, _entity.customFieldValueEntityUid)
        _stmt.setString(3, _entity.customFieldValueValue)
        _stmt.setLong(4, _entity.customFieldValueCustomFieldValueOptionUid)
        _stmt.setLong(5, _entity.customFieldValueMCSN)
        _stmt.setLong(6, _entity.customFieldValueLCSN)
        _stmt.setInt(7, _entity.customFieldValueLCB)
        _stmt.setLong(8, _entity.customFieldLct)
        _stmt.setLong(9, _entity.customFieldValueUid)
        _stmt.addBatch()
      }
      // The batch runs only after every entity has been bound; the per-row update counts it
      // returns are discarded.
      _stmt.executeBatch()
    }
  }

  /**
   * Updates every non-key column of the single row whose uid equals entity.customFieldValueUid,
   * using the same binding order as updateList.
   */
  public override fun update(entity: CustomFieldValue) {
    val _sql =
            "UPDATE CustomFieldValue SET customFieldValueFieldUid = ?, customFieldValueEntityUid = ?, customFieldValueValue = ?, customFieldValueCustomFieldValueOptionUid = ?, customFieldValueMCSN = ?, customFieldValueLCSN = ?, customFieldValueLCB = ?, customFieldLct = ? WHERE customFieldValueUid = ?"
    _db.prepareAndUseStatement(_sql) {
      _stmt ->
      _stmt.setLong(1, entity.customFieldValueFieldUid)
      _stmt.setLong(2, entity.customFieldValueEntityUid)
      _stmt.setString(3, entity.customFieldValueValue)
      _stmt.setLong(4, entity.customFieldValueCustomFieldValueOptionUid)
      _stmt.setLong(5, entity.customFieldValueMCSN)
      _stmt.setLong(6, entity.customFieldValueLCSN)
      _stmt.setInt(7, entity.customFieldValueLCB)
      _stmt.setLong(8, entity.customFieldLct)
      _stmt.setLong(9, entity.customFieldValueUid)
      _stmt.executeUpdate()
    }
  }
}
