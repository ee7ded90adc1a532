/*
 * Maps CustomField entities to and from the CustomField table over JDBC for SQLite and Postgres.
 * Every insert goes through one insertion adapter built in the constructor. That adapter picks the
 * SQL for the database type and binds sixteen columns in a fixed order. Updates write the same
 * columns, keyed by customFieldUid. Lookups select one row by uid and hand the result set to
 * CustomFieldResultSetReader, which fills a reference holder that the method then returns. In each
 * statement, the column order in the SQL text must match the parameter indexes bound after it.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.CustomField
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "LocalVariableName", "FunctionName")
public class CustomFieldDao_JdbcKt(
  public val _db: DoorDatabase,
) : CustomFieldDao() {
  /**
   * Shared by insert, insertAsync and insertList, and assigned once in init, so every insert path
   * uses the same SQL and binding.
   */
  public val _insertAdapterCustomField_: EntityInsertionAdapter<CustomField>
  init {
    this._insertAdapterCustomField_ = object : EntityInsertionAdapter<CustomField>(_db) {
      public override fun makeSql(returnsId: Boolean): String {
        // Only SQLITE and POSTGRES get a statement; any other dbType throws
        // IllegalArgumentException when the SQL is built.
        val _sql = when(dbType) {
          DoorDbType.SQLITE ->
              "INSERT INTO CustomField (customFieldUid, customFieldName, customFieldNameAlt, customFieldLabelMessageID, customFieldIcon, customFieldIconId, actionOnClick, customFieldType, customFieldEntityType, customFieldActive, customFieldDefaultValue, customFieldMCSN, customFieldLCSN, customFieldLCB, customFieldLct, customFieldInputType) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
          // On Postgres, a NULL first parameter makes COALESCE take the next value of
          // CustomField_customFieldUid_seq. The RETURNING clause is appended only when returnsId
          // is true, so that the generated uid can come back.
          DoorDbType.POSTGRES ->
              "INSERT INTO CustomField (customFieldUid, customFieldName, customFieldNameAlt, customFieldLabelMessageID, customFieldIcon, customFieldIconId, actionOnClick, customFieldType, customFieldEntityType, customFieldActive, customFieldDefaultValue, customFieldMCSN, customFieldLCSN, customFieldLCB, customFieldLct, customFieldInputType) VALUES(COALESCE(?,nextval('CustomField_customFieldUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)${
              if(returnsId) {
               " RETURNING customFieldUid"
              } else {
               ""
              }
          }"
          else -> throw IllegalArgumentException("Unsupported db type")
        }
        return _sql
      }

      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomField) {
        // A uid of 0 is treated as not yet assigned and bound as SQL NULL. For example, uid 0
        // becomes NULL, which becomes nextval on Postgres, while uid 42 is stored as 42.
        if(entity.customFieldUid == 0L) {
          stmt.setObject(1, null)
        } else {
          stmt.setLong(1, entity.customFieldUid)
        }
        // Indexes 2 to 16 follow the column list in makeSql one for one. Adding or reordering a
        // column means changing both places together.
        stmt.setString(2, entity.customFieldName)
        stmt.setString(3, entity.customFieldNameAlt)
        stmt.setInt(4, entity.customFieldLabelMessageID)
        stmt.setString(5, entity.customFieldIcon)
        stmt.setInt(6, entity.customFieldIconId)
        stmt.setString(7, entity.actionOnClick)
        stmt.setInt(8, entity.customFieldType)
        stmt.setInt(9, entity.customFieldEntityType)
        stmt.setBoolean(10, entity.customFieldActive)
        stmt.setString(11, entity.customFieldDefaultValue)
        stmt.setLong(12, entity.customFieldMCSN)
        stmt.setLong(13, entity.customFieldLCSN)
        stmt.setInt(14, entity.customFieldLCB)
        stmt.setLong(15, entity.customFieldLct)
        stmt.setInt(16, entity.customFieldInputType)
      }
    }
  }

  public override fun findByUidLive(uid: Long): DoorLiveData<CustomField?> {
    // The block given here runs the query and yields the matching row, or null when no row has
    // that uid.
    val _result = DoorLiveDataImpl<CustomField?>(_db, listOf("CustomField")) {
      // A holder is needed because the reader writes the row from inside the statement lambda. The
      // holder stays null if the query finds nothing.
      val _liveResult = Ref.ObjectRef<CustomField?>()
      // The SQLite and Postgres texts differ only by a trailing newline.
      val _stmtConfig = PreparedStatementConfig(
          "SELECT * FROM CustomField WHERE customFieldUid = ?",
          postgreSql = "SELECT * FROM CustomField WHERE customFieldUid = ?\n"
      )
      _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        _stmt.setLong(1, uid)
        // use closes the result set after the reader has taken at most the first row.
        _stmt.executeQuery().use(CustomFieldResultSetReader(_liveResult))
      }
      _liveResult.element
    }
