package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryProgress_trk
import com.mineza.lib.db.entities.Report
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of [UmAppDatabaseSyncDao]: reads unsent and notifiable rows
 * and replaces stored entities.
 */
class UmAppDatabaseSyncDao_JdbcKt(
    private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {



    private val _insertAdapterContentEntryProgress_upsert: EntityInsertionAdapter<ContentEntryProgress>

    private val _insertAdapterContentEntryProgress_trk_upsert427522181: EntityInsertionAdapter<ContentEntryProgress_trk>

    private val _insertAdapterReport_upsert: EntityInsertionAdapter<Report>




    /**
     * Returns up to limit ContentEntryProgress rows that this node changed last and whose local
     * change number is above the csn recorded for destClientId. For example, a row at seqnum 5
     * with a tracker csn of 3 is returned, and at csn 5 it is not. With no tracker row, COALESCE
     * makes the csn 0, so any row with a seqnum above 0 counts as unsent.
     */
    @Repository(methodType = 1)
    @Override
    @Query("SELECT * FROM (SELECT * FROM ContentEntryProgress ) AS ContentEntryProgress WHERE contentEntryProgressLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryProgress.contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryProgress_trk WHERE epk = ContentEntryProgress.contentEntryProgressUid AND clientId = :destClientId), 0)) LIMIT :limit")
    public override suspend fun _findLocalUnsentContentEntryProgress(destClientId: Int,
            limit: Int): List<ContentEntryProgress> {
        try {
            // Rows changed last by another client never match, because
            // contentEntryProgressLastChangedBy must equal this node's nodeClientId from SyncNode.
            val _sql =
                "SELECT * FROM (SELECT * FROM ContentEntryProgress ) AS ContentEntryProgress WHERE contentEntryProgressLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryProgress.contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryProgress_trk WHERE epk = ContentEntryProgress.contentEntryProgressUid AND clientId = ?), 0)) LIMIT ?"
            val _retList = mutableListOf<ContentEntryProgress>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                _stmt = _con.prepareStatement(_sql)

                // Parameter indexes follow placeholder order, with the client id before the limit.
                // Swapping them would cap the result by the client id.
                _stmt.setInt(1, destClientId)

                _stmt.setInt(2, limit)

                _resultSet = _stmt.executeQuery()
                // No matching rows gives an empty list, not null. A NULL numeric column reads as 0
                // and a NULL boolean as false, per JDBC getInt, getLong and getBoolean.
                while(_resultSet.next()) {
                    val _tmpContentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
                    val _tmpContentEntryProgressActive =
                        _resultSet.getBoolean("contentEntryProgressActive")
                    val _tmpContentEntryProgressContentEntryUid =
                        _resultSet.getLong("contentEntryProgressContentEntryUid")
                    val _tmpContentEntryProgressPersonUid =
                        _resultSet.getLong("contentEntryProgressPersonUid")
                    val _tmpContentEntryProgressProgress =
                        _resultSet.getInt("contentEntryProgressProgress")
                    val _tmpContentEntryProgressStatusFlag =
                        _resultSet.getInt("contentEntryProgressStatusFlag")
                    val _tmpContentEntryProgressLocalChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
                    val _tmpContentEntryProgressMasterChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
                    val _tmpContentEntryProgressLastChangedBy =
                        _resultSet.getInt("contentEntryProgressLastChangedBy")
                    val _entity = ContentEntryProgress()
                    _entity.contentEntryProgressUid = _tmpContentEntryProgressUid
                    _entity.contentEntryProgressActive = _tmpContentEntryProgressActive
                    _entity.contentEntryProgressContentEntryUid =
                        _tmpContentEntryProgressContentEntryUid
                    _entity.contentEntryProgressPersonUid = _tmpContentEntryProgressPersonUid
                    _entity.contentEntryProgressProgress = _tmpContentEntryProgressProgress
                    _entity.contentEntryProgressStatusFlag = _tmpContentEntryProgressStatusFlag
                    _entity.contentEntryProgressLocalChangeSeqNum =
                        _tmpContentEntryProgressLocalChangeSeqNum
                    _entity.contentEntryProgressMasterChangeSeqNum =
                        _tmpContentEntryProgressMasterChangeSeqNum
                    _entity.contentEntryProgressLastChangedBy =
                        _tmpContentEntryProgressLastChangedBy
                    _retList += _entity
                }
            }catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            }finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            return _retList
        }catch(ex: Throwable){
            throw rethrow(ex)
          }
    }

    /**
     * onConflict 1 is Room's REPLACE, so an entity with an existing primary key overwrites the
     * stored row instead of failing.
     */
    @Insert(onConflict = 1)
    @Override
    public override suspend fun _replaceContentEntryProgress(entities: List<ContentEntryProgress>) {
        val _adapter = this._insertAdapterContentEntryProgress_upsert
        val _con = _db.openConnection()
        _adapter.insertList(entities, _con)
        // The change notice goes out only after insertList returns. If the insert throws, no
        // listener hears of the change.
        _db.handleTableChanged(listOf("ContentEntryProgress"))
    }

    /**
     * On Postgres, a clash on (epk, clientId) updates only csn. Each entity and client pair keeps
     * one tracker row holding the latest csn.
     */
    @Insert(onConflict = 1)
    @Override
    @PgOnConflict(
        "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    public override suspend fun
            _replaceContentEntryProgress_trk(trkEntities: List<ContentEntryProgress_trk>) {
        val _adapter = this._insertAdapterContentEntryProgress_trk_upsert427522181
        val _con = _db.openConnection()
        _adapter.insertList(trkEntities, _con)
        _db.handleTableChanged(listOf("ContentEntryProgress_trk"))
    }

    /**
     * Finds which devices should hear of ContentEntryProgress changes recorded in ChangeLog.
     * DISTINCT collapses repeats from several ChangeLog rows, sessions or permission paths into
     * one row per device.
     */
    @Override
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 210 AS tableId \n        FROM \n        ChangeLog\n        JOIN ContentEntryProgress ON ChangeLog.chTableId = 210 AND ChangeLog.chEntityPk = ContentEntryProgress.contentEntryProgressUid\n        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
    public override fun _findContentEntryProgressNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        try {
            // A person qualifies in Person_Perm if they are an admin or the person the progress
            // belongs to. A person also qualifies if they hold a role whose permission bits share
            // any bit with the mask, scoped through the person, a class or a school. The 0 = 0
            // term is always true, so the second branch reduces to being the progress owner.
            val _sql =
                "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 210 AS tableId \n        FROM \n        ChangeLog\n        JOIN ContentEntryProgress ON ChangeLog.chTableId = 210 AND ChangeLog.chEntityPk = ContentEntryProgress.contentEntryProgressUid\n        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"
            val _retList = mutableListOf<UpdateNotificationSummary>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                _stmt = _con.prepareStatement(_sql)

                _resultSet = _stmt.executeQuery()
                while(_resultSet.next()) {
                    // tableId is the constant 210 from the select list, the same id the ChangeLog
                    // join filters on. Every summary from this query therefore has tableId 210.
                    val _tmpDeviceId = _resultSet.getInt("deviceId")
                    val _tmpTableId = _resultSet.getInt("tableId")
                    val _entity = UpdateNotificationSummary()
                    _entity.deviceId = _tmpDeviceId
                    _entity.tableId = _tmpTableId
                    _retList += _entity
                }
            }catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            }finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            return _retList
        }catch(ex: Throwable){
            throw rethrow(ex)
          }
    }

    /**
     * Returns every Report whose owner has a DeviceSession with dsDeviceId equal to clientId.
     * There is no change-number filter, so a report is returned on every call, whether or not it
     * was sent before.
     */
    @Repository(methodType = 2)
    @Override
    @Query("\n        SELECT Report.* FROM\n        Report\n        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
    @Throws(SQLException::class)
    public override suspend fun _findMasterUnsentReport(clientId: Int): List<Report> {
        try {
            val _sql =
                "SELECT Report.* FROM\n        Report\n        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid\n        WHERE DeviceSession.dsDeviceId = ?"
            val _retList = mutableListOf<Report>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                _stmt = _con.prepareStatement(_sql)

                _stmt.setInt(1, clientId)

                _resultSet = _stmt.executeQuery()
                while(_resultSet.next()) {
                    val _tmpReportUid = _resultSet.getLong("reportUid")
                    val _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
                    val _tmpChartType = _resultSet.getInt("chartType")
                    val _tmpXAxis = _resultSet.getInt("xAxis")
                    val _tmpYAxis = _resultSet.getInt("yAxis")
                    val _tmpSubGroup = _resultSet.getInt("subGroup")
                    val _tmpFromDate = _resultSet.getLong("fromDate")
                    val _tmpToDate = _resultSet.getLong("toDate")
                    // reportTitle is the only column read as a String, so it is the only field
                    // that can come back null.
                    val _tmpReportTitle = _resultSet.getString("reportTitle")
                    val _tmpReportInactive = _resultSet.getBoolean("reportInactive")
                    val _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
                    val _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
                    val _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
                    val _entity = Report()
                    _entity.reportUid = _tmpReportUid
                    _entity.reportOwnerUid = _tmpReportOwnerUid
                    _entity.chartType = _tmpChartType
                    _entity.xAxis = _tmpXAxis
                    _entity.yAxis = _tmpYAxis
                    _entity.subGroup = _tmpSubGroup
                    _entity.fromDate = _tmpFromDate
                    _entity.toDate = _tmpToDate
                    _entity.reportTitle = _tmpReportTitle
                    _entity.reportInactive = _tmpReportInactive
                    _entity.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
                    _entity.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
                    _entity.reportLastChangedBy = _tmpReportLastChangedBy
                    _retList += _entity
                }
            }catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            }finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            return _retList
        }catch(ex: Throwable){
            throw rethrow(ex)
          }
    }

    /**
     * Works like the ContentEntryProgress unsent query, but uses Report_trk and
     * reportLocalChangeSeqNum. For example, a seqnum of 7 against a csn of 7 is skipped, and
     * against 6 it is returned.
     */
    @Repository(methodType = 1)
    @Override
    @Query("SELECT * FROM (SELECT * FROM Report ) AS Report WHERE reportLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Report.reportLocalChangeSeqNum > COALESCE((SELECT csn FROM Report_trk WHERE epk = Report.reportUid AND clientId = :destClientId), 0)) LIMIT :limit")
    public override suspend fun _findLocalUnsentReport(destClientId: Int, limit: Int): List<Report>
            {
        try {
            val _sql =
                "SELECT * FROM (SELECT * FROM Report ) AS Report WHERE reportLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Report.reportLocalChangeSeqNum > COALESCE((SELECT csn FROM Report_trk WHERE epk = Report.reportUid AND clientId = ?), 0)) LIMIT ?"
            val _retList = mutableListOf<Report>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                _stmt = _con.prepareStatement(_sql)

                // The destination client id fills the first placeholder and the limit the second,
                // matching the SQL text.
                _stmt.setInt(1, destClientId)

                _stmt.setInt(2, limit)

                _resultSet = _stmt.executeQuery()
                while(_resultSet.next()) {
                    val _tmpReportUid = _resultSet.getLong("reportUid")
                    val _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
                    val _tmpChartType = _resultSet.getInt("chartType")
                    val _tmpXAxis = _resultSet.getInt("xAxis")
                    val _tmpYAxis = _resultSet.getInt("yAxis")
                    val _tmpSubGroup = _resultSet.getInt("subGroup")
                    val _tmpFromDate = _resultSet.getLong("fromDate")
                    val _tmpToDate = _resultSet.getLong("toDate")
                    val _tmpReportTitle = _resultSet.getString("reportTitle")
                    val _tmpReportInactive = _resultSet.getBoolean("reportInactive")
                    val _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
                    val _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
                    val _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
                    val _entity = Report()
                    _entity.reportUid = _tmpReportUid
                    _entity.reportOwnerUid = _tmpReportOwnerUid
                    _entity.chartType = _tmpChartType
                    _entity.xAxis = _tmpXAxis
                    _entity.yAxis = _tmpYAxis
                    _entity.subGroup = _tmpSubGroup
                    _entity.fromDate = _tmpFromDate
                    _entity.toDate = _tmpToDate
                    _entity.reportTitle = _tmpReportTitle
                    _entity.reportInactive = _tmpReportInactive
                    _entity.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
                    _entity.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
                    _entity.reportLastChangedBy = _tmpReportLastChangedBy
                    _retList += _entity
                }
            }catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            }finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            return _retList
        }catch(ex: Throwable){
            throw rethrow(ex)
          }
    }

    /**
     * Writes in REPLACE mode, so an existing reportUid is overwritten by the incoming entity.
     */
    @Insert(onConflict = 1)
    @Override
    public override suspend fun _replaceReport(entities: List<Report>) {
        val _adapter = this._insertAdapterReport_upsert
        val _con = _db.openConnection()
        _adapter.insertList(entities, _con)
        // Only the Report table is flagged as changed. Writes to Report_trk are not announced by
        // this call.
        _db.handleTableChanged(listOf("Report"))
    }


}
