package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LearnerGroup

/**
 * The queries of LearnerGroupDao that the server runs for a client node (`clientId`): [LearnerGroupDao_KtorHelperMaster]
 * on the primary database, [LearnerGroupDao_KtorHelperLocal] on a local one.
 */
interface LearnerGroupDao_KtorHelper {

    fun findGroupsForEntryAsync(contentEntryUid: Long, offset: Int, limit: Int, clientId: Int): List<LearnerGroup>

    fun findGroupListForEntry(contentEntryUid: Long, clientId: Int): List<LearnerGroup>
}

/** [LearnerGroupDao_KtorHelper] on the primary database. */
abstract class LearnerGroupDao_KtorHelperMaster : LearnerGroupDao_KtorHelper

/** [LearnerGroupDao_KtorHelper] on the local database. */
abstract class LearnerGroupDao_KtorHelperLocal : LearnerGroupDao_KtorHelper
