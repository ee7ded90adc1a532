/*
 * Maps CustomField rows to and from a JDBC database for the CustomFieldDao contract. Reads look up
 * one row by customFieldUid and copy each column into a new CustomField. Inserts go through the
 * insertion adapter, which builds its SQL from _db.jdbcDbType, and updates bind the entity into an
 * UPDATE keyed by uid. Each method opens its own connection from _db. Each write that completes
 * calls handleTableChanged with "CustomField", the same table name findByUidLive passes when it
 * builds its live data.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CustomField

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides _db and the insertion adapter, so the same instance can serve many calls,
 * each on its own connection.
 */
class CustomFieldDao_JdbcKt(val _db: DoorDatabase) : CustomFieldDao() {

  /**
   * Built once with the jdbcDbType read at construction. makeSql and bindPreparedStmtToEntity must
   * stay in step: 15 columns, 15 placeholders and parameters 1 to 15 in the same order, with
   * customFieldUid first.
   */
  val _insertAdapterCustomField_ = object : EntityInsertionAdapter<CustomField>(_db.jdbcDbType)
      {
    // Worked example: with jdbcDbType 2 and returnsId true this gives "... VALUES
    // (COALESCE(?,nextval('CustomField_customFieldUid_seq')), ?, ... ?) RETURNING customFieldUid
    // ". With any other type the first placeholder is a plain "?" and no RETURNING clause is
    // added.
    override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder("INSERT INTO CustomField (customFieldUid,")
      sb.append("""
        customFieldName, customFieldNameAlt, customFieldLabelMessageID, customFieldIcon,
        customFieldIconId, actionOnClick, customFieldType, customFieldEntityType, customFieldActive,
        customFieldDefaultValue, customFieldMCSN, customFieldLCSN, customFieldLCB,
        customFieldInputType)
    VALUES (""")
      // Database type 2 is PostgreSQL, which generates the uid from a sequence
      sb.append(when(_db.jdbcDbType) {
        // COALESCE takes the sequence value only when parameter 1 is bound as NULL, which
        // bindPreparedStmtToEntity does for a uid of 0.
        2 -> "COALESCE(?,nextval('CustomField_customFieldUid_seq'))"
        else ->"?" 
      }).append(", ")
      // The 14 remaining placeholders, one per listed column after customFieldUid, giving 15 in
      // all. Adding a column means adding it to the list above, here and in the binding below.
      sb.append("""?, ?, ?, ?, ?, ?, ?,
        ?, ?, ?, ?, ?, ?, ?)

     """)
      // Both conditions must hold. When returnsId is false, or the type is not 2, the statement
      // ends after VALUES (...).
      sb.append(if(_db.jdbcDbType == 2 && returnsId) {
        " RETURNING customFieldUid "
      }else {
        ""
      })
        sb.append(" ")
       return sb.toString()
        
    }

