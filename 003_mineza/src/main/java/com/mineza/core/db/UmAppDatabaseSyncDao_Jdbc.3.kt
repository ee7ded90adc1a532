package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.AuditLog_trk
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.ScheduledCheck
import com.mineza.lib.db.entities.ScheduledCheck_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC-backed sync queries and upserts for scheduled checks, audit logs and custom fields.
 */
class UmAppDatabaseSyncDao_JdbcKt: UmAppDatabaseSyncDao() {
    private val _db: DoorDatabase
    private val _insertAdapterScheduledCheck_upsert: EntityInsertionAdapter<ScheduledCheck>
    private val _insertAdapterScheduledCheck_trk_upsert427522181: EntityInsertionAdapter<ScheduledCheck_trk>
    private val _insertAdapterAuditLog_upsert: EntityInsertionAdapter<AuditLog>
    private val _insertAdapterAuditLog_trk_upsert427522181: EntityInsertionAdapter<AuditLog_trk>
    /**
     * Returns every ScheduledCheck row with no change-number or tracking filter, so the result
     * grows with the table.
     */
    @Repository(methodType = 2 ) @Query("SELECT * FROM ScheduledCheck") override suspend fun _findMasterUnsentScheduledCheck(): List<ScheduledCheck>  {
        // The lambda runs once, at the return below. Its last expression, _result, is the value
        // returned.
        val _retVal = {
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            val _result = mutableListOf<ScheduledCheck>()
            var _con: Connection? = null
            try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM ScheduledCheck")
            _resultSet = _stmt.executeQuery()
            // An empty table, or no matching rows, yields an empty list, never null.
            while(_resultSet.next()) {
            // getLong and getInt give 0 for a SQL NULL, while getString gives null. A NULL change
            // number therefore reads as 0.
            val _tmpScheduledCheckUid = _resultSet.getLong("scheduledCheckUid")
            val _tmpCheckTime = _resultSet.getLong("checkTime")
            val _tmpCheckType = _resultSet.getInt("checkType")
            val _tmpCheckUuid = _resultSet.getString("checkUuid")
            val _tmpCheckParameters = _resultSet.getString("checkParameters")
            val _tmpScClazzLogUid = _resultSet.getLong("scClazzLogUid")
            val _tmpScheduledCheckMasterCsn = _resultSet.getLong("scheduledCheckMasterCsn")
            val _tmpScheduledCheckLocalCsn = _resultSet.getLong("scheduledCheckLocalCsn")
            val _tmpScheduledCheckLastChangedBy = _resultSet.getInt("scheduledCheckLastChangedBy")
            val _entity = ScheduledCheck()
            _entity.scheduledCheckUid = _tmpScheduledCheckUid
            _entity.checkTime = _tmpCheckTime
            _entity.checkType = _tmpCheckType
            _entity.checkUuid = _tmpCheckUuid
            _entity.checkParameters = _tmpCheckParameters
            _entity.scClazzLogUid = _tmpScClazzLogUid
            _entity.scheduledCheckMasterCsn = _tmpScheduledCheckMasterCsn
            _entity.scheduledCheckLocalCsn = _tmpScheduledCheckLocalCsn
            _entity.scheduledCheckLastChangedBy = _tmpScheduledCheckLastChangedBy
            _result.add(_entity)
            }
            }  catch(_e: SQLException) {
            // The SQLException is printed and then rethrown unchecked, so callers see a
            // RuntimeException. The finally block still runs first.
            _e.printStackTrace()
            throw RuntimeException(_e)
            } finally {
            // Closes in reverse order of opening. Each reference is still null if an earlier step
            // threw, hence the safe calls.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
            }
            _result
            }
        return _retVal()
    }

    /**
     * Returns only rows last changed by this node whose local change number is above the one
     * recorded as sent to destClientId. For example, a local csn of 7 with a tracked csn of 5 is
     * returned, and a tracked csn of 7 is not. With no tracking row the comparison is against 0,
     * so any row with a positive local csn is returned. LIMIT caps the batch size.
     */
    @Repository(methodType = 1 ) @Query("SELECT * FROM (SELECT * FROM ScheduledCheck ) AS ScheduledCheck WHERE scheduledCheckLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ScheduledCheck.scheduledCheckLocalCsn > COALESCE((SELECT csn FROM ScheduledCheck_trk WHERE epk = ScheduledCheck.scheduledCheckUid AND clientId = :destClientId), 0)) LIMIT :limit") override suspend fun _findLocalUnsentScheduledCheck(destClientId: Int,
        limit: Int): List<ScheduledCheck>  {
        val _retVal = {
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            val _result = mutableListOf<ScheduledCheck>()
            var _con: Connection? = null
            try {
            _con = _db.openConnection()
            // The first placeholder is the destination client id and the second is the row limit,
            // so the setInt calls below must keep this order.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ScheduledCheck ) AS ScheduledCheck WHERE scheduledCheckLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ScheduledCheck.scheduledCheckLocalCsn > COALESCE((SELECT csn FROM ScheduledCheck_trk WHERE epk = ScheduledCheck.scheduledCheckUid AND clientId = ?), 0)) LIMIT ?")
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _resultSet = _stmt.executeQuery()
            // Each row is mapped column by column by name, so a renamed column fails at getX with
            // an SQLException.
            while(_resultSet.next()) {
            val _tmpScheduledCheckUid = _resultSet.getLong("scheduledCheckUid")
            val _tmpCheckTime = _resultSet.getLong("checkTime")
            val _tmpCheckType = _resultSet.getInt("checkType")
            val _tmpCheckUuid = _resultSet.getString("checkUuid")
            val _tmpCheckParameters = _resultSet.getString("checkParameters")
            val _tmpScClazzLogUid = _resultSet.getLong("scClazzLogUid")
            val _tmpScheduledCheckMasterCsn = _resultSet.getLong("scheduledCheckMasterCsn")
            val _tmpScheduledCheckLocalCsn = _resultSet.getLong("scheduledCheckLocalCsn")
            val _tmpScheduledCheckLastChangedBy = _resultSet.getInt("scheduledCheckLastChangedBy")
            val _entity = ScheduledCheck()
            _entity.scheduledCheckUid = _tmpScheduledCheckUid
            _entity.checkTime = _tmpCheckTime
            _entity.checkType = _tmpCheckType
            _entity.checkUuid = _tmpCheckUuid
            _entity.checkParameters = _tmpCheckParameters
            _entity.scClazzLogUid = _tmpScClazzLogUid
            _entity.scheduledCheckMasterCsn = _tmpScheduledCheckMasterCsn
            _entity.scheduledCheckLocalCsn = _tmpScheduledCheckLocalCsn
            _entity.scheduledCheckLastChangedBy = _tmpScheduledCheckLastChangedBy
            _result.add(_entity)
            }
            }  catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
            } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
            }
            _result
            }
        return _retVal()
    }

    /**
     * onConflict 1 with the upsert adapter replaces an existing row that has the same key. Change
     * listeners are notified only after insertList returns, so a failed insert sends no
     * notification.
     */
    @Insert(onConflict = 1 ) override suspend fun _replaceScheduledCheck(entities: List<ScheduledCheck>): Unit  {
        _insertAdapterScheduledCheck_upsert.insertList(entities, _db.openConnection())
        _db.handleTableChanged(listOf("ScheduledCheck"))
    }

    /**
     * On Postgres a clash on (epk, clientId) only overwrites csn. This keeps one tracking row per
     * entity and client, holding the latest csn, which the COALESCE in
     * _findLocalUnsentScheduledCheck reads.
     */
    @Insert(onConflict = 1 )@PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn" ) override suspend fun _replaceScheduledCheck_trk(trkEntities: List<ScheduledCheck_trk>): Unit  {
        _insertAdapterScheduledCheck_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
        // The notification names only the tracking table. The entity table's listeners are not
        // told.
        _db.handleTableChanged(listOf("ScheduledCheck_trk"))
    }

    /**
     * Returns the whole AuditLog table, with no tracking filter.
     */
    @Repository(methodType = 2 ) @Query("SELECT * FROM AuditLog") override suspend fun _findMasterUnsentAuditLog(): List<AuditLog>  {
        val _retVal = {
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            val _result = mutableListOf<AuditLog>()
            var _con: Connection? = null
            try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM AuditLog")
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
            val _tmpAuditLogUid = _resultSet.getLong("auditLogUid")
            val _tmpAuditLogMasterChangeSeqNum = _resultSet.getLong("auditLogMasterChangeSeqNum")
            val _tmpAuditLogLocalChangeSeqNum = _resultSet.getLong("auditLogLocalChangeSeqNum")
            val _tmpAuditLogLastChangedBy = _resultSet.getInt("auditLogLastChangedBy")
            val _tmpAuditLogActorPersonUid = _resultSet.getLong("auditLogActorPersonUid")
            val _tmpAuditLogTableUid = _resultSet.getInt("auditLogTableUid")
            val _tmpAuditLogEntityUid = _resultSet.getLong("auditLogEntityUid")
            val _tmpAuditLogDate = _resultSet.getLong("auditLogDate")
            val _tmpNotes = _resultSet.getString("notes")
            val _entity = AuditLog()
            _entity.auditLogUid = _tmpAuditLogUid
            _entity.auditLogMasterChangeSeqNum = _tmpAuditLogMasterChangeSeqNum
            _entity.auditLogLocalChangeSeqNum = _tmpAuditLogLocalChangeSeqNum
            _entity.auditLogLastChangedBy = _tmpAuditLogLastChangedBy
            _entity.auditLogActorPersonUid = _tmpAuditLogActorPersonUid
            _entity.auditLogTableUid = _tmpAuditLogTableUid
            _entity.auditLogEntityUid = _tmpAuditLogEntityUid
            _entity.auditLogDate = _tmpAuditLogDate
            _entity.notes = _tmpNotes
            _result.add(_entity)
            }
            }  catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
            } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
            }
            _result
            }
        return _retVal()
    }

    /**
     * Same selection as the ScheduledCheck query: rows changed by this node whose
     * auditLogLocalChangeSeqNum exceeds the csn tracked for destClientId, or exceeds 0 when there
     * is no tracking row.
     */
    @Repository(methodType = 1 ) @Query("SELECT * FROM (SELECT * FROM AuditLog ) AS AuditLog WHERE auditLogLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AuditLog.auditLogLocalChangeSeqNum > COALESCE((SELECT csn FROM AuditLog_trk WHERE epk = AuditLog.auditLogUid AND clientId = :destClientId), 0)) LIMIT :limit") override suspend fun _findLocalUnsentAuditLog(destClientId: Int,
        limit: Int): List<AuditLog>  {
        val _retVal = {
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            val _result = mutableListOf<AuditLog>()
            var _con: Connection? = null
            try {
            _con = _db.openConnection()
            // Placeholder order is destClientId, then limit, matching the setInt calls below.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM AuditLog ) AS AuditLog WHERE auditLogLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AuditLog.auditLogLocalChangeSeqNum > COALESCE((SELECT csn FROM AuditLog_trk WHERE epk = AuditLog.auditLogUid AND clientId = ?), 0)) LIMIT ?")
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
            val _tmpAuditLogUid = _resultSet.getLong("auditLogUid")
            val _tmpAuditLogMasterChangeSeqNum = _resultSet.getLong("auditLogMasterChangeSeqNum")
            val _tmpAuditLogLocalChangeSeqNum = _resultSet.getLong("auditLogLocalChangeSeqNum")
            val _tmpAuditLogLastChangedBy = _resultSet.getInt("auditLogLastChangedBy")
            val _tmpAuditLogActorPersonUid = _resultSet.getLong("auditLogActorPersonUid")
            val _tmpAuditLogTableUid = _resultSet.getInt("auditLogTableUid")
            val _tmpAuditLogEntityUid = _resultSet.getLong("auditLogEntityUid")
            val _tmpAuditLogDate = _resultSet.getLong("auditLogDate")
            val _tmpNotes = _resultSet.getString("notes")
            val _entity = AuditLog()
            _entity.auditLogUid = _tmpAuditLogUid
            _entity.auditLogMasterChangeSeqNum = _tmpAuditLogMasterChangeSeqNum
            _entity.auditLogLocalChangeSeqNum = _tmpAuditLogLocalChangeSeqNum
            _entity.auditLogLastChangedBy = _tmpAuditLogLastChangedBy
            _entity.auditLogActorPersonUid = _tmpAuditLogActorPersonUid
            _entity.auditLogTableUid = _tmpAuditLogTableUid
            _entity.auditLogEntityUid = _tmpAuditLogEntityUid
            _entity.auditLogDate = _tmpAuditLogDate
            _entity.notes = _tmpNotes
            _result.add(_entity)
            }
            }  catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
            } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
            }
            _result
            }
        return _retVal()
    }

    /**
     * Observers of AuditLog are told of the change only after the whole list has been written.
     */
    @Insert(onConflict = 1 ) override suspend fun _replaceAuditLog(entities: List<AuditLog>): Unit  {
        _insertAdapterAuditLog_upsert.insertList(entities, _db.openConnection())
        _db.handleTableChanged(listOf("AuditLog"))
    }

    /**
     * Keeps one AuditLog_trk row per (epk, clientId), with csn updated in place, for the
     * unsent-row comparison in _findLocalUnsentAuditLog.
     */
    @Insert(onConflict = 1 )@PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn" ) override suspend fun _replaceAuditLog_trk(trkEntities: List<AuditLog_trk>): Unit  {
        _insertAdapterAuditLog_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
        _db.handleTableChanged(listOf("AuditLog_trk"))
    }

    /**
     * Returns the whole CustomField table, with no tracking filter.
     */
    @Repository(methodType = 2 ) @Query("SELECT * FROM CustomField") override
    suspend fun _findMasterUnsentCustomField(): List<CustomField>  {
        val _retVal = {
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            val _result = mutableListOf<CustomField>()
            var _con: Connection? = null
            try {
                _con = _db.openConnection()
                _stmt = _con.prepareStatement("SELECT * FROM CustomField")
                _resultSet = _stmt.executeQuery()
                while(_resultSet.next()) {
                    val _tmpCustomFieldUid = _resultSet.getLong("customFieldUid")
                    val _tmpCustomFieldName = _resultSet.getString("customFieldName")
                    val _tmpCustomFieldNameAlt = _resultSet.getString("customFieldNameAlt")
                    val _tmpCustomFieldLabelMessageID =
                        _resultSet.getInt("customFieldLabelMessageID")
                    val _tmpCustomFieldIcon = _resultSet.getString("customFieldIcon")
                    val _tmpCustomFieldIconId = _resultSet.getInt("customFieldIconId")
                    val _tmpActionOnClick = _resultSet.getString("actionOnClick")
                    val _tmpCustomFieldType = _resultSet.getInt("customFieldType")
                    val _tmpCustomFieldEntityType = _resultSet.getInt("customFieldEntityType")
                    // A NULL customFieldActive reads as false.
                    val _tmpCustomFieldActive = _resultSet.getBoolean("customFieldActive")
                    val _tmpCustomFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
                    val _tmpCustomFieldMCSN = _resultSet.getLong("customFieldMCSN")
                    val _tmpCustomFieldLCSN = _resultSet.getLong("customFieldLCSN")
                    val _tmpCustomFieldLCB = _resultSet.getInt("customFieldLCB")
                    val _tmpCustomFieldInputType = _resultSet.getInt("customFieldInputType")
                    val _entity = CustomField()
                    _entity.customFieldUid = _tmpCustomFieldUid
                    _entity.customFieldName = _tmpCustomFieldName
                    _entity.customFieldNameAlt = _tmpCustomFieldNameAlt
                    _entity.customFieldLabelMessageID = _tmpCustomFieldLabelMessageID
                    _entity.customFieldIcon = _tmpCustomFieldIcon
                    _entity.customFieldIconId = _tmpCustomFieldIconId
                    _entity.actionOnClick = _tmpActionOnClick
                    _entity.customFieldType = _tmpCustomFieldType
                    _entity.customFieldEntityType = _tmpCustomFieldEntityType
                    _entity.customFieldActive = _tmpCustomFieldActive
                    _entity.customFieldDefaultValue = _tmpCustomFieldDefaultValue
                    _entity.customFieldMCSN = _tmpCustomFieldMCSN
                    _entity.customFieldLCSN = _tmpCustomFieldLCSN
                    _entity.customFieldLCB = _tmpCustomFieldLCB
                    _entity.customFieldInputType = _tmpCustomFieldInputType
                    _result.add(_entity)
                }
            }  catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            _result
        }
        return _retVal()
    }
}
