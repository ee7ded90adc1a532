/*
 * Declares the Room queries that read active Location rows for a client, keeping only rows whose
 * local change sequence number is above the highest csn that client has in Location_trk rows
 * flagged rx. Both methods share this filter and differ only in matching one uid versus paging.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.Location

@Dao
abstract class LocationDao_KtorHelperLocal : LocationDao_KtorHelper{

    // clientId 0 skips the change filter; otherwise only rows changed locally since the client's last received sequence number
    @Query("SELECT * FROM (\n" +
            "\n" +
            "        SELECT * FROM Location WHERE locationUid = :uid AND CAST(locationActive AS INTEGER) = 1\n" +
            "    \n" +
            ") AS Location WHERE (( :clientId = 0 OR locationLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Location_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Location.locationUid \n" +
            "AND rx), 0) \n" +
            "AND locationLastChangedBy != :clientId))")
    /**
     * Returns null when the uid is missing or inactive, or when the client has already received
     * that change or made it last.
     */
    abstract override suspend fun findByUidAsync(uid: Long, clientId: Int): Location?

    @Query("SELECT * FROM (\n" +
            "\n" +
            "        SELECT * FROM Location WHERE CAST(locationActive AS INTEGER) = 1\n" +
            "    \n" +
            ") AS Location WHERE (( :clientId = 0 OR locationLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Location_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Location.locationUid \n" +
            "AND rx), 0) \n" +
            "AND locationLastChangedBy != :clientId)) LIMIT :limit OFFSET :offset")
    /**
     * LIMIT and OFFSET apply after the filter. The last-changed-by check sits inside the second OR
     * branch, so clientId 0 skips it as well.
     */
    abstract override fun findAllLocations(offset: Int, limit: Int, clientId: Int): List<Location>

}