    // Parameter indices follow the INSERT column list, so customFieldUid is 1 and
    // customFieldInputType is 15. This is unlike the UPDATE statements, where the uid is bound
    // last.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomField) {
        // A uid of 0 means no uid has been set yet. It is bound as SQL NULL rather than 0, so the
        // COALESCE in makeSql can fill it from the sequence. Any nonzero uid is inserted as given.
        if(entity.customFieldUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.customFieldUid)
            }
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
        stmt.setInt(15, entity.customFieldInputType)
    }
    
  }

  /**
   * The lambda opens, runs and closes its own connection each time DoorLiveDataJdbcImpl invokes
   * it. It yields null when no row has the given uid.
   */
  override fun findByUidLive(uid: Long): DoorLiveData<CustomField?> {
    return DoorLiveDataJdbcImpl<CustomField?>(_db, listOf("CustomField")) {
        var _result_: CustomField? = null
        var _statement: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _connection: Connection? = null
        try {
          _connection = _db.openConnection() 
          _statement = _connection.prepareStatement("SELECT * FROM CustomField WHERE customFieldUid = ?")
          _statement.setLong(1, uid)
          _resultSet = _statement.executeQuery() 
          // Only the first row is read. If no row matches, the result stays null and no
          // CustomField is built.
          if(_resultSet.next()) {
            // Columns are read by name, so the column order of SELECT * does not matter. Under
            // JDBC, a SQL NULL in an int or long column reads as 0 and in a boolean column as
            // false, while the string getters return null.
            val tmp_customFieldUid = _resultSet.getLong("customFieldUid")
            val tmp_customFieldName = _resultSet.getString("customFieldName")
            val tmp_customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
            val tmp_customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
            val tmp_customFieldIcon = _resultSet.getString("customFieldIcon")
            val tmp_customFieldIconId = _resultSet.getInt("customFieldIconId")
            val tmp_actionOnClick = _resultSet.getString("actionOnClick")
            val tmp_customFieldType = _resultSet.getInt("customFieldType")
            val tmp_customFieldEntityType = _resultSet.getInt("customFieldEntityType")
            val tmp_customFieldActive = _resultSet.getBoolean("customFieldActive")
            val tmp_customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
            val tmp_customFieldMCSN = _resultSet.getLong("customFieldMCSN")
            val tmp_customFieldLCSN = _resultSet.getLong("customFieldLCSN")
            val tmp_customFieldLCB = _resultSet.getInt("customFieldLCB")
            val tmp_customFieldInputType = _resultSet.getInt("customFieldInputType")
            // The entity is created only after every column has been read, so a failed read never
            // yields a half-filled object.
            _result_ = CustomField()
            _result_!!.customFieldUid = tmp_customFieldUid
            _result_!!.customFieldName = tmp_customFieldName
            _result_!!.customFieldNameAlt = tmp_customFieldNameAlt
            _result_!!.customFieldLabelMessageID = tmp_customFieldLabelMessageID
            _result_!!.customFieldIcon = tmp_customFieldIcon
            _result_!!.customFieldIconId = tmp_customFieldIconId
            _result_!!.actionOnClick = tmp_actionOnClick
            _result_!!.customFieldType = tmp_customFieldType
            _result_!!.customFieldEntityType = tmp_customFieldEntityType
            _result_!!.customFieldActive = tmp_customFieldActive
            _result_!!.customFieldDefaultValue = tmp_customFieldDefaultValue
            _result_!!.customFieldMCSN = tmp_customFieldMCSN
            _result_!!.customFieldLCSN = tmp_customFieldLCSN
            _result_!!.customFieldLCB = tmp_customFieldLCB
            _result_!!.customFieldInputType = tmp_customFieldInputType
          }
        } catch(e: SQLException) {
            e.printStackTrace() 
            throw RuntimeException(e)
        } finally {
            _resultSet?.close() 
            _statement?.close() 
            _connection?.close() 
        }
        _result_
    }
  }

  /**
   * Runs the same query and mapping as findByUidLive, once and directly, returning null when no
   * row matches.
   */
  override suspend fun findByUidAsync(uid: Long): CustomField? {
    var _result_: CustomField? = null
    var _statement: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _connection: Connection? = null
    try {
      _connection = _db.openConnection() 
      _statement = _connection.prepareStatement("SELECT * FROM CustomField WHERE customFieldUid = ?")
      _statement.setLong(1, uid)
      _resultSet = _statement.executeQuery() 
      if(_resultSet.next()) {
            val tmp_customFieldUid = _resultSet.getLong("customFieldUid")
            val tmp_customFieldName = _resultSet.getString("customFieldName")
            val tmp_customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
            val tmp_customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
            val tmp_customFieldIcon = _resultSet.getString("customFieldIcon")
            val tmp_customFieldIconId = _resultSet.getInt("customFieldIconId")
            val tmp_actionOnClick = _resultSet.getString("actionOnClick")
            val tmp_customFieldType = _resultSet.getInt("customFieldType")
            val tmp_customFieldEntityType = _resultSet.getInt("customFieldEntityType")
            val tmp_customFieldActive = _resultSet.getBoolean("customFieldActive")
            val tmp_customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
            val tmp_customFieldMCSN = _resultSet.getLong("customFieldMCSN")
            val tmp_customFieldLCSN = _resultSet.getLong("customFieldLCSN")
            val tmp_customFieldLCB = _resultSet.getInt("customFieldLCB")
            val tmp_customFieldInputType = _resultSet.getInt("customFieldInputType")
            _result_ = CustomField()
            _result_!!.customFieldUid = tmp_customFieldUid
            _result_!!.customFieldName = tmp_customFieldName
            _result_!!.customFieldNameAlt = tmp_customFieldNameAlt
            _result_!!.customFieldLabelMessageID = tmp_customFieldLabelMessageID
            _result_!!.customFieldIcon = tmp_customFieldIcon
            _result_!!.customFieldIconId = tmp_customFieldIconId
            _result_!!.actionOnClick = tmp_actionOnClick
            _result_!!.customFieldType = tmp_customFieldType
            _result_!!.customFieldEntityType = tmp_customFieldEntityType
            _result_!!.customFieldActive = tmp_customFieldActive
            _result_!!.customFieldDefaultValue = tmp_customFieldDefaultValue
            _result_!!.customFieldMCSN = tmp_customFieldMCSN
            _result_!!.customFieldLCSN = tmp_customFieldLCSN
            _result_!!.customFieldLCB = tmp_customFieldLCB
            _result_!!.customFieldInputType = tmp_customFieldInputType
      }
    } catch(e: SQLException) {
        e.printStackTrace() 
        throw RuntimeException(e)
    } finally {
        _resultSet?.close() 
        _statement?.close() 
        _connection?.close() 
    }
    return _result_
  }

  /**
   * Returns the row count from executeUpdate, which is 0 when no row has entity.customFieldUid and
   * 1 when one does. The SET values take parameters 1 to 14 and the WHERE uid takes 15.
   */
  override suspend fun updateAsync(entity: CustomField): Int {
    var _result = 0
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection() 
      _stmt = _con.prepareStatement("UPDATE CustomField SET customFieldName = ?, customFieldNameAlt = ?, customFieldLabelMessageID = ?, customFieldIcon = ?, customFieldIconId = ?, actionOnClick = ?, customFieldType = ?, customFieldEntityType = ?, customFieldActive = ?, customFieldDefaultValue = ?, customFieldMCSN = ?, customFieldLCSN = ?, customFieldLCB = ?, customFieldInputType = ? WHERE customFieldUid = ?") 
      _stmt!!.setString(1, entity.customFieldName)
      _stmt!!.setString(2, entity.customFieldNameAlt)
      _stmt!!.setInt(3, entity.customFieldLabelMessageID)
      _stmt!!.setString(4, entity.customFieldIcon)
      _stmt!!.setInt(5, entity.customFieldIconId)
      _stmt!!.setString(6, entity.actionOnClick)
      _stmt!!.setInt(7, entity.customFieldType)
      _stmt!!.setInt(8, entity.customFieldEntityType)
      _stmt!!.setBoolean(9, entity.customFieldActive)
      _stmt!!.setString(10, entity.customFieldDefaultValue)
      _stmt!!.setLong(11, entity.customFieldMCSN)
      _stmt!!.setLong(12, entity.customFieldLCSN)
      _stmt!!.setInt(13, entity.customFieldLCB)
      _stmt!!.setInt(14, entity.customFieldInputType)
      _stmt!!.setLong(15, entity.customFieldUid)
      _result += _stmt!!.executeUpdate() 
    } catch(e: SQLException) {
        e.printStackTrace() 
        throw RuntimeException(e)
    } finally {
        _stmt?.close() 
        _con?.close() 
    }
    // Reached only when the update did not throw. It runs even when 0 rows matched, so listeners
    // are told of a change that did not happen.
    _db.handleTableChanged(listOf("CustomField"))
    return _result
  }

  /**
   * The adapter gets a newly opened connection and returns the row id. The table change is
   * reported only after insertAndReturnId returns without throwing.
   */
  override fun insert(entity: CustomField): Long {
    val _retVal = _insertAdapterCustomField_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("CustomField"))
    return _retVal
  }

  /**
   * Same steps as insert, exposed as a suspend function.
   */
  override suspend fun insertAsync(entity: CustomField): Long {
    val _retVal = _insertAdapterCustomField_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("CustomField"))
    return _retVal
  }

  /**
   * Hands the whole list and one new connection to the adapter. The change is reported once for
   * the list, not per entity.
   */
  override fun insertList(entityList: List<CustomField>) {
    _insertAdapterCustomField_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("CustomField"))
  }

  /**
   * The statement is prepared once and rebound for each entity. Everything is committed together
   * at the end, so a failure part way stops before commit. An empty list skips the loop, commits
   * nothing and still reports a table change.
   */
  override fun updateList(entityList: List<CustomField>) {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection() 
      _stmt = _con.prepareStatement("UPDATE CustomField SET customFieldName = ?, customFieldNameAlt = ?, customFieldLabelMessageID = ?, customFieldIcon = ?, customFieldIconId = ?, actionOnClick = ?, customFieldType = ?, customFieldEntityType = ?, customFieldActive = ?, customFieldDefaultValue = ?, customFieldMCSN = ?, customFieldLCSN = ?, customFieldLCB = ?, customFieldInputType = ? WHERE customFieldUid = ?") 
      // Set before any executeUpdate, so every update in the loop belongs to the one transaction
      // committed below.
      _con.autoCommit = false 
      for(_entity in entityList) {
        _stmt!!.setString(1, _entity.customFieldName)
        _stmt!!.setString(2, _entity.customFieldNameAlt)
        _stmt!!.setInt(3, _entity.customFieldLabelMessageID)
        _stmt!!.setString(4, _entity.customFieldIcon)
        _stmt!!.setInt(5, _entity.customFieldIconId)
        _stmt!!.setString(6, _entity.actionOnClick)
        _stmt!!.setInt(7, _entity.customFieldType)
        _stmt!!.setInt(8, _entity.customFieldEntityType)
        _stmt!!.setBoolean(9, _entity.customFieldActive)
        _stmt!!.setString(10, _entity.customFieldDefaultValue)
        _stmt!!.setLong(11, _entity.customFieldMCSN)
        _stmt!!.setLong(12, _entity.customFieldLCSN)
        _stmt!!.setInt(13, _entity.customFieldLCB)
        _stmt!!.setInt(14, _entity.customFieldInputType)
        _stmt!!.setLong(15, _entity.customFieldUid)
        _stmt!!.executeUpdate() 
      }
      // Reached only if every executeUpdate in the loop succeeded.
      _con.commit() 
    } catch(e: SQLException) {
        e.printStackTrace() 
        throw RuntimeException(e)
    } finally {
        _stmt?.close() 
        _con?.close() 
    }
    _db.handleTableChanged(listOf("CustomField"))
  }

  /**
   * Same statement and parameter order as updateAsync, but the affected row count is discarded.
   */
  override fun update(entity: CustomField) {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection() 
      _stmt = _con.prepareStatement("UPDATE CustomField SET customFieldName = ?, customFieldNameAlt = ?, customFieldLabelMessageID = ?, customFieldIcon = ?, customFieldIconId = ?, actionOnClick = ?, customFieldType = ?, customFieldEntityType = ?, customFieldActive = ?, customFieldDefaultValue = ?, customFieldMCSN = ?, customFieldLCSN = ?, customFieldLCB = ?, customFieldInputType = ? WHERE customFieldUid = ?") 
      _stmt!!.setString(1, entity.customFieldName)
      _stmt!!.setString(2, entity.customFieldNameAlt)
      _stmt!!.setInt(3, entity.customFieldLabelMessageID)
      _stmt!!.setString(4, entity.customFieldIcon)
      _stmt!!.setInt(5, entity.customFieldIconId)
      _stmt!!.setString(6, entity.actionOnClick)
      _stmt!!.setInt(7, entity.customFieldType)
      _stmt!!.setInt(8, entity.customFieldEntityType)
      _stmt!!.setBoolean(9, entity.customFieldActive)
      _stmt!!.setString(10, entity.customFieldDefaultValue)
      _stmt!!.setLong(11, entity.customFieldMCSN)
      _stmt!!.setLong(12, entity.customFieldLCSN)
      _stmt!!.setInt(13, entity.customFieldLCB)
      _stmt!!.setInt(14, entity.customFieldInputType)
      _stmt!!.setLong(15, entity.customFieldUid)
      _stmt!!.executeUpdate() 
    } catch(e: SQLException) {
        e.printStackTrace() 
        throw RuntimeException(e)
    } finally {
        _stmt?.close() 
        _con?.close() 
    }
    _db.handleTableChanged(listOf("CustomField"))
  }
}
