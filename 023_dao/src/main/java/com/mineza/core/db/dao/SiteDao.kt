/*
 * Abstract access contract for the single Site record: update it, read it or its salt once, or
 * observe it as a Flow.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Site
import kotlinx.coroutines.flow.Flow

abstract class SiteDao {

    abstract suspend fun updateSite(db: Site)

    abstract suspend fun getSiteAsync(): Site?

    abstract suspend fun getAuthSalt(): String?

    abstract fun getSiteLive(): Flow<Site?>

}
