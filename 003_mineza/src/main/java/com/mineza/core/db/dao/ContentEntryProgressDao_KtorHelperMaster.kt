/*
 * Declares the same pair of Room lookups as the local helper, but compares the highest matching
 * csn from ContentEntryProgress_trk against contentEntryProgressMasterChangeSeqNum instead of the
 * local sequence number. Both methods carry identical SQL and must be edited together.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ContentEntryProgress

@Dao
abstract class ContentEntryProgressDao_KtorHelperMaster: ContentEntryProgressDao_KtorHelper {

    /**
     * AND binds tighter than OR, so clientId 0 bypasses both the sequence test and the
     * last-changed test. Example: clientId 7, highest csn 20 among trk rows for clientId 7 and
     * this uid with a nonzero rx, master seq 25, last changed by 2: the row is returned. Master
     * seq 20, or last changed by 7, excludes it. With no trk rows, COALESCE treats the bound as 0.
     */
    @Query("SELECT * FROM (\n" +
            "\n" +
            "                SELECT * FROM ContentEntryProgress WHERE \n" +
            "                contentEntryProgress.contentEntryProgressContentEntryUid = :contentEntryUid\n" +
            "                AND contentEntryProgressPersonUid = :personUid\n" +
            "                AND CAST(contentEntryProgressActive AS INTEGER) = 1\n" +
            "                \n" +
            ") AS ContentEntryProgress WHERE (( :clientId = 0 OR contentEntryProgressMasterChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntryProgress_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "ContentEntryProgress.contentEntryProgressUid \n" +
            "AND rx), 0) \n" +
            "AND contentEntryProgressLastChangedBy != :clientId))")
    /**
     * Returns null when no active row for the pair passes the filter.
     */
    abstract override fun getProgressByContentAndPerson(contentEntryUid: Long, personUid: Long,
                                               clientId: Int): ContentEntryProgress?

    @Query("SELECT * FROM (\n" +
            "\n" +
            "                SELECT * FROM ContentEntryProgress WHERE \n" +
            "                contentEntryProgress.contentEntryProgressContentEntryUid = :contentEntryUid\n" +
            "                AND contentEntryProgressPersonUid = :personUid\n" +
            "                AND CAST(contentEntryProgressActive AS INTEGER) = 1\n" +
            "                \n" +
            ") AS ContentEntryProgress WHERE (( :clientId = 0 OR contentEntryProgressMasterChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntryProgress_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "ContentEntryProgress.contentEntryProgressUid \n" +
            "AND rx), 0) \n" +
            "AND contentEntryProgressLastChangedBy != :clientId))")
    /**
     * Suspend form with the same SQL. It must stay in step with the blocking method above.
     */
    abstract override suspend fun getProgressByContentAndPersonAsync(contentEntryUid: Long, personUid: Long,
                                                        clientId: Int): ContentEntryProgress?

}
