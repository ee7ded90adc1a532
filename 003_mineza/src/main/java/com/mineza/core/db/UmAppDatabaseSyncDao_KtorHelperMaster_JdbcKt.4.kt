package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC queries that read unsent audit log, custom field and custom field value rows
// for the sync master, with the row mapping and resource cleanup for each one.
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
    private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperMaster() {
    /**
     * Returns rows this node changed itself that destClientId is not yet tracked as having. At
     * most limit rows are taken before the outer filter runs, and an empty list means nothing is
     * pending.
     */
    public override suspend fun _findLocalUnsentAuditLog(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<AuditLog> = try {
        val _result = mutableListOf<AuditLog>()
        // Each handle is recorded only after it opens, so the finally block closes exactly what
        // was opened, whichever step fails.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            // Stored before prepareStatement runs, so a failure there still leaves the connection
            // to be closed.
            _conToClose = _con
            // LIMIT is applied inside the subquery, before the outer clientId filter, so fewer
            // than limit rows can come back while more are still pending. If SyncNode has no row,
            // its subquery yields NULL, the equality matches nothing and the result is empty.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM AuditLog ) AS AuditLog WHERE auditLogLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AuditLog.auditLogLocalChangeSeqNum > COALESCE((SELECT csn FROM AuditLog_trk WHERE epk = AuditLog.auditLogUid AND clientId = ?), 0)) LIMIT ?) AS AuditLog WHERE (( ? = 0 OR auditLogMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM AuditLog_trk  \nWHERE  clientId = ? \nAND epk = \nAuditLog.auditLogUid \nAND rx), 0) \nAND auditLogLastChangedBy != ?))")
            _stmtToClose = _stmt
            // Indices follow placeholder order in the SQL: 1 is the AuditLog_trk lookup, 2 the
            // LIMIT, 3 to 5 the outer filter. Reordering the SQL means renumbering these.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // For SQL NULL, JDBC getLong and getInt give 0 and getString gives null, so a NULL
                // column reaches the entity as 0 or null.
                val tmp_auditLogUid = _resultSet.getLong("auditLogUid")
                val tmp_auditLogMasterChangeSeqNum = _resultSet.getLong("auditLogMasterChangeSeqNum")
                val tmp_auditLogLocalChangeSeqNum = _resultSet.getLong("auditLogLocalChangeSeqNum")
                val tmp_auditLogLastChangedBy = _resultSet.getInt("auditLogLastChangedBy")
                val tmp_auditLogActorPersonUid = _resultSet.getLong("auditLogActorPersonUid")
                val tmp_auditLogTableUid = _resultSet.getInt("auditLogTableUid")
                val tmp_auditLogEntityUid = _resultSet.getLong("auditLogEntityUid")
                val tmp_auditLogDate = _resultSet.getLong("auditLogDate")
                val tmp_notes = _resultSet.getString("notes")
                val _entity = AuditLog().apply {
                    this.auditLogUid = tmp_auditLogUid
                    this.auditLogMasterChangeSeqNum = tmp_auditLogMasterChangeSeqNum
                    this.auditLogLocalChangeSeqNum = tmp_auditLogLocalChangeSeqNum
                    this.auditLogLastChangedBy = tmp_auditLogLastChangedBy
                    this.auditLogActorPersonUid = tmp_auditLogActorPersonUid
                    this.auditLogTableUid = tmp_auditLogTableUid
                    this.auditLogEntityUid = tmp_auditLogEntityUid
                    this.auditLogDate = tmp_auditLogDate
                    this.notes = tmp_notes
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            // SQLException is printed and wrapped unchecked; the outer catch then hands it, like
            // any other failure, to rethrow.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally{
            // Closed in reverse order of opening: result set, statement, then connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // There is no ORDER BY, so row order is whatever the database returns.
        _result
    }catch(e: Throwable) {
        throw rethrow(e)
    }

    /**
     * Master side: there is no LIMIT and no check on who last changed the row, so every
     * CustomField row is judged by the filter alone. With clientId 0, the whole table is returned.
     */
    public override suspend fun _findMasterUnsentCustomField(clientId: Int): List<CustomField> = try {
        val _result = mutableListOf<CustomField>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // AND binds tighter than OR, so with clientId 0 every row passes. Otherwise a row
            // passes only if customFieldMCSN exceeds the highest CustomField_trk csn with rx set
            // for clientId, and clientId did not make the last change. COALESCE turns "no tracking
            // row" into 0, so a row with customFieldMCSN 4 and no tracking row passes.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM CustomField) AS CustomField WHERE (( ? = 0 OR customFieldMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomField_trk  \nWHERE  clientId = ? \nAND epk = \nCustomField.customFieldUid \nAND rx), 0) \nAND customFieldLCB != ?))")
            _stmtToClose = _stmt
            // All three placeholders take clientId.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_customFieldUid = _resultSet.getLong("customFieldUid")
                val tmp_customFieldName = _resultSet.getString("customFieldName")
                val tmp_customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
                val tmp_customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
                val tmp_customFieldIcon = _resultSet.getString("customFieldIcon")
                val tmp_customFieldIconId = _resultSet.getInt("customFieldIconId")
                val tmp_actionOnClick = _resultSet.getString("actionOnClick")
                val tmp_customFieldType = _resultSet.getInt("customFieldType")
                val tmp_customFieldEntityType = _resultSet.getInt("customFieldEntityType")
                // getBoolean gives false for SQL NULL.
                val tmp_customFieldActive = _resultSet.getBoolean("customFieldActive")
                val tmp_customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
                val tmp_customFieldMCSN = _resultSet.getLong("customFieldMCSN")
                val tmp_customFieldLCSN = _resultSet.getLong("customFieldLCSN")
                val tmp_customFieldLCB = _resultSet.getInt("customFieldLCB")
                val tmp_customFieldInputType = _resultSet.getInt("customFieldInputType")
                val _entity = CustomField().apply {
                    this.customFieldUid = tmp_customFieldUid
                    this.customFieldName = tmp_customFieldName
                    this.customFieldNameAlt = tmp_customFieldNameAlt
                    this.customFieldLabelMessageID = tmp_customFieldLabelMessageID
                    this.customFieldIcon = tmp_customFieldIcon
                    this.customFieldIconId = tmp_customFieldIconId
                    this.actionOnClick = tmp_actionOnClick
                    this.customFieldType = tmp_customFieldType
                    this.customFieldEntityType = tmp_customFieldEntityType
                    this.customFieldActive = tmp_customFieldActive
                    this.customFieldDefaultValue = tmp_customFieldDefaultValue
                    this.customFieldMCSN = tmp_customFieldMCSN
                    this.customFieldLCSN = tmp_customFieldLCSN
                    this.customFieldLCB = tmp_customFieldLCB
                    this.customFieldInputType = tmp_customFieldInputType
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally{
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        _result
    }catch(e: Throwable) {
        throw rethrow(e)
    }

    /**
     * Same pattern as _findLocalUnsentAuditLog, keyed on customFieldLCB and customFieldLCSN
     * against CustomField_trk.
     */
    public override suspend fun _findLocalUnsentCustomField(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<CustomField> = try {
        val _result = mutableListOf<CustomField>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // A row with customFieldLCSN 7 passes while destClientId's tracked csn is missing or
            // below 7, and drops out once csn 7 is recorded. LIMIT applies before the clientId
            // filter here too, so a batch can be short while rows remain.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM CustomField ) AS CustomField WHERE customFieldLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomField.customFieldLCSN > COALESCE((SELECT csn FROM CustomField_trk WHERE epk = CustomField.customFieldUid AND clientId = ?), 0)) LIMIT ?) AS CustomField WHERE (( ? = 0 OR customFieldMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomField_trk  \nWHERE  clientId = ? \nAND epk = \nCustomField.customFieldUid \nAND rx), 0) \nAND customFieldLCB != ?))")
            _stmtToClose = _stmt
            // Parameter 1 is destClientId for the tracking lookup; 3 to 5 are clientId for the
            // outer filter. These must stay aligned with placeholder order.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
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
                val _entity = CustomField().apply {
                    this.customFieldUid = tmp_customFieldUid
                    this.customFieldName = tmp_customFieldName
                    this.customFieldNameAlt = tmp_customFieldNameAlt
                    this.customFieldLabelMessageID = tmp_customFieldLabelMessageID
                    this.customFieldIcon = tmp_customFieldIcon
                    this.customFieldIconId = tmp_customFieldIconId
                    this.actionOnClick = tmp_actionOnClick
                    this.customFieldType = tmp_customFieldType
                    this.customFieldEntityType = tmp_customFieldEntityType
                    this.customFieldActive = tmp_customFieldActive
                    this.customFieldDefaultValue = tmp_customFieldDefaultValue
                    this.customFieldMCSN = tmp_customFieldMCSN
                    this.customFieldLCSN = tmp_customFieldLCSN
                    this.customFieldLCB = tmp_customFieldLCB
                    this.customFieldInputType = tmp_customFieldInputType
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally{
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        _result
    }catch(e: Throwable) {
        throw rethrow(e)
    }

    /**
     * Like _findMasterUnsentCustomField, this query is unbounded, so the result grows with the
     * CustomFieldValue table.
     */
    public override suspend fun _findMasterUnsentCustomFieldValue(clientId: Int): List<CustomFieldValue> = try {
        val _result = mutableListOf<CustomFieldValue>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Precedence is the same as in the CustomField query: clientId 0 returns every row.
            // Otherwise customFieldValueMCSN must beat the highest rx-flagged csn for clientId,
            // and customFieldValueLCB must differ from clientId.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM CustomFieldValue) AS CustomFieldValue WHERE (( ? = 0 OR customFieldValueMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValue.customFieldValueUid \nAND rx), 0) \nAND customFieldValueLCB != ?))")
            _stmtToClose = _stmt
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_customFieldValueUid = _resultSet.getLong("customFieldValueUid")
                val tmp_customFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
                val tmp_customFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
                val tmp_customFieldValueValue = _resultSet.getString("customFieldValueValue")
                val tmp_customFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
                val tmp_customFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
                val tmp_customFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
                val tmp_customFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
                val _entity = CustomFieldValue().apply {
                    this.customFieldValueUid = tmp_customFieldValueUid
                    this.customFieldValueFieldUid = tmp_customFieldValueFieldUid
                    this.customFieldValueEntityUid = tmp_customFieldValueEntityUid
                    this.customFieldValueValue = tmp_customFieldValueValue
                    this.customFieldValueCustomFieldValueOptionUid = tmp_customFieldValueCustomFieldValueOptionUid
                    this.customFieldValueMCSN = tmp_customFieldValueMCSN
                    this.customFieldValueLCSN = tmp_customFieldValueLCSN
                    this.customFieldValueLCB = tmp_customFieldValueLCB
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally{
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        _result
    }catch(e: Throwable) {
        throw rethrow(e)
    }

    /**
     * Same as the other local queries, on CustomFieldValue and CustomFieldValue_trk, keyed on
     * customFieldValueLCB and customFieldValueLCSN.
     */
    public override suspend fun _findLocalUnsentCustomFieldValue(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<CustomFieldValue> = try {
        val _result = mutableListOf<CustomFieldValue>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // LIMIT is taken before the outer filter, so a short batch does not mean nothing is
            // left to send.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM CustomFieldValue ) AS CustomFieldValue WHERE customFieldValueLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValue.customFieldValueLCSN > COALESCE((SELECT csn FROM CustomFieldValue_trk WHERE epk = CustomFieldValue.customFieldValueUid AND clientId = ?), 0)) LIMIT ?) AS CustomFieldValue WHERE (( ? = 0 OR customFieldValueMCSN > COALESCE((SELECT \nMAX(csn) FROM CustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nCustomFieldValue.customFieldValueUid \nAND rx), 0) \nAND customFieldValueLCB != ?))")
            _stmtToClose = _stmt
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val tmp_customFieldValueUid = _resultSet.getLong("customFieldValueUid")
                val tmp_customFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
                val tmp_customFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
                val tmp_customFieldValueValue = _resultSet.getString("customFieldValueValue")
                val tmp_customFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
                val tmp_customFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
                val tmp_customFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
                val tmp_customFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
                val _entity = CustomFieldValue().apply {
                    this.customFieldValueUid = tmp_customFieldValueUid
                    this.customFieldValueFieldUid = tmp_customFieldValueFieldUid
                    this.customFieldValueEntityUid = tmp_customFieldValueEntityUid
                    this.customFieldValueValue = tmp_customFieldValueValue
                    this.customFieldValueCustomFieldValueOptionUid = tmp_customFieldValueCustomFieldValueOptionUid
                    this.customFieldValueMCSN = tmp_customFieldValueMCSN
                    this.customFieldValueLCSN = tmp_customFieldValueLCSN
                    this.customFieldValueLCB = tmp_customFieldValueLCB
                }
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally{
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        _result
    }catch(e: Throwable) {
        throw rethrow(e)
    }
}
