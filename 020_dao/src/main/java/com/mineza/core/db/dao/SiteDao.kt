/*
 * Declares the Site operations: reading one site or its auth salt, inserting, updating, and
 * observing the site as a Flow.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Site
import kotlinx.coroutines.flow.Flow

abstract class SiteDao {

    abstract suspend fun getSite(): Site?

    abstract suspend fun getAuthSalt(): String?

    abstract suspend fun insert(site: Site): Long

    abstract suspend fun update(site: Site)

    abstract fun observeSite(): Flow<Site?>

}