return _result
  }

  /**
   * Suspending one-row lookup that returns null when no row has the given uid.
   */
  public override suspend fun findByUidAsync(uid: Long): CustomField? {
    val _result = Ref.ObjectRef<CustomField?>()
    val _stmtConfig = PreparedStatementConfig(
        "SELECT * FROM CustomField WHERE customFieldUid = ?",
        postgreSql = "SELECT * FROM CustomField WHERE customFieldUid = ?\n")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      _stmt.setLong(1, uid)
      _stmt.executeQuery().use(CustomFieldResultSetReader(_result))
    }
    return _result.element
  }

  /**
   * _result starts at 0 and adds the count from executeUpdate, so a uid with no row returns 0.
   */
  public override suspend fun updateAsync(entity: CustomField): Int {
    var _result: Int = 0
    // The uid appears only in the WHERE clause, so it is bound last, at index 16. Each SET column
    // sits one index lower than in the insert binding.
    val _sql =
        "UPDATE CustomField SET customFieldName = ?, customFieldNameAlt = ?, customFieldLabelMessageID = ?, customFieldIcon = ?, customFieldIconId = ?, actionOnClick = ?, customFieldType = ?, customFieldEntityType = ?, customFieldActive = ?, customFieldDefaultValue = ?, customFieldMCSN = ?, customFieldLCSN = ?, customFieldLCB = ?, customFieldLct = ?, customFieldInputType = ? WHERE customFieldUid = ?"
    _db.prepareAndUseStatementAsync(_sql) { _stmt ->
      _stmt.setString(1, entity.customFieldName)
      _stmt.setString(2, entity.customFieldNameAlt)
      _stmt.setInt(3, entity.customFieldLabelMessageID)
      _stmt.setString(4, entity.customFieldIcon)
      _stmt.setInt(5, entity.customFieldIconId)
      _stmt.setString(6, entity.actionOnClick)
      _stmt.setInt(7, entity.customFieldType)
      _stmt.setInt(8, entity.customFieldEntityType)
      _stmt.setBoolean(9, entity.customFieldActive)
      _stmt.setString(10, entity.customFieldDefaultValue)
      _stmt.setLong(11, entity.customFieldMCSN)
      _stmt.setLong(12, entity.customFieldLCSN)
      _stmt.setInt(13, entity.customFieldLCB)
      _stmt.setLong(14, entity.customFieldLct)
      _stmt.setInt(15, entity.customFieldInputType)
      // This binds the key for the WHERE clause. A uid of 0 is bound as 0 here, not NULL, so it
      // only matches a row that is stored with uid 0.
      _stmt.setLong(16, entity.customFieldUid)
      _result += _stmt.executeUpdate()
    }
    return _result
  }

  public override fun insert(entity: CustomField): Long {
    // Returns whatever id the adapter's insertAndReturnId reports for this entity.
    val _retVal = _insertAdapterCustomField_.insertAndReturnId(entity)
    return _retVal
  }

  @Suppress("USELESS_CAST")
  public override suspend fun insertAsync(entity: CustomField): Long {
    // The value from the async adapter call is cast to Long before it is returned.
    val _retVal = _insertAdapterCustomField_.insertAndReturnIdAsync(entity) as Long
    return _retVal
  }

  public override fun insertList(entityList: List<CustomField>) {
    // The whole list is handed to the shared adapter, so every entity is bound through
    // bindPreparedStmtToEntity.
    _insertAdapterCustomField_.insertList(entityList)
  }

  public override fun updateList(entityList: List<CustomField>) {
    val _sql =
        "UPDATE CustomField SET customFieldName = ?, customFieldNameAlt = ?, customFieldLabelMessageID = ?, customFieldIcon = ?, customFieldIconId = ?, actionOnClick = ?, customFieldType = ?, customFieldEntityType = ?, customFieldActive = ?, customFieldDefaultValue = ?, customFieldMCSN = ?, customFieldLCSN = ?, customFieldLCB = ?, customFieldLct = ?, customFieldInputType = ? WHERE customFieldUid = ?"
    // One prepared statement is reused for every entity, and each pass overwrites all sixteen
    // parameters. An empty list runs no update, and the row counts are discarded.
    _db.prepareAndUseStatement(_sql) { _stmt ->
      for(_entity in entityList) {
        _stmt.setString(1, _entity.customFieldName)
        _stmt.setString(2, _entity.customFieldNameAlt)
        _stmt.setInt(3, _entity.customFieldLabelMessageID)
        _stmt.setString(4, _entity.customFieldIcon)
        _stmt.setInt(5, _entity.customFieldIconId)
        _stmt.setString(6, _entity.actionOnClick)
        _stmt.setInt(7, _entity.customFieldType)
        _stmt.setInt(8, _entity.customFieldEntityType)
        _stmt.setBoolean(9, _entity.customFieldActive)
        _stmt.setString(10, _entity.customFieldDefaultValue)
        _stmt.setLong(11, _entity.customFieldMCSN)
        _stmt.setLong(12, _entity.customFieldLCSN)
        _stmt.setInt(13, _entity.customFieldLCB)
        _stmt.setLong(14, _entity.customFieldLct)
        _stmt.setInt(15, _entity.customFieldInputType)
        _stmt.setLong(16, _entity.customFieldUid)
        _stmt.executeUpdate()
      }
    }
  }

  /**
   * Blocking single-row update with the same binding as updateAsync, except that the affected-row
   * count is dropped.
   */
  public override fun update(entity: CustomField) {
    val _sql =
        "UPDATE CustomField SET customFieldName = ?, customFieldNameAlt = ?, customFieldLabelMessageID = ?, customFieldIcon = ?, customFieldIconId = ?, actionOnClick = ?, customFieldType = ?, customFieldEntityType = ?, customFieldActive = ?, customFieldDefaultValue = ?, customFieldMCSN = ?, customFieldLCSN = ?, customFieldLCB = ?, customFieldLct = ?, customFieldInputType = ? WHERE customFieldUid = ?"
    _db.prepareAndUseStatement(_sql) { _stmt ->
      _stmt.setString(1, entity.customFieldName)
      _stmt.setString(2, entity.customFieldNameAlt)
      _stmt.setInt(3, entity.customFieldLabelMessageID)
      _stmt.setString(4, entity.customFieldIcon)
      _stmt.setInt(5, entity.customFieldIconId)
      _stmt.setString(6, entity.actionOnClick)
      _stmt.setInt(7, entity.customFieldType)
      _stmt.setInt(8, entity.customFieldEntityType)
      _stmt.setBoolean(9, entity.customFieldActive)
      _stmt.setString(10, entity.customFieldDefaultValue)
      _stmt.setLong(11, entity.customFieldMCSN)
      _stmt.setLong(12, entity.customFieldLCSN)
      _stmt.setInt(13, entity.customFieldLCB)
      _stmt.setLong(14, entity.customFieldLct)
      _stmt.setInt(15, entity.customFieldInputType)
      _stmt.setLong(16, entity.customFieldUid)
      _stmt.executeUpdate()
    }
  }
}
