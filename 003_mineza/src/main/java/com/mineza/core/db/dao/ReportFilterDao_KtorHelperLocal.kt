/*
 * Implements the report filter queries by checking the local change sequence columns. Each query
 * picks candidate rows. It then keeps a row when clientId is 0, or when the row changed locally
 * after the highest csn this client has in the matching _trk table and this client did not make
 * the last change. findAllLive applies that ReportFilter check to every filter row.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilterWithDisplayDetails

@Dao
abstract class ReportFilterDao_KtorHelperLocal: ReportFilterDao_KtorHelper {

    /**
     * The inner select keeps the report's active filters and LEFT JOINs Person, VerbEntity with
     * its XLangMapEntry text, or ContentEntry when entityType is 50, 70 or 80. The four outer
     * clauses are joined by OR, so one newer entity is enough. A join with no match gives a NULL
     * sequence number, so that clause is false. Example: clientId 5, reportFilterLocalChangeSeqNum
     * 12, highest rx csn for client 5 in ReportFilter_trk 10, last changed by 3: the row is
     * returned. With a csn of 12 it is not.
     */
    @Query("SELECT * FROM (\nSELECT ReportFilter.*, Person.*, VerbEntity.*, \n        XLangMapEntry.valueLangMap \n        AS xlangMapDisplay, \n        ContentEntry.* FROM ReportFilter \n        LEFT JOIN Person On ReportFilter.entityType = 50 \n        AND Person.personUid = ReportFilter.entityUid \n        LEFT JOIN VerbEntity On ReportFilter.entityType = 70 \n        AND VerbEntity.verbUid = ReportFilter.entityUid \n          LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid \n          LEFT JOIN ContentEntry On ReportFilter.entityType = 80\n           AND ContentEntry.contentEntryUid = ReportFilter.entityUid\n        WHERE ReportFilter.reportFilterReportUid = :reportUid AND NOT ReportFilter.filterInactive\n) AS ReportFilterWithDisplayDetails WHERE (( :clientId = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilterWithDisplayDetails.personUid \nAND rx), 0) \nAND personLastChangedBy != :clientId) OR ( :clientId = 0 OR verbLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM VerbEntity_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilterWithDisplayDetails.verbUid \nAND rx), 0) \nAND verbLastChangedBy != :clientId) OR ( :clientId = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntry_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilterWithDisplayDetails.contentEntryUid \nAND rx), 0) \nAND contentEntryLastChangedBy != :clientId) OR ( :clientId = 0 OR reportFilterLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ReportFilter_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilterWithDisplayDetails.reportFilterUid \nAND rx), 0) \nAND reportFilterLastChangedBy != :clientId))")
    abstract override suspend fun findByReportUid(
        reportUid: Long,
        clientId: Int,
    ): List<ReportFilterWithDisplayDetails>

    /**
     * Returns null when no filter has this uid, and also when it fails the client check.
     */
    @Query("SELECT * FROM (SELECT * From ReportFilter WHERE reportFilterUid = :uid) AS ReportFilter WHERE (( :clientId = 0 OR reportFilterLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ReportFilter_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilter.reportFilterUid \nAND rx), 0) \nAND reportFilterLastChangedBy != :clientId))")
    abstract override fun findByUidLive(uid: Long, clientId: Int): ReportFilter?

    @Query("SELECT * FROM (Select * From ReportFilter) AS ReportFilter WHERE (( :clientId = 0 OR reportFilterLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ReportFilter_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilter.reportFilterUid \nAND rx), 0) \nAND reportFilterLastChangedBy != :clientId))")
    abstract override fun findAllLive(clientId: Int): List<ReportFilter>

}
