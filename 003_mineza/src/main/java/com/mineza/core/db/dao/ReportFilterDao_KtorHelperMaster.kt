/*
 * Has the same three queries as the Local helper, but the freshness check compares the
 * MasterChangeSeqNum columns with the highest csn the client has in each _trk table. A clientId of
 * 0 returns every candidate row. For any other clientId, the row must also not have been last
 * changed by that client.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilterWithDisplayDetails

@Dao
abstract class ReportFilterDao_KtorHelperMaster: ReportFilterDao_KtorHelper {

    /**
     * Candidate rows are the report's active filters, joined by entityType to their Person,
     * VerbEntity with XLangMapEntry text, or ContentEntry. A row passes when any one of the four
     * entities is newer for the client. Example: clientId 7, personMasterChangeSeqNum 20, highest
     * csn for that person and client 15, personLastChangedBy 2. The row is returned even when the
     * filter itself is not newer.
     */
    @Query("SELECT * FROM (\nSELECT ReportFilter.*, Person.*, VerbEntity.*, \n        XLangMapEntry.valueLangMap \n        AS xlangMapDisplay, \n        ContentEntry.* FROM ReportFilter \n        LEFT JOIN Person On ReportFilter.entityType = 50 \n        AND Person.personUid = ReportFilter.entityUid \n        LEFT JOIN VerbEntity On ReportFilter.entityType = 70 \n        AND VerbEntity.verbUid = ReportFilter.entityUid \n          LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid \n          LEFT JOIN ContentEntry On ReportFilter.entityType = 80\n           AND ContentEntry.contentEntryUid = ReportFilter.entityUid\n        WHERE ReportFilter.reportFilterReportUid = :reportUid AND NOT ReportFilter.filterInactive\n) AS ReportFilterWithDisplayDetails WHERE (( :clientId = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilterWithDisplayDetails.personUid \nAND rx), 0) \nAND personLastChangedBy != :clientId) OR ( :clientId = 0 OR verbMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM VerbEntity_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilterWithDisplayDetails.verbUid \nAND rx), 0) \nAND verbLastChangedBy != :clientId) OR ( :clientId = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntry_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilterWithDisplayDetails.contentEntryUid \nAND rx), 0) \nAND contentEntryLastChangedBy != :clientId) OR ( :clientId = 0 OR reportFilterMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ReportFilter_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilterWithDisplayDetails.reportFilterUid \nAND rx), 0) \nAND reportFilterLastChangedBy != :clientId))")
    abstract override suspend fun findByReportUid(
        reportUid: Long,
        clientId: Int,
    ): List<ReportFilterWithDisplayDetails>

    /**
     * Returns null when the uid has no row, and also when a nonzero client's highest csn is at
     * least reportFilterMasterChangeSeqNum or that client made the last change.
     */
    @Query("SELECT * FROM (SELECT * From ReportFilter WHERE reportFilterUid = :uid) AS ReportFilter WHERE (( :clientId = 0 OR reportFilterMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ReportFilter_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilter.reportFilterUid \nAND rx), 0) \nAND reportFilterLastChangedBy != :clientId))")
    abstract override fun findByUidLive(uid: Long, clientId: Int): ReportFilter?

    @Query("SELECT * FROM (Select * From ReportFilter) AS ReportFilter WHERE (( :clientId = 0 OR reportFilterMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ReportFilter_trk  \nWHERE  clientId = :clientId \nAND epk = \nReportFilter.reportFilterUid \nAND rx), 0) \nAND reportFilterLastChangedBy != :clientId))")
    abstract override fun findAllLive(clientId: Int): List<ReportFilter>

}
