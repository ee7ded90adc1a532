package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Site

/**
 * The queries of SiteDao that the server runs for a client node (`clientId`): [SiteDao_KtorHelperMaster]
 * on the primary database, [SiteDao_KtorHelperLocal] on a local one.
 */
interface SiteDao_KtorHelper {

    fun getSite(clientId: Int): Site?

    suspend fun getSiteAsync(clientId: Int): Site?
}

/** [SiteDao_KtorHelper] on the primary database. */
abstract class SiteDao_KtorHelperMaster : SiteDao_KtorHelper

/** [SiteDao_KtorHelper] on the local database. */
abstract class SiteDao_KtorHelperLocal : SiteDao_KtorHelper
