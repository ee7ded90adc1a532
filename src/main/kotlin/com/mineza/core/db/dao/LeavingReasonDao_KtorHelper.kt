package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LeavingReason

/**
 * The queries of LeavingReasonDao that the server runs for a client node (`clientId`): [LeavingReasonDao_KtorHelperMaster]
 * on the primary database, [LeavingReasonDao_KtorHelperLocal] on a local one.
 */
interface LeavingReasonDao_KtorHelper {

    fun findAllReasons(offset: Int, limit: Int, clientId: Int): List<LeavingReason>

    fun findAllReasonsLive(clientId: Int): List<LeavingReason>

    suspend fun findByUidAsync(uid: Long, clientId: Int): LeavingReason?

    fun findByUidLive(uid: Long, clientId: Int): LeavingReason?
}

/** [LeavingReasonDao_KtorHelper] on the local database. */
abstract class LeavingReasonDao_KtorHelperLocal : LeavingReasonDao_KtorHelper
