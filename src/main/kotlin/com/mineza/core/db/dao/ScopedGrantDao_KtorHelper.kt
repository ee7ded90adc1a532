package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScopedGrantAndName

/**
 * The queries of ScopedGrantDao that the server runs for a client node (`clientId`):
 * [ScopedGrantDao_KtorHelperMaster] on the primary database, [ScopedGrantDao_KtorHelperLocal] on a
 * local one.
 */
interface ScopedGrantDao_KtorHelper {

    suspend fun findByTableIdAndEntityUid(tableId: Int, entityUid: Long, clientId: Int): List<ScopedGrantAndName>
}

/** [ScopedGrantDao_KtorHelper] on the primary database. */
abstract class ScopedGrantDao_KtorHelperMaster : ScopedGrantDao_KtorHelper

/** [ScopedGrantDao_KtorHelper] on the local database. */
abstract class ScopedGrantDao_KtorHelperLocal : ScopedGrantDao_KtorHelper
