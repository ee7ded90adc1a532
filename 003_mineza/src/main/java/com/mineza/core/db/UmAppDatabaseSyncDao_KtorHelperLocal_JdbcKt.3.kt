package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// Runs the JDBC queries that find unsent changes for audit logs, custom fields and
// custom field values, both for local changes and for the master node.
public class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt: UmAppDatabaseSyncDao_KtorHelperLocal() {
  private val _db: DoorDatabase

  public override suspend fun _findLocalUnsentAuditLog(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<AuditLog> {
    // The list is returned empty, not null, when no row matches.
    val _result = mutableListOf<AuditLog>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner query keeps only rows last changed by this node whose local change number is
      // above the csn tracked for destClientId, or above 0 when there is no tracker row. LIMIT is
      // applied there, before the outer filter, so the result can hold fewer than limit rows even
      // when more are pending.
      val _sql = "SELECT * FROM (SELECT * FROM (SELECT * FROM AuditLog ) AS AuditLog WHERE auditLogLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AuditLog.auditLogLocalChangeSeqNum > COALESCE((SELECT csn FROM AuditLog_trk WHERE epk = AuditLog.auditLogUid AND clientId = ?), 0)) LIMIT ?) AS AuditLog WHERE (( ? = 0 OR auditLogLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM AuditLog_trk  \nWHERE  clientId = ? \nAND epk = \nAuditLog.auditLogUid \nAND rx), 0) \nAND auditLogLastChangedBy != ?))"
      val _prepStmt = _con.prepareStatement(_sql)
      _stmtToClose = _prepStmt
      // Binding order must follow the placeholder order in the SQL text: destClientId, then limit,
      // then clientId three times for the outer filter.
      _prepStmt.setInt(1,destClientId)
      _prepStmt.setInt(2,limit)
      // When clientId is 0, the outer filter passes every candidate. Otherwise AND binds tighter
      // than OR, so both the csn check and the last-changed-by check must hold.
      _prepStmt.setInt(3,clientId)
      _prepStmt.setInt(4,clientId)
      _prepStmt.setInt(5,clientId)
      val _resultSet = _prepStmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = AuditLog().apply {
          // For SQL NULL, JDBC getLong and getInt give 0 and getString gives null.
          this.auditLogUid = _resultSet.getLong("auditLogUid")
          this.auditLogMasterChangeSeqNum = _resultSet.getLong("auditLogMasterChangeSeqNum")
          this.auditLogLocalChangeSeqNum = _resultSet.getLong("auditLogLocalChangeSeqNum")
          this.auditLogLastChangedBy = _resultSet.getInt("auditLogLastChangedBy")
          this.auditLogActorPersonUid = _resultSet.getLong("auditLogActorPersonUid")
          this.auditLogTableUid = _resultSet.getInt("auditLogTableUid")
          this.auditLogEntityUid = _resultSet.getLong("auditLogEntityUid")
          this.auditLogDate = _resultSet.getLong("auditLogDate")
          this.notes = _resultSet.getString("notes")
        }
        _result.add(_retVal)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // Only SQLException is wrapped, so callers see it as the cause of a RuntimeException. Other
      // exceptions pass through unchanged.
      throw RuntimeException(_e)
    } finally {
      // These are closed in the reverse order of opening. Each is still null if an earlier step
      // threw, hence the safe calls.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Rows last changed by clientId are left out, so a change is not echoed back to the client it
   * came from.
   */
  public override suspend fun _findMasterUnsentCustomField(clientId: Int): List<CustomField> {
    val _result = mutableListOf<CustomField>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // There is no LIMIT here, so every matching row is returned. Example: for clientId 5,
      // customFieldLCSN 12, highest rx csn from client 5 for this field 10, and customFieldLCB 3,
      // the row is returned. With customFieldLCB 5 it is skipped, because that client made the
      // last change. With no tracker rows the bound is 0.
      val _sql = "SELECT * FROM (SELECT * FROM CustomField) AS CustomField WHERE (( ? = 0 OR customFieldLCSN > COALESCE((SELECT \nMAX(csn) FROM CustomField_trk  \nWHERE  clientId = ? \nAND epk = \nCustomField.customFieldUid \nAND rx), 0) \nAND customFieldLCB != ?))"
      val _prepStmt = _con.prepareStatement(_sql)
      _stmtToClose = _prepStmt
      _prepStmt.setInt(1,clientId)
      _prepStmt.setInt(2,clientId)
      _prepStmt.setInt(3,clientId)
      val _resultSet = _prepStmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = CustomField().apply {
          // For SQL NULL, getBoolean gives false and the numeric getters give 0, so a NULL column
          // cannot be told apart from a stored zero.
          this.customFieldUid = _resultSet.getLong("customFieldUid")
          this.customFieldName = _resultSet.getString("customFieldName")
          this.customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
          this.customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
          this.customFieldIcon = _resultSet.getString("customFieldIcon")
          this.customFieldIconId = _resultSet.getInt("customFieldIconId")
          this.actionOnClick = _resultSet.getString("actionOnClick")
          this.customFieldType = _resultSet.getInt("customFieldType")
          this.customFieldEntityType = _resultSet.getInt("customFieldEntityType")
          this.customFieldActive = _resultSet.getBoolean("customFieldActive")
          this.customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
          this.customFieldMCSN = _resultSet.getLong("customFieldMCSN")
          this.customFieldLCSN = _resultSet.getLong("customFieldLCSN")
          this.customFieldLCB = _resultSet.getInt("customFieldLCB")
          this.customFieldInputType = _resultSet.getInt("customFieldInputType")
        }
        _result.add(_retVal)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override suspend fun _findLocalUnsentCustomField(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<CustomField> {
    val _result = mutableListOf<CustomField>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This uses the same two-stage filter as the audit log query. The LIMIT cuts the candidates
      // before the clientId filter runs.
      val _sql = "SELECT * FROM (SELECT * FROM (SELECT * FROM CustomField ) AS CustomField WHERE customFieldLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomField.customFieldLCSN > COALESCE((SELECT csn FROM CustomField_trk WHERE epk = CustomField.customFieldUid AND clientId = ?), 0)) LIMIT ?) AS CustomField WHERE (( ? = 0 OR customFieldLCSN > COALESCE((SELECT \nMAX(csn) FROM CustomField_trk  \nWHERE  clientId = ? \nAND epk = \nCustomField.customFieldUid \nAND rx), 0) \nAND customFieldLCB != ?))"
      val _prepStmt = _con.prepareStatement(_sql)
      _stmtToClose = _prepStmt
      _prepStmt.setInt(1,destClientId)
      _prepStmt.setInt(2,limit)
      _prepStmt.setInt(3,clientId)
      _prepStmt.setInt(4,clientId)
      _prepStmt.setInt(5,clientId)
      val _resultSet = _prepStmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = CustomField().apply {
          this.customFieldUid = _resultSet.getLong("customFieldUid")
          this.customFieldName = _resultSet.getString("customFieldName")
          this.customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
          this.customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
          this.customFieldIcon = _resultSet.getString("customFieldIcon")
          this.customFieldIconId = _resultSet.getInt("customFieldIconId")
          this.actionOnClick = _resultSet.getString("actionOnClick")
          this.customFieldType = _resultSet.getInt("customFieldType")
          this.customFieldEntityType = _resultSet.getInt("customFieldEntityType")
          this.customFieldActive = _resultSet.getBoolean("customFieldActive")
          this.customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
          this.customFieldMCSN = _resultSet.getLong("customFieldMCSN")
          this.customFieldLCSN = _resultSet.getLong("customFieldLCSN")
          this.customFieldLCB = _resultSet.getInt("customFieldLCB")
          this.customFieldInputType = _resultSet.getInt("customFieldInputType")
        }
        _result.add(_retVal)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override suspend fun _findMasterUnsentCustomFieldValue(clientId: Int):
      List<CustomFieldValue> {
    val _result = mutableListOf<CustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This follows the same rule as the master custom field query, with no LIMIT. A clientId of
      // 0 returns the whole table.
      val _sql = "SELECT * FROM (SELECT * FROM CustomFieldValue) AS CustomFieldValue WHERE (( ? = 0 OR customFieldValueLCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValue.customFieldValueUid \nAND rx), 0) \nAND customFieldValueLCB != ?))"
      val _prepStmt = _con.prepareStatement(_sql)
      _stmtToClose = _prepStmt
      _prepStmt.setInt(1,clientId)
      _prepStmt.setInt(2,clientId)
      _prepStmt.setInt(3,clientId)
      val _resultSet = _prepStmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = CustomFieldValue().apply {
          // For a NULL option uid or sequence column, getLong gives 0 rather than null.
          this.customFieldValueUid = _resultSet.getLong("customFieldValueUid")
          this.customFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
          this.customFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
          this.customFieldValueValue = _resultSet.getString("customFieldValueValue")
          this.customFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
          this.customFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
          this.customFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
          this.customFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
        }
        _result.add(_retVal)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override suspend fun _findLocalUnsentCustomFieldValue(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<CustomFieldValue> {
    val _result = mutableListOf<CustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This uses the same two-stage filter as the audit log query. The LIMIT cuts the candidates
      // before the clientId filter runs.
      val _sql = "SELECT * FROM (SELECT * FROM (SELECT * FROM CustomFieldValue ) AS CustomFieldValue WHERE customFieldValueLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValue.customFieldValueLCSN > COALESCE((SELECT csn FROM CustomFieldValue_trk WHERE epk = CustomFieldValue.customFieldValueUid AND clientId = ?), 0)) LIMIT ?) AS CustomFieldValue WHERE (( ? = 0 OR customFieldValueLCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValue.customFieldValueUid \nAND rx), 0) \nAND customFieldValueLCB != ?))"
      val _prepStmt = _con.prepareStatement(_sql)
      _stmtToClose = _prepStmt
      _prepStmt.setInt(1,destClientId)
      _prepStmt.setInt(2,limit)
      _prepStmt.setInt(3,clientId)
      _prepStmt.setInt(4,clientId)
      _prepStmt.setInt(5,clientId)
      val _resultSet = _prepStmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = CustomFieldValue().apply {
          this.customFieldValueUid = _resultSet.getLong("customFieldValueUid")
          this.customFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
          this.customFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
          this.customFieldValueValue = _resultSet.getString("customFieldValueValue")
          this.customFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
          this.customFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
          this.customFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
          this.customFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
        }
        _result.add(_retVal)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
