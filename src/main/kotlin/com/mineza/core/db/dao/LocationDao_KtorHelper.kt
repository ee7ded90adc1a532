package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Location

/**
 * The queries of LocationDao that the server runs for a client node (`clientId`):
 * [LocationDao_KtorHelperMaster] on the primary database, [LocationDao_KtorHelperLocal] on a local one.
 */
interface LocationDao_KtorHelper {

    suspend fun findByUidAsync(uid: Long, clientId: Int): Location?

    fun findAllLocations(offset: Int, limit: Int, clientId: Int): List<Location>
}
