package com.mineza.core.db

import com.mineza.door.DoorDatabase

/**
 * Each query method opens its own connection from _db and closes it before returning. The methods
 * share no connection state.
 */
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
    private val _db: DoorDatabase
): UmAppDatabaseSyncDao_KtorHelperMaster() {

override suspend fun _findLocalUnsentReport(destClientId: Int, limit: Int, clientId: Int)
            : List<com.mineza.lib.db.entities.Report>{
        var _resultList = mutableListOf<com.mineza.lib.db.entities.Report>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = this._db.openConnection()
            // The inner query keeps Reports last changed by this node whose
            // reportLocalChangeSeqNum is above the csn tracked for destClientId. A missing tracker
            // row counts as 0. For example, local seq 7 with tracked csn 5 is kept, and local seq
            // 7 with no tracker row is kept too. If SyncNode has no row, the comparison is against
            // NULL and nothing is kept.
            _stmt =
                _con!!.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Report ) AS Report WHERE reportLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Report.reportLocalChangeSeqNum > COALESCE((SELECT csn FROM Report_trk WHERE epk = Report.reportUid AND clientId = ?), 0)) LIMIT ?) AS Report WHERE (( ? = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Report_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Report.reportUid \n" +
                        "AND rx), 0) \n" +
                        "AND reportLastChangedBy != ?))")
            // The five placeholders are positional. The first (destClientId) feeds the inner
            // tracker lookup, the second is the LIMIT, and the last three all take clientId for
            // the outer filter. Reordering these calls silently changes which value each clause
            // sees.
            _stmt.setInt(1, destClientId)
            // LIMIT applies inside the inner query, before the outer filter runs. The result can
            // therefore be shorter than limit even when more rows would qualify.
            _stmt.setInt(2, limit)
            // AND binds tighter than OR, so when clientId is 0 the whole outer condition is true.
            // Both the csn comparison and the last-changed-by check are then skipped.
            _stmt.setInt(3, clientId)
            // Only tracker rows where rx is true count toward MAX(csn). With no such row the
            // threshold is 0, so any positive reportMasterChangeSeqNum passes.
            _stmt.setInt(4, clientId)
            // Rows whose reportLastChangedBy equals clientId are dropped, so a change is not
            // offered back to the client it came from (unless clientId is 0).
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while (_resultSet.next()) {
                val _tmpDestObj = com.mineza.lib.db.entities.Report()
                // getLong, getInt and getBoolean read SQL NULL as 0 or false, so a NULL column
                // cannot be told apart from a stored zero here.
                val _tmpReportUid = _resultSet.getLong("reportUid")
                _tmpDestObj.reportUid = _tmpReportUid
                val _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
                _tmpDestObj.reportOwnerUid = _tmpReportOwnerUid
                val _tmpChartType = _resultSet.getInt("chartType")
                _tmpDestObj.chartType = _tmpChartType
                val _tmpXAxis = _resultSet.getInt("xAxis")
                _tmpDestObj.xAxis = _tmpXAxis
                val _tmpYAxis = _resultSet.getInt("yAxis")
                _tmpDestObj.yAxis = _tmpYAxis
                val _tmpSubGroup = _resultSet.getInt("subGroup")
                _tmpDestObj.subGroup = _tmpSubGroup
                val _tmpFromDate = _resultSet.getLong("fromDate")
                _tmpDestObj.fromDate = _tmpFromDate
                val _tmpToDate = _resultSet.getLong("toDate")
                _tmpDestObj.toDate = _tmpToDate
                // getString may return null, which is assigned to reportTitle as is.
                val _tmpReportTitle = _resultSet.getString("reportTitle")
                _tmpDestObj.reportTitle = _tmpReportTitle
                val _tmpReportInactive = _resultSet.getBoolean("reportInactive")
                _tmpDestObj.reportInactive = _tmpReportInactive
                val _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
                _tmpDestObj.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
                val _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
                _tmpDestObj.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
                val _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
                _tmpDestObj.reportLastChangedBy = _tmpReportLastChangedBy
                _resultList.add(_tmpDestObj)
            }
        } catch (_e: java.sql.SQLException){
            _e.printStackTrace()
            // Callers get the SQLException wrapped in a RuntimeException after the stack trace is
            // printed. They never see a checked SQLException.
            throw RuntimeException(_e)
        } finally {
            // Closing runs in reverse order of opening. The null-safe calls cover failures before
            // the statement or result set was created.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }

        return _resultList
    }
