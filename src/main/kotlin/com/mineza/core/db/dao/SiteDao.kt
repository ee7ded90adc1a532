package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Site

/**
 * The SiteDao queries; SiteDao_JdbcKt runs them on JDBC.
 */
abstract class SiteDao : BaseDao<Site> {

    abstract fun getSite(): Site?

    abstract suspend fun getSiteAsync(): Site?

    abstract suspend fun updateAsync(workspace: Site)

}
