/*
 * Serves data sync for reports, report filters and sites. It finds which devices must hear of
 * changes, finds rows still owed to a given client, and writes incoming entity and tracker rows in
 * bulk. Every read follows one path: open a connection from _db, prepare the SQL, bind any
 * parameters, copy each result row column by column into a new entity, then close the result set,
 * statement and connection in finally. Every write hands its list to one of the four adapter
 * fields and then calls handleTableChanged with the table name. Tracker rows hold a csn per entity
 * key and client id, and the local-unsent queries compare row change numbers against it.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.mineza.door.DaoSqlAdapter
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.SyncableEntityInfo
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilter_trk
import com.mineza.lib.db.entities.Report_trk
import com.mineza.lib.db.entities.Site

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

import kotlin.reflect.KClass

// JDBC-backed sync DAO: queries and bulk upserts for report, report filter and site data,
// reading rows into entities and writing them through insertion adapters.
@Suppress("unused", "LocalVariableName", "DEPRECATION", "UNCHECKED_CAST", "ArrayInDataClass",
    "ArrayObjectEquals","UNUSED_PARAMETER")
/**
 * Each query method prints any SQLException and rethrows it wrapped in RuntimeException, so
 * callers only ever see unchecked failures from reads.
 */
class UmAppDatabaseSyncDao_JdbcKt(
        private val _db: DoorDatabase
) : UmAppDatabaseSyncDao() {

  /**
   * Overrides only the table name and the SQL adapter. It gives no key column, entity class, id
   * setter or syncable info, unlike the ReportFilter and Site adapters below.
   */
  private val _insertAdapterReport_trk_upsert427522181:
      EntityInsertionAdapter<Report_trk> = object : EntityInsertionAdapter<Report_trk>() {
    override val tableName: String = "Report_trk"

    override fun makeSqlAdapter(): DaoSqlAdapter<Report_trk> = UmAppDatabaseSyncDaoAdapter()
  }

  /**
   * Names reportFilterUid as the key column and supplies a setter that stores a Long key into that
   * field, so a key value can be written back into the entity.
   */
  private val _insertAdapterReportFilter_upsert: EntityInsertionAdapter<ReportFilter> =
      object : EntityInsertionAdapter<ReportFilter>() {
    override val tableName: String = "ReportFilter"

    override val pkFieldName: String = "reportFilterUid"

    override val entityClass: KClass<ReportFilter> = ReportFilter::class

    override val entityIdSetter: (ReportFilter, Long) -> Unit = { entity, pkVal ->
      entity.reportFilterUid = pkVal
    }

    override fun makeSqlAdapter(): DaoSqlAdapter<ReportFilter> = UmAppDatabaseSyncDaoAdapter()

    // Pairs the row's uid with the client id in reportFilterLastChangedBy, in that order.
    override fun determineSyncableEntityInfo(entity: ReportFilter) =
        SyncableEntityInfo(entity.reportFilterUid, entity.reportFilterLastChangedBy)
  }

  /**
   * Same minimal shape as the Report_trk adapter: a table name and an SQL adapter, nothing more.
   */
  private val _insertAdapterReportFilter_trk_upsert427522181:
      EntityInsertionAdapter<ReportFilter_trk> = object :
      EntityInsertionAdapter<ReportFilter_trk>() {
    override val tableName: String = "ReportFilter_trk"

    override fun makeSqlAdapter(): DaoSqlAdapter<ReportFilter_trk> =
        UmAppDatabaseSyncDaoAdapter()
  }

  /**
   * Mirrors the ReportFilter adapter, keyed on siteUid, with the last-changed-by value taken from
   * siteLcb.
   */
  private val _insertAdapterSite_upsert: EntityInsertionAdapter<Site> =
      object : EntityInsertionAdapter<Site>() {
    override val tableName: String = "Site"

    override val pkFieldName: String = "siteUid"

    override val entityClass: KClass<Site> = Site::class

    override val entityIdSetter: (Site, Long) -> Unit = { entity, pkVal ->
      entity.siteUid = pkVal
    }

    override fun makeSqlAdapter(): DaoSqlAdapter<Site> = UmAppDatabaseSyncDaoAdapter()

    // The second SyncableEntityInfo argument here is siteLcb, the site's counterpart of
    // reportFilterLastChangedBy.
    override fun determineSyncableEntityInfo(entity: Site) =
        SyncableEntityInfo(entity.siteUid, entity.siteLcb)
  }

  /**
   * On a clash over the pair (epk, clientId), the ON CONFLICT clause keeps the existing row and
   * overwrites only its csn.
   */
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceReport_trk(trkEntities: List<Report_trk>) {
    val _adapter = _insertAdapterReport_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    // Runs only after insertList returns, so anyone told of the Report_trk change sees the new
    // rows.
    _db.handleTableChanged(listOf("Report_trk"))
  }

  /**
   * Lists each device to notify of Report changes. ChangeLog rows with chTableId 101 are joined to
   * their Report, then to every session of the report's owner. For example, if owner 7 has
   * sessions on devices 30 and 31 and two of their reports changed, DISTINCT leaves just (30, 101)
   * and (31, 101).
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 101 AS tableId FROM 
        ChangeLog
        JOIN Report ON ChangeLog.chTableId = 101 AND ChangeLog.chEntityPk = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid""")
  public override fun _findReportNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 101 AS tableId FROM 
        ChangeLog
        JOIN Report ON ChangeLog.chTableId = 101 AND ChangeLog.chEntityPk = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid""")
      _resultSet = _stmt!!.executeQuery()!!
      while(_resultSet.next()) {
                // Columns are read by the aliases in the SELECT, so renaming deviceId or tableId
                // in the SQL breaks this mapping.
                val _tmp_deviceId = _resultSet.getInt("deviceId")
                val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary().apply {
                deviceId = _tmp_deviceId
                tableId = _tmp_tableId
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      // The wrapped rethrow still passes through finally, so resources close on failure as well.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening. The null checks cover a failure before a resource was
      // assigned; if openConnection throws, all three are still null and nothing is closed.
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Returns every ReportFilter whose report is owned by a person with a session on device
   * clientId. No change number is checked, so repeated calls return the same rows. With no
   * DISTINCT, two sessions of one person on that device would yield each filter twice.
   */
  @Query("""
        SELECT ReportFilter.* FROM
        ReportFilter
        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = :clientId
    """)
  @Repository(methodType=2)
  public override suspend fun _findMasterUnsentReportFilter(clientId: Int): List<ReportFilter> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<ReportFilter>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT ReportFilter.* FROM
        ReportFilter
        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = ?""")
      // Binds the single ? that stands in for :clientId in the annotation's SQL.
      _stmt!!.setInt(1, clientId)
      _resultSet = _stmt.executeQuery()!!
      while(_resultSet.next()) {
                // For SQL NULL, getLong and getInt return 0 and getBoolean returns false, so a
                // null column becomes a zero or false field rather than failing.
                val _tmp_reportFilterUid = _resultSet.getLong("reportFilterUid")
                val _tmp_reportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
                val _tmp_entityUid = _resultSet.getLong("entityUid")
                val _tmp_entityType = _resultSet.getInt("entityType")
                val _tmp_filterInactive = _resultSet.getBoolean("filterInactive")
                val _tmp_reportFilterMasterChangeSeqNum =
                        _resultSet.getLong("reportFilterMasterChangeSeqNum")
                val _tmp_reportFilterLocalChangeSeqNum =
                        _resultSet.getLong("reportFilterLocalChangeSeqNum")
                val _tmp_reportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
        val _entity = ReportFilter().apply {
                reportFilterUid = _tmp_reportFilterUid
                reportFilterReportUid = _tmp_reportFilterReportUid
                entityUid = _tmp_entityUid
                entityType = _tmp_entityType
                filterInactive = _tmp_filterInactive
                reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
                reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
                reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Returns up to limit ReportFilter rows last changed by this node, meaning
   * reportFilterLastChangedBy equals SyncNode.nodeClientId. Each row's local change number must
   * exceed the csn tracked for destClientId, with 0 used when there is no tracker row. Example:
   * local 5 and tracked 3 is returned; local 5 and tracked 5 is not; local 1 with no tracker row
   * is returned.
   */
  @Query("SELECT * FROM (SELECT * FROM ReportFilter ) AS ReportFilter WHERE reportFilterLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ReportFilter.reportFilterLocalChangeSeqNum > COALESCE((SELECT csn FROM ReportFilter_trk WHERE epk = ReportFilter.reportFilterUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType=1)
  public override suspend fun _findLocalUnsentReportFilter(destClientId: Int, limit: Int):
      List<ReportFilter> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<ReportFilter>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ReportFilter ) AS ReportFilter WHERE reportFilterLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ReportFilter.reportFilterLocalChangeSeqNum > COALESCE((SELECT csn FROM ReportFilter_trk WHERE epk = ReportFilter.reportFilterUid AND clientId = ?), 0)) LIMIT ?")
      // The order matters: the first ? is destClientId inside the COALESCE subquery and the second
      // is the LIMIT. Swapping them would filter by the batch size.
      _stmt!!.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()!!
      while(_resultSet.next()) {
                val _tmp_reportFilterUid = _resultSet.getLong("reportFilterUid")
                val _tmp_reportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
                val _tmp_entityUid = _resultSet.getLong("entityUid")
                val _tmp_entityType = _resultSet.getInt("entityType")
                val _tmp_filterInactive = _resultSet.getBoolean("filterInactive")
                val _tmp_reportFilterMasterChangeSeqNum =
                        _resultSet.getLong("reportFilterMasterChangeSeqNum")
                val _tmp_reportFilterLocalChangeSeqNum =
                        _resultSet.getLong("reportFilterLocalChangeSeqNum")
                val _tmp_reportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
        val _entity = ReportFilter().apply {
                reportFilterUid = _tmp_reportFilterUid
                reportFilterReportUid = _tmp_reportFilterReportUid
                entityUid = _tmp_entityUid
                entityType = _tmp_entityType
                filterInactive = _tmp_filterInactive
                reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
                reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
                reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * The adapter here carries the key column and the syncable info, unlike the tracker adapters.
   * Listeners on ReportFilter are notified once the whole list is written.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceReportFilter(entities: List<ReportFilter>) {
    val _adapter = _insertAdapterReportFilter_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    _db.handleTableChanged(listOf("ReportFilter"))
  }

  /**
   * Same csn-only update on an (epk, clientId) clash as the Report_trk write.
   */
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceReportFilter_trk(trkEntities: List<ReportFilter_trk>) {
    val _adapter = _insertAdapterReportFilter_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("ReportFilter_trk"))
  }

  /**
   * Like the Report notification query, but ChangeLog rows with chTableId 102 reach devices
   * through ReportFilter, then the parent Report's owner, then that owner's sessions. The constant
   * 102 comes back as tableId on every row.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 102 AS tableId FROM 
        ChangeLog
        JOIN ReportFilter ON ChangeLog.chTableId = 102 AND ChangeLog.chEntityPk = ReportFilter.reportFilterUid
        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid""")
  public override fun _findReportFilterNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 102 AS tableId FROM 
        ChangeLog
        JOIN ReportFilter ON ChangeLog.chTableId = 102 AND ChangeLog.chEntityPk = ReportFilter.reportFilterUid
        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid""")
      _resultSet = _stmt!!.executeQuery()!!
      while(_resultSet.next()) {
                val _tmp_deviceId = _resultSet.getInt("deviceId")
                val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary().apply {
                deviceId = _tmp_deviceId
                tableId = _tmp_tableId
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Takes no client argument and has no WHERE clause, so every Site row is returned on each call.
   */
  @Query("SELECT * FROM Site")
  @Repository(methodType=2)
  public override suspend fun _findMasterUnsentSite(): List<Site> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<Site>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM Site")
      _resultSet = _stmt!!.executeQuery()!!
      while(_resultSet.next()) {
                val _tmp_siteUid = _resultSet.getLong("siteUid")
                val _tmp_sitePcsn = _resultSet.getLong("sitePcsn")
                val _tmp_siteLcsn = _resultSet.getLong("siteLcsn")
                val _tmp_siteLcb = _resultSet.getInt("siteLcb")
                // getString returns null for a SQL NULL, so siteName may be null here.
                val _tmp_siteName = _resultSet.getString("siteName")
                val _tmp_guestLogin = _resultSet.getBoolean("guestLogin")
                val _tmp_registrationAllowed = _resultSet.getBoolean("registrationAllowed")
        val _entity = Site().apply {
                siteUid = _tmp_siteUid
                sitePcsn = _tmp_sitePcsn
                siteLcsn = _tmp_siteLcsn
                siteLcb = _tmp_siteLcb
                siteName = _tmp_siteName
                guestLogin = _tmp_guestLogin
                registrationAllowed = _tmp_registrationAllowed
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Same rule as the local-unsent report filter query, applied to Site. siteLcb must equal the
   * node's client id and siteLcsn must exceed the Site_trk csn for destClientId, with 0 when there
   * is no tracker row. LIMIT caps the batch.
   */
  @Query("SELECT * FROM (SELECT * FROM Site ) AS Site WHERE siteLcb = (SELECT nodeClientId FROM SyncNode) AND (Site.siteLcsn > COALESCE((SELECT csn FROM Site_trk WHERE epk = Site.siteUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType=1)
  public override suspend fun _findLocalUnsentSite(destClientId: Int, limit: Int): List<Site> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<Site>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Site ) AS Site WHERE siteLcb = (SELECT nodeClientId FROM SyncNode) AND (Site.siteLcsn > COALESCE((SELECT csn FROM Site_trk WHERE epk = Site.siteUid AND clientId = ?), 0)) LIMIT ?")
      // Binds destClientId first, for the tracker subquery, then limit, matching the order of the
      // ? marks.
      _stmt!!.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()!!
      while(_resultSet.next()) {
                val _tmp_siteUid = _resultSet.getLong("siteUid")
                val _tmp_sitePcsn = _resultSet.getLong("sitePcsn")
                val _tmp_siteLcsn = _resultSet.getLong("siteLcsn")
                val _tmp_siteLcb = _resultSet.getInt("siteLcb")
                val _tmp_siteName = _resultSet.getString("siteName")
                val _tmp_guestLogin = _resultSet.getBoolean("guestLogin")
                val _tmp_registrationAllowed = _resultSet.getBoolean("registrationAllowed")
        val _entity = Site().apply {
                siteUid = _tmp_siteUid
                sitePcsn = _tmp_sitePcsn
                siteLcsn = _tmp_siteLcsn
                siteLcb = _tmp_siteLcb
                siteName = _tmp_siteName
                guestLogin = _tmp_guestLogin
                registrationAllowed = _tmp_registrationAllowed
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Writes the list through the Site adapter, which stores keys via siteUid and reads syncable
   * info from siteLcb, then notifies listeners on Site.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceSite(entities: List<Site>) {
    val _adapter = _insertAdapterSite_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    _db.handleTableChanged(listOf("Site"))
  }
}
