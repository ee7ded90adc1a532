/*
 * Declares the same five Report queries as a Room DAO, and Room generates the implementation from
 * each @Query. The filter matches the JDBC class, except that it compares
 * reportMasterChangeSeqNum, not reportLocalChangeSeqNum, against the highest received csn in
 * Report_trk.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.Report

/**
 * Named parameters such as :clientId are bound by name, so one argument fills all three places
 * where it appears, unlike the positional binding in ReportDao_KtorHelperLocal_JdbcKt.
 */
@Dao
abstract class ReportDao_KtorHelperMaster: ReportDao_KtorHelper  {

    /**
     * Paging with LIMIT and OFFSET is applied after the clientId filter, so the offset counts only
     * rows that pass it.
     */
    @Query("SELECT * FROM (SELECT * FROM REPORT WHERE NOT reportInactive AND reportOwnerUid = :loggedInPersonUid  ORDER BY reportTitle ASC) AS Report WHERE (( :clientId = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = :clientId \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != :clientId)) LIMIT :limit OFFSET :offset")
    abstract override fun findAllActiveReportByUserAsc(loggedInPersonUid: Long, offset: Int, limit: Int, clientId: Int): List<Report>

    @Query("SELECT * FROM (SELECT * FROM REPORT WHERE NOT reportInactive AND reportOwnerUid = :loggedInPersonUid ORDER BY reportTitle DESC) AS Report WHERE (( :clientId = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = :clientId \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != :clientId)) LIMIT :limit OFFSET :offset")
    abstract override fun findAllActiveReportByUserDesc(loggedInPersonUid: Long, offset: Int, limit: Int, clientId: Int): List<Report>

    /**
     * With clientId 0 the filter passes every row, so this returns the report with entityUid, or
     * null if none exists.
     */
    @Query("SELECT * FROM (SELECT * FROM Report WHERE reportUid = :entityUid) AS Report WHERE (( :clientId = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = :clientId \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != :clientId))")
    abstract override suspend fun findByUid(entityUid: Long, clientId: Int): Report?

    @Query("SELECT * FROM (SELECT * From Report WHERE  reportUid = :uid) AS Report WHERE (( :clientId = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = :clientId \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != :clientId))")
    abstract override fun findByUidLive(uid: Long, clientId: Int): Report?

    @Query("SELECT * FROM (Select * From Report) AS Report WHERE (( :clientId = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = :clientId \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != :clientId))")
    abstract override fun findAllLive(clientId: Int): List<Report>

}
