package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.Site
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Part of the JDBC-backed sync DAO. This part holds the queries for unsent
 * reports, report filters and sites, each mapping result rows to entities.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
    private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
  override suspend fun _findLocalUnsentReport(destClientId: Int, limit: Int,
      clientId: Int): List<Report> {
    val _result = mutableListOf<Report>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The inner query picks rows last changed by this node (SyncNode.nodeClientId) whose local
      // sequence number is above the tracker csn for destClientId, with no tracker row counting as
      // 0. LIMIT applies before the outer filter, so fewer than limit rows can come back even when
      // more exist.
      val _stmt = _conToClose.prepareStatement("""
          |SELECT * FROM (SELECT * FROM (SELECT * FROM Report ) AS Report WHERE reportLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Report.reportLocalChangeSeqNum > COALESCE((SELECT csn FROM Report_trk WHERE epk = Report.reportUid AND clientId = ?), 0)) LIMIT ?) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT 
          |MAX(csn) FROM Report_trk  
          |WHERE  clientId = ? 
          |AND epk = 
          |Report.reportUid 
          |AND rx), 0) 
          |AND reportLastChangedBy != ?))
          """.trimMargin())
      _stmtToClose = _stmt
      // Placeholders bind by position: 1 is destClientId, 2 is limit, 3 to 5 are clientId.
      // Changing the SQL text means renumbering these.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      // In the outer filter AND binds tighter than OR, so clientId 0 passes every row. Otherwise a
      // row passes only if its local sequence number is above the highest received (rx) csn for
      // clientId and it was not last changed by clientId. Example: clientId 5, max rx csn 10,
      // reportLocalChangeSeqNum 12, reportLastChangedBy 3 gives included; with reportLastChangedBy
      // 5 it is excluded.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // A SQL NULL column maps to 0 from getInt/getLong, false from getBoolean and null from
      // getString.
      while(_resultSet.next()) {
        val _tmp_reportUid = _resultSet.getLong("reportUid")
        val _tmp_reportOwnerUid = _resultSet.getLong("reportOwnerUid")
        val _tmp_chartType = _resultSet.getInt("chartType")
        val _tmp_xAxis = _resultSet.getInt("xAxis")
        val _tmp_yAxis = _resultSet.getInt("yAxis")
        val _tmp_subGroup = _resultSet.getInt("subGroup")
        val _tmp_fromDate = _resultSet.getLong("fromDate")
        val _tmp_toDate = _resultSet.getLong("toDate")
        val _tmp_reportTitle = _resultSet.getString("reportTitle")
        val _tmp_reportInactive = _resultSet.getBoolean("reportInactive")
        val _tmp_reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        val _tmp_reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        val _tmp_reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        var _tmpEntity = Report()
        _tmpEntity.reportUid = _tmp_reportUid
        _tmpEntity.reportOwnerUid = _tmp_reportOwnerUid
        _tmpEntity.chartType = _tmp_chartType
        _tmpEntity.xAxis = _tmp_xAxis
        _tmpEntity.yAxis = _tmp_yAxis
        _tmpEntity.subGroup = _tmp_subGroup
        _tmpEntity.fromDate = _tmp_fromDate
        _tmpEntity.toDate = _tmp_toDate
        _tmpEntity.reportTitle = _tmp_reportTitle
        _tmpEntity.reportInactive = _tmp_reportInactive
        _tmpEntity.reportMasterChangeSeqNum = _tmp_reportMasterChangeSeqNum
        _tmpEntity.reportLocalChangeSeqNum = _tmp_reportLocalChangeSeqNum
        _tmpEntity.reportLastChangedBy = _tmp_reportLastChangedBy
        _result.add(_tmpEntity)
      }
    }catch(_e: SQLException) {
      // Only SQLException is wrapped as RuntimeException. Other exceptions pass through unchanged,
      // and the finally block runs in both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closed in reverse order of opening. If openConnection or prepareStatement threw, the later
      // handles are still null and the ?. calls skip them.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns report filters on reports owned by the person of the device session whose dsDeviceId
   * equals clientId, minus those already received from clientId. There is no LIMIT, so every
   * matching row loads.
   */
  override suspend fun _findMasterUnsentReportFilter(clientId: Int): List<ReportFilter> {
    val _result = mutableListOf<ReportFilter>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // Here the inner query filters on the device session, not on the change sequence. The
      // sequence check comes only from the outer received-csn filter.
      val _stmt = _conToClose.prepareStatement("""
          |SELECT * FROM (SELECT ReportFilter.* FROM
          |        ReportFilter
          |        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
          |        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid
          |        WHERE DeviceSession.dsDeviceId = ?) AS ReportFilter WHERE (( ? = 0 OR reportFilterLocalChangeSeqNum > COALESCE((SELECT 
          |MAX(csn) FROM ReportFilter_trk  
          |WHERE  clientId = ? 
          |AND epk = 
          |ReportFilter.reportFilterUid 
          |AND rx), 0) 
          |AND reportFilterLastChangedBy != ?))
          """.trimMargin())
      _stmtToClose = _stmt
      // All four placeholders take clientId: device id, the zero test, tracker clientId and
      // last-changed-by.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_reportFilterUid = _resultSet.getLong("reportFilterUid")
        val _tmp_reportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
        val _tmp_entityUid = _resultSet.getLong("entityUid")
        val _tmp_entityType = _resultSet.getInt("entityType")
        val _tmp_filterInactive = _resultSet.getBoolean("filterInactive")
        val _tmp_reportFilterMasterChangeSeqNum = _resultSet.getLong("reportFilterMasterChangeSeqNum")
        val _tmp_reportFilterLocalChangeSeqNum = _resultSet.getLong("reportFilterLocalChangeSeqNum")
        val _tmp_reportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
        var _tmpEntity = ReportFilter()
        _tmpEntity.reportFilterUid = _tmp_reportFilterUid
        _tmpEntity.reportFilterReportUid = _tmp_reportFilterReportUid
        _tmpEntity.entityUid = _tmp_entityUid
        _tmpEntity.entityType = _tmp_entityType
        _tmpEntity.filterInactive = _tmp_filterInactive
        _tmpEntity.reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
        _tmpEntity.reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
        _tmpEntity.reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
        _result.add(_tmpEntity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same shape as _findLocalUnsentReport, applied to ReportFilter and ReportFilter_trk.
   */
  override suspend fun _findLocalUnsentReportFilter(destClientId: Int, limit: Int,
      clientId: Int): List<ReportFilter> {
    val _result = mutableListOf<ReportFilter>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _stmt = _conToClose.prepareStatement("""
          |SELECT * FROM (SELECT * FROM (SELECT * FROM ReportFilter ) AS ReportFilter WHERE reportFilterLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ReportFilter.reportFilterLocalChangeSeqNum > COALESCE((SELECT csn FROM ReportFilter_trk WHERE epk = ReportFilter.reportFilterUid AND clientId = ?), 0)) LIMIT ?) AS ReportFilter WHERE (( ? = 0 OR reportFilterLocalChangeSeqNum > COALESCE((SELECT 
          |MAX(csn) FROM ReportFilter_trk  
          |WHERE  clientId = ? 
          |AND epk = 
          |ReportFilter.reportFilterUid 
          |AND rx), 0) 
          |AND reportFilterLastChangedBy != ?))
          """.trimMargin())
      _stmtToClose = _stmt
      // Same binding order as the report query: destClientId, limit, then clientId three times.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_reportFilterUid = _resultSet.getLong("reportFilterUid")
        val _tmp_reportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
        val _tmp_entityUid = _resultSet.getLong("entityUid")
        val _tmp_entityType = _resultSet.getInt("entityType")
        val _tmp_filterInactive = _resultSet.getBoolean("filterInactive")
        val _tmp_reportFilterMasterChangeSeqNum = _resultSet.getLong("reportFilterMasterChangeSeqNum")
        val _tmp_reportFilterLocalChangeSeqNum = _resultSet.getLong("reportFilterLocalChangeSeqNum")
        val _tmp_reportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
        var _tmpEntity = ReportFilter()
        _tmpEntity.reportFilterUid = _tmp_reportFilterUid
        _tmpEntity.reportFilterReportUid = _tmp_reportFilterReportUid
        _tmpEntity.entityUid = _tmp_entityUid
        _tmpEntity.entityType = _tmp_entityType
        _tmpEntity.filterInactive = _tmp_filterInactive
        _tmpEntity.reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
        _tmpEntity.reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
        _tmpEntity.reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
        _result.add(_tmpEntity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every Site row not yet received from clientId, with no owner restriction and no LIMIT.
   * With clientId 0 every site is returned.
   */
  override suspend fun _findMasterUnsentSite(clientId: Int): List<Site> {
    val _result = mutableListOf<Site>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // siteLcsn and siteLcb fill the roles of the local change sequence number and
      // last-changed-by columns used in the other queries.
      val _stmt = _conToClose.prepareStatement("""
          |SELECT * FROM (SELECT * FROM Site) AS Site WHERE (( ? = 0 OR siteLcsn > COALESCE((SELECT 
          |MAX(csn) FROM Site_trk  
          |WHERE  clientId = ? 
          |AND epk = 
          |Site.siteUid 
          |AND rx), 0) 
          |AND siteLcb != ?))
          """.trimMargin())
      _stmtToClose = _stmt
      // Three placeholders, all clientId: the zero test, tracker clientId and siteLcb.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_siteUid = _resultSet.getLong("siteUid")
        val _tmp_sitePcsn = _resultSet.getLong("sitePcsn")
        val _tmp_siteLcsn = _resultSet.getLong("siteLcsn")
        val _tmp_siteLcb = _resultSet.getInt("siteLcb")
        val _tmp_siteName = _resultSet.getString("siteName")
        val _tmp_guestLogin = _resultSet.getBoolean("guestLogin")
        val _tmp_registrationAllowed = _resultSet.getBoolean("registrationAllowed")
        var _tmpEntity = Site()
        _tmpEntity.siteUid = _tmp_siteUid
        _tmpEntity.sitePcsn = _tmp_sitePcsn
        _tmpEntity.siteLcsn = _tmp_siteLcsn
        _tmpEntity.siteLcb = _tmp_siteLcb
        _tmpEntity.siteName = _tmp_siteName
        _tmpEntity.guestLogin = _tmp_guestLogin
        _tmpEntity.registrationAllowed = _tmp_registrationAllowed
        _result.add(_tmpEntity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same shape as _findLocalUnsentReport, applied to Site, Site_trk, siteLcsn and siteLcb.
   */
  override suspend fun _findLocalUnsentSite(destClientId: Int, limit: Int,
      clientId: Int): List<Site> {
    val _result = mutableListOf<Site>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _stmt = _conToClose.prepareStatement("""
          |SELECT * FROM (SELECT * FROM (SELECT * FROM Site ) AS Site WHERE siteLcb = (SELECT nodeClientId FROM SyncNode) AND (Site.siteLcsn > COALESCE((SELECT csn FROM Site_trk WHERE epk = Site.siteUid AND clientId = ?), 0)) LIMIT ?) AS Site WHERE (( ? = 0 OR siteLcsn > COALESCE((SELECT 
          |MAX(csn) FROM Site_trk  
          |WHERE  clientId = ? 
          |AND epk = 
          |Site.siteUid 
          |AND rx), 0) 
          |AND siteLcb != ?))
          """.trimMargin())
      _stmtToClose = _stmt
      // destClientId drives only the inner tracker lookup. clientId drives the outer received-csn
      // filter.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_siteUid = _resultSet.getLong("siteUid")
        val _tmp_sitePcsn = _resultSet.getLong("sitePcsn")
        val _tmp_siteLcsn = _resultSet.getLong("siteLcsn")
        val _tmp_siteLcb = _resultSet.getInt("siteLcb")
        val _tmp_siteName = _resultSet.getString("siteName")
        val _tmp_guestLogin = _resultSet.getBoolean("guestLogin")
        val _tmp_registrationAllowed = _resultSet.getBoolean("registrationAllowed")
        var _tmpEntity = Site()
        _tmpEntity.siteUid = _tmp_siteUid
        _tmpEntity.sitePcsn = _tmp_sitePcsn
        _tmpEntity.siteLcsn = _tmp_siteLcsn
        _tmpEntity.siteLcb = _tmp_siteLcb
        _tmpEntity.siteName = _tmp_siteName
        _tmpEntity.guestLogin = _tmp_guestLogin
        _tmpEntity.registrationAllowed = _tmp_registrationAllowed
        _result.add(_tmpEntity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
