/*
 * Reads and writes the sync state of three custom-field tables over plain JDBC connections taken
 * from the injected DoorDatabase. Each read method opens a connection, runs a fixed SQL string,
 * copies every row by column name into a new entity, and closes the result set, statement and
 * connection in a finally block. Each replace method passes its list to the matching insertion
 * adapter on a newly opened connection and then reports the changed table to the database. The
 * local-unsent queries compare a row's LCSN with the csn stored in the _trk table for the
 * destination client, so writing _trk rows after a send moves that threshold and keeps the same
 * rows out of later results.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.CustomFieldValue_trk
import com.mineza.lib.db.entities.CustomField_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Takes the database plus one insertion adapter for each table that this class writes;
 * CustomFieldValueOption is only read here, so it has no adapter.
 */
public class UmAppDatabaseSyncDao_JdbcKt(
  db: DoorDatabase,
  insertAdapterCustomField: EntityInsertionAdapter<CustomField>,
  insertAdapterCustomField_trk: EntityInsertionAdapter<CustomField_trk>,
  insertAdapterCustomFieldValue: EntityInsertionAdapter<CustomFieldValue>,
  insertAdapterCustomFieldValue_trk: EntityInsertionAdapter<CustomFieldValue_trk>,
) : UmAppDatabaseSyncDao() {
  /**
   * Supplies every connection opened in this class and receives the table-change notices sent
   * after each replace.
   */
  private val _db: DoorDatabase

  /**
   * Each adapter is used only by the replace method for its own entity type, which passes it the
   * connection that method has just opened.
   */
  private val _insertAdapterCustomField: EntityInsertionAdapter<CustomField>

  private val _insertAdapterCustomField_trk: EntityInsertionAdapter<CustomField_trk>

  private val _insertAdapterCustomFieldValue: EntityInsertionAdapter<CustomFieldValue>

  private val _insertAdapterCustomFieldValue_trk: EntityInsertionAdapter<CustomFieldValue_trk>

  init {
    this._db = db
    this._insertAdapterCustomField = insertAdapterCustomField
    this._insertAdapterCustomField_trk = insertAdapterCustomField_trk
    this._insertAdapterCustomFieldValue = insertAdapterCustomFieldValue
    this._insertAdapterCustomFieldValue_trk = insertAdapterCustomFieldValue_trk
  }

  // Rows last changed by this node whose change number is newer than what destClientId has received
  @Repository(methodType = 1)
  @Query(value =
      "SELECT * FROM (SELECT * FROM CustomField ) AS CustomField WHERE customFieldLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomField.customFieldLCSN > COALESCE((SELECT csn FROM CustomField_trk WHERE epk = CustomField.customFieldUid AND clientId = :destClientId), 0)) LIMIT :limit")
  /**
   * A row is returned only if its customFieldLCB equals SyncNode.nodeClientId and its LCSN is
   * greater than the tracked csn. For example, with destClientId 3, a row with LCSN 15 and a
   * CustomField_trk row (epk = uid, clientId 3, csn 10) qualifies because 15 > 10. If there is no
   * tracker row, COALESCE gives 0, so any LCSN above 0 qualifies. If SyncNode has no row, the
   * subquery yields NULL, the equality is never true, and the list is empty.
   */
  public override suspend fun _findLocalUnsentCustomField(destClientId: Int, limit: Int): List<CustomField> {
    val _result = mutableListOf<CustomField>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This text must stay identical to the @Query value. The two ? placeholders are bound in
      // order: destClientId first, then limit.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM CustomField ) AS CustomField WHERE customFieldLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomField.customFieldLCSN > COALESCE((SELECT csn FROM CustomField_trk WHERE epk = CustomField.customFieldUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      // The index starts at 1 because JDBC parameters are 1-based; the post-increment keeps the
      // binding order the same as the order of the placeholders.
      var _stmtParamIndex = 1
      _stmt.setInt(_stmtParamIndex++, destClientId)
      _stmt.setInt(_stmtParamIndex++, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row produces a fresh CustomField. For SQL NULL, JDBC getInt and getLong return 0 and
      // getString returns null, so numeric fields cannot carry a NULL through.
      while(_resultSet.next()) {
        val _item = CustomField()
        val _tmpCustomFieldUid = _resultSet.getLong("customFieldUid")
        _item.customFieldUid = _tmpCustomFieldUid
        val _tmpCustomFieldName = _resultSet.getString("customFieldName")
        _item.customFieldName = _tmpCustomFieldName
        val _tmpCustomFieldNameAlt = _resultSet.getString("customFieldNameAlt")
        _item.customFieldNameAlt = _tmpCustomFieldNameAlt
        val _tmpCustomFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
        _item.customFieldLabelMessageID = _tmpCustomFieldLabelMessageID
        val _tmpCustomFieldIcon = _resultSet.getString("customFieldIcon")
        _item.customFieldIcon = _tmpCustomFieldIcon
        val _tmpCustomFieldIconId = _resultSet.getInt("customFieldIconId")
        _item.customFieldIconId = _tmpCustomFieldIconId
        val _tmpActionOnClick = _resultSet.getString("actionOnClick")
        _item.actionOnClick = _tmpActionOnClick
        val _tmpCustomFieldType = _resultSet.getInt("customFieldType")
        _item.customFieldType = _tmpCustomFieldType
        val _tmpCustomFieldEntityType = _resultSet.getInt("customFieldEntityType")
        _item.customFieldEntityType = _tmpCustomFieldEntityType
        // getBoolean returns false for a NULL column.
        val _tmpCustomFieldActive = _resultSet.getBoolean("customFieldActive")
        _item.customFieldActive = _tmpCustomFieldActive
        val _tmpCustomFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
        _item.customFieldDefaultValue = _tmpCustomFieldDefaultValue
        val _tmpCustomFieldMCSN = _resultSet.getLong("customFieldMCSN")
        _item.customFieldMCSN = _tmpCustomFieldMCSN
        val _tmpCustomFieldLCSN = _resultSet.getLong("customFieldLCSN")
        _item.customFieldLCSN = _tmpCustomFieldLCSN
        val _tmpCustomFieldLCB = _resultSet.getInt("customFieldLCB")
        _item.customFieldLCB = _tmpCustomFieldLCB
        val _tmpCustomFieldInputType = _resultSet.getInt("customFieldInputType")
        _item.customFieldInputType = _tmpCustomFieldInputType
        _result.add(_item)
      }
    } catch(e: SQLException) {
      // The checked SQLException is printed and rethrown unchecked, so callers get a
      // RuntimeException; the finally block still runs first.
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      // Resources are closed in reverse order of opening. Each close is null-safe because a
      // failure may occur before a later resource was assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An empty list means no rows matched; it is never null.
    return _result
  }

  /**
   * The connection from openConnection goes straight to the adapter. The table name passed to
   * handleTableChanged must match the table written, or change listeners are told about the wrong
   * table. An empty list still triggers the notice.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceCustomField(entities: List<CustomField>) {
    var _con_tmp: Connection?
    _con_tmp = _db.openConnection()
    _insertAdapterCustomField.insertList(entities, _con_tmp)
    _db.handleTableChanged(listOf("CustomField"))
  }

  /**
   * On Postgres, a clash on (epk, clientId) updates only csn. That csn is the threshold
   * _findLocalUnsentCustomField reads. For example, after sending a row with LCSN 15 to client 3,
   * storing csn 15 for that epk and client excludes the row until its LCSN rises above 15.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceCustomField_trk(trkEntities: List<CustomField_trk>) {
    var _con_tmp: Connection?
    _con_tmp = _db.openConnection()
    _insertAdapterCustomField_trk.insertList(trkEntities, _con_tmp)
    _db.handleTableChanged(listOf("CustomField_trk"))
  }

  /**
   * Despite the method name, the query has no filter and no limit, so it returns every
   * CustomFieldValue row in one list.
   */
  @Repository(methodType = 2)
  @Query(value = "SELECT * FROM CustomFieldValue")
  public override suspend fun _findMasterUnsentCustomFieldValue(): List<CustomFieldValue> {
    val _result = mutableListOf<CustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The statement has no parameters, so it runs without a binding step.
      val _stmt = _con.prepareStatement("SELECT * FROM CustomFieldValue")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The column-to-field mapping here matches the one in _findLocalUnsentCustomFieldValue; a
      // column added to the entity must be added to both.
      while(_resultSet.next()) {
        val _item = CustomFieldValue()
        val _tmpCustomFieldValueUid = _resultSet.getLong("customFieldValueUid")
        _item.customFieldValueUid = _tmpCustomFieldValueUid
        val _tmpCustomFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
        _item.customFieldValueFieldUid = _tmpCustomFieldValueFieldUid
        val _tmpCustomFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
        _item.customFieldValueEntityUid = _tmpCustomFieldValueEntityUid
        val _tmpCustomFieldValueValue = _resultSet.getString("customFieldValueValue")
        _item.customFieldValueValue = _tmpCustomFieldValueValue
        val _tmpCustomFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
        _item.customFieldValueCustomFieldValueOptionUid = _tmpCustomFieldValueCustomFieldValueOptionUid
        val _tmpCustomFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
        _item.customFieldValueMCSN = _tmpCustomFieldValueMCSN
        val _tmpCustomFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
        _item.customFieldValueLCSN = _tmpCustomFieldValueLCSN
        val _tmpCustomFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
        _item.customFieldValueLCB = _tmpCustomFieldValueLCB
        _result.add(_item)
      }
    } catch(e: SQLException) {
      // As in the other readers, failures surface as a RuntimeException wrapping the SQLException.
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns an empty list for an empty table.
    return _result
  }

  @Repository(methodType = 1)
  @Query(value =
      "SELECT * FROM (SELECT * FROM CustomFieldValue ) AS CustomFieldValue WHERE customFieldValueLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValue.customFieldValueLCSN > COALESCE((SELECT csn FROM CustomFieldValue_trk WHERE epk = CustomFieldValue.customFieldValueUid AND clientId = :destClientId), 0)) LIMIT :limit")
  /**
   * Works the same way as _findLocalUnsentCustomField, but ownership is tested on
   * customFieldValueLCB and the threshold comes from CustomFieldValue_trk matched on
   * customFieldValueUid. A limit of 5 returns at most 5 qualifying rows, in whatever order the
   * database yields.
   */
  public override suspend fun _findLocalUnsentCustomFieldValue(destClientId: Int, limit: Int): List<CustomFieldValue> {
    val _result = mutableListOf<CustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Must stay in step with the annotation text; destClientId binds to the first ? and limit to
      // the second.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM CustomFieldValue ) AS CustomFieldValue WHERE customFieldValueLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValue.customFieldValueLCSN > COALESCE((SELECT csn FROM CustomFieldValue_trk WHERE epk = CustomFieldValue.customFieldValueUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      var _stmtParamIndex = 1
      _stmt.setInt(_stmtParamIndex++, destClientId)
      _stmt.setInt(_stmtParamIndex++, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _item = CustomFieldValue()
        val _tmpCustomFieldValueUid = _resultSet.getLong("customFieldValueUid")
        _item.customFieldValueUid = _tmpCustomFieldValueUid
        val _tmpCustomFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
        _item.customFieldValueFieldUid = _tmpCustomFieldValueFieldUid
        val _tmpCustomFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
        _item.customFieldValueEntityUid = _tmpCustomFieldValueEntityUid
        val _tmpCustomFieldValueValue = _resultSet.getString("customFieldValueValue")
        _item.customFieldValueValue = _tmpCustomFieldValueValue
        // A NULL option uid is read as 0 by getLong, so a value without a selected option shows 0
        // here.
        val _tmpCustomFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
        _item.customFieldValueCustomFieldValueOptionUid = _tmpCustomFieldValueCustomFieldValueOptionUid
        val _tmpCustomFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
        _item.customFieldValueMCSN = _tmpCustomFieldValueMCSN
        val _tmpCustomFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
        _item.customFieldValueLCSN = _tmpCustomFieldValueLCSN
        val _tmpCustomFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
        _item.customFieldValueLCB = _tmpCustomFieldValueLCB
        _result.add(_item)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      // Closing the connection last releases the statement and result set before the connection
      // goes back to the database.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Notifies CustomFieldValue listeners only after the adapter has written the whole list; if
   * insertList throws, no notice is sent.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceCustomFieldValue(entities: List<CustomFieldValue>) {
    var _con_tmp: Connection?
    _con_tmp = _db.openConnection()
    _insertAdapterCustomFieldValue.insertList(entities, _con_tmp)
    _db.handleTableChanged(listOf("CustomFieldValue"))
  }

  /**
   * Same tracker contract as _replaceCustomField_trk, applied to CustomFieldValue_trk and read by
   * _findLocalUnsentCustomFieldValue.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceCustomFieldValue_trk(trkEntities: List<CustomFieldValue_trk>) {
    var _con_tmp: Connection?
    _con_tmp = _db.openConnection()
    _insertAdapterCustomFieldValue_trk.insertList(trkEntities, _con_tmp)
    _db.handleTableChanged(listOf("CustomFieldValue_trk"))
  }

  /**
   * Returns every CustomFieldValueOption row unfiltered; this class has no matching local-unsent
   * query or replace method for this type.
   */
  @Repository(methodType = 2)
  @Query(value = "SELECT * FROM CustomFieldValueOption")
  public override suspend fun _findMasterUnsentCustomFieldValueOption(): List<CustomFieldValueOption> {
    val _result = mutableListOf<CustomFieldValueOption>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM CustomFieldValueOption")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _item = CustomFieldValueOption()
        val _tmpCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
        _item.customFieldValueOptionUid = _tmpCustomFieldValueOptionUid
        val _tmpCustomFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
        _item.customFieldValueOptionName = _tmpCustomFieldValueOptionName
        val _tmpCustomFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
        _item.customFieldValueOptionFieldUid = _tmpCustomFieldValueOptionFieldUid
        val _tmpCustomFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
        _item.customFieldValueOptionIcon = _tmpCustomFieldValueOptionIcon
        // A NULL message id is read as 0.
        val _tmpCustomFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
        _item.customFieldValueOptionMessageId = _tmpCustomFieldValueOptionMessageId
        // A NULL active flag is read as false.
        val _tmpCustomFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
        _item.customFieldValueOptionActive = _tmpCustomFieldValueOptionActive
        val _tmpCustomFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
        _item.customFieldValueOptionMCSN = _tmpCustomFieldValueOptionMCSN
        val _tmpCustomFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
        _item.customFieldValueOptionLCSN = _tmpCustomFieldValueOptionLCSN
        val _tmpCustomFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
        _item.customFieldValueOptionLCB = _tmpCustomFieldValueOptionLCB
        _result.add(_item)
      }
    } catch(e: SQLException) {
      // The exception is printed and rethrown unchecked, the same as in the other reader methods.
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      // The same reverse, null-safe close sequence as in the other readers; it runs whether or not
      // the loop completed.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The list holds one entry per row in the table, or none if the table is empty.
    return _result
  }
}