override suspend fun _findMasterUnsentReportFilter(clientId: Int)
            : List<com.mineza.lib.db.entities.ReportFilter>{
        var _resultList = mutableListOf<com.mineza.lib.db.entities.ReportFilter>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = this._db.openConnection()
            // Only filters of Reports owned by a person with a DeviceSession on this device are
            // considered. Each matching DeviceSession row yields its own copy of the filter row.
            _stmt =
                _con!!.prepareStatement("SELECT * FROM (SELECT ReportFilter.* FROM\n" +
                        "        ReportFilter\n" +
                        "        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid\n" +
                        "        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid\n" +
                        "        WHERE DeviceSession.dsDeviceId = ?) AS ReportFilter WHERE (( ? = 0 OR reportFilterMasterChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM ReportFilter_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "ReportFilter.reportFilterUid \n" +
                        "AND rx), 0) \n" +
                        "AND reportFilterLastChangedBy != ?))")
            // clientId fills all four placeholders: the device id in the join and the three uses
            // in the outer filter. Here clientId 0 matches the device id 0 and also disables the
            // outer filter.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while (_resultSet.next()) {
                val _tmpDestObj = com.mineza.lib.db.entities.ReportFilter()
                val _tmpReportFilterUid = _resultSet.getLong("reportFilterUid")
                _tmpDestObj.reportFilterUid = _tmpReportFilterUid
                val _tmpReportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
                _tmpDestObj.reportFilterReportUid = _tmpReportFilterReportUid
                val _tmpEntityUid = _resultSet.getLong("entityUid")
                _tmpDestObj.entityUid = _tmpEntityUid
                val _tmpEntityType = _resultSet.getInt("entityType")
                _tmpDestObj.entityType = _tmpEntityType
                val _tmpFilterInactive = _resultSet.getBoolean("filterInactive")
                _tmpDestObj.filterInactive = _tmpFilterInactive
                val _tmpReportFilterMasterChangeSeqNum = _resultSet.getLong("reportFilterMasterChangeSeqNum")
                _tmpDestObj.reportFilterMasterChangeSeqNum = _tmpReportFilterMasterChangeSeqNum
                val _tmpReportFilterLocalChangeSeqNum = _resultSet.getLong("reportFilterLocalChangeSeqNum")
                _tmpDestObj.reportFilterLocalChangeSeqNum = _tmpReportFilterLocalChangeSeqNum
                val _tmpReportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
                _tmpDestObj.reportFilterLastChangedBy = _tmpReportFilterLastChangedBy
                _resultList.add(_tmpDestObj)
            }
        } catch (_e: java.sql.SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }

        return _resultList
    }
override suspend fun _findLocalUnsentReportFilter(destClientId: Int, limit: Int, clientId: Int)
            : List<com.mineza.lib.db.entities.ReportFilter>{
        var _resultList = mutableListOf<com.mineza.lib.db.entities.ReportFilter>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = this._db.openConnection()
            // Same shape as the Report query. The inner query selects ReportFilters last changed
            // by this node whose local seq num is above the csn tracked for destClientId, then
            // caps them at limit.
            _stmt =
                _con!!.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ReportFilter ) AS ReportFilter WHERE reportFilterLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ReportFilter.reportFilterLocalChangeSeqNum > COALESCE((SELECT csn FROM ReportFilter_trk WHERE epk = ReportFilter.reportFilterUid AND clientId = ?), 0)) LIMIT ?) AS ReportFilter WHERE (( ? = 0 OR reportFilterMasterChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM ReportFilter_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "ReportFilter.reportFilterUid \n" +
                        "AND rx), 0) \n" +
                        "AND reportFilterLastChangedBy != ?))")
            // Binding order is destClientId, then limit, then clientId three times, matching the
            // placeholder order in the SQL.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while (_resultSet.next()) {
                val _tmpDestObj = com.mineza.lib.db.entities.ReportFilter()
                val _tmpReportFilterUid = _resultSet.getLong("reportFilterUid")
                _tmpDestObj.reportFilterUid = _tmpReportFilterUid
                val _tmpReportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
                _tmpDestObj.reportFilterReportUid = _tmpReportFilterReportUid
                val _tmpEntityUid = _resultSet.getLong("entityUid")
                _tmpDestObj.entityUid = _tmpEntityUid
                val _tmpEntityType = _resultSet.getInt("entityType")
                _tmpDestObj.entityType = _tmpEntityType
                val _tmpFilterInactive = _resultSet.getBoolean("filterInactive")
                _tmpDestObj.filterInactive = _tmpFilterInactive
                val _tmpReportFilterMasterChangeSeqNum = _resultSet.getLong("reportFilterMasterChangeSeqNum")
                _tmpDestObj.reportFilterMasterChangeSeqNum = _tmpReportFilterMasterChangeSeqNum
                val _tmpReportFilterLocalChangeSeqNum = _resultSet.getLong("reportFilterLocalChangeSeqNum")
                _tmpDestObj.reportFilterLocalChangeSeqNum = _tmpReportFilterLocalChangeSeqNum
                val _tmpReportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
                _tmpDestObj.reportFilterLastChangedBy = _tmpReportFilterLastChangedBy
                _resultList.add(_tmpDestObj)
            }
        } catch (_e: java.sql.SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }

        return _resultList
    }
