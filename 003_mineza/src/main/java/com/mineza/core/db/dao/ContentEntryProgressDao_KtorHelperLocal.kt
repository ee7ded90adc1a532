/*
 * Declares two Room queries that find the one active progress row for a content entry and person,
 * then filter it against the ContentEntryProgress_trk table using the local change sequence
 * number. The blocking and suspend methods carry the same SQL, so an edit to one must be copied to
 * the other.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ContentEntryProgress

@Dao
abstract class ContentEntryProgressDao_KtorHelperLocal: ContentEntryProgressDao_KtorHelper {

    /**
     * The outer WHERE reads as clientId = 0 OR (sequence test AND last-changed test), because AND
     * binds tighter than OR. Example: clientId 5, highest csn 10 among trk rows for clientId 5 and
     * this uid with a nonzero rx, local seq 12, last changed by 3: the row is returned. With seq
     * 10, or last changed by 5, it is dropped. With no matching trk rows, COALESCE gives 0.
     */
    @Query("SELECT * FROM (\n" +
            "\n" +
            "                SELECT * FROM ContentEntryProgress WHERE \n" +
            "                contentEntryProgress.contentEntryProgressContentEntryUid = :contentEntryUid\n" +
            "                AND contentEntryProgressPersonUid = :personUid\n" +
            "                AND CAST(contentEntryProgressActive AS INTEGER) = 1\n" +
            "                \n" +
            ") AS ContentEntryProgress WHERE (( :clientId = 0 OR contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntryProgress_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "ContentEntryProgress.contentEntryProgressUid \n" +
            "AND rx), 0) \n" +
            "AND contentEntryProgressLastChangedBy != :clientId))")
    /**
     * Returns null when no row passes both filters. A clientId of 0 skips the tracking check
     * entirely.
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
            ") AS ContentEntryProgress WHERE (( :clientId = 0 OR contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntryProgress_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "ContentEntryProgress.contentEntryProgressUid \n" +
            "AND rx), 0) \n" +
            "AND contentEntryProgressLastChangedBy != :clientId))")
    /**
     * Suspend form of the query above, with identical SQL and parameter meaning.
     */
    abstract override suspend fun getProgressByContentAndPersonAsync(contentEntryUid: Long, personUid: Long,
                                                        clientId: Int): ContentEntryProgress?

}