override suspend fun _findMasterUnsentSite(clientId: Int)
            : List<com.mineza.lib.db.entities.Site>{
        var _resultList = mutableListOf<com.mineza.lib.db.entities.Site>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = this._db.openConnection()
            // There is no LIMIT here, so every Site passing the filter is returned. With clientId
            // 0 that is every Site row.
            _stmt =
                _con!!.prepareStatement("SELECT * FROM (SELECT * FROM Site) AS Site WHERE (( ? = 0 OR sitePcsn > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Site_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Site.siteUid \n" +
                        "AND rx), 0) \n" +
                        "AND siteLcb != ?))")
            // All three placeholders take clientId: the zero check, the tracker client, and the
            // siteLcb exclusion.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _resultSet = _stmt.executeQuery()
            while (_resultSet.next()) {
                val _tmpDestObj = com.mineza.lib.db.entities.Site()
                val _tmpSiteUid = _resultSet.getLong("siteUid")
                _tmpDestObj.siteUid = _tmpSiteUid
                val _tmpSitePcsn = _resultSet.getLong("sitePcsn")
                _tmpDestObj.sitePcsn = _tmpSitePcsn
                val _tmpSiteLcsn = _resultSet.getLong("siteLcsn")
                _tmpDestObj.siteLcsn = _tmpSiteLcsn
                val _tmpSiteLcb = _resultSet.getInt("siteLcb")
                _tmpDestObj.siteLcb = _tmpSiteLcb
                val _tmpSiteName = _resultSet.getString("siteName")
                _tmpDestObj.siteName = _tmpSiteName
                val _tmpGuestLogin = _resultSet.getBoolean("guestLogin")
                _tmpDestObj.guestLogin = _tmpGuestLogin
                val _tmpRegistrationAllowed = _resultSet.getBoolean("registrationAllowed")
                _tmpDestObj.registrationAllowed = _tmpRegistrationAllowed
                _resultList.add(_tmpDestObj)
            }
        } catch (_e: java.sql.SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }

        return _resultList
    }
override suspend fun _findLocalUnsentSite(destClientId: Int, limit: Int, clientId: Int)
            : List<com.mineza.lib.db.entities.Site>{
        var _resultList = mutableListOf<com.mineza.lib.db.entities.Site>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = this._db.openConnection()
            // The inner query keeps Sites whose siteLcb equals this node's nodeClientId and whose
            // siteLcsn is above the csn tracked for destClientId. LIMIT is applied before the
            // sitePcsn filter.
            _stmt =
                _con!!.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Site ) AS Site WHERE siteLcb = (SELECT nodeClientId FROM SyncNode) AND (Site.siteLcsn > COALESCE((SELECT csn FROM Site_trk WHERE epk = Site.siteUid AND clientId = ?), 0)) LIMIT ?) AS Site WHERE (( ? = 0 OR sitePcsn > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Site_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Site.siteUid \n" +
                        "AND rx), 0) \n" +
                        "AND siteLcb != ?))")
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while (_resultSet.next()) {
                val _tmpDestObj = com.mineza.lib.db.entities.Site()
                val _tmpSiteUid = _resultSet.getLong("siteUid")
                _tmpDestObj.siteUid = _tmpSiteUid
                val _tmpSitePcsn = _resultSet.getLong("sitePcsn")
                _tmpDestObj.sitePcsn = _tmpSitePcsn
                val _tmpSiteLcsn = _resultSet.getLong("siteLcsn")
                _tmpDestObj.siteLcsn = _tmpSiteLcsn
                val _tmpSiteLcb = _resultSet.getInt("siteLcb")
                _tmpDestObj.siteLcb = _tmpSiteLcb
                val _tmpSiteName = _resultSet.getString("siteName")
                _tmpDestObj.siteName = _tmpSiteName
                val _tmpGuestLogin = _resultSet.getBoolean("guestLogin")
                _tmpDestObj.guestLogin = _tmpGuestLogin
                val _tmpRegistrationAllowed = _resultSet.getBoolean("registrationAllowed")
                _tmpDestObj.registrationAllowed = _tmpRegistrationAllowed
                _resultList.add(_tmpDestObj)
            }
        } catch (_e: java.sql.SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }

        return _resultList
    }
}
