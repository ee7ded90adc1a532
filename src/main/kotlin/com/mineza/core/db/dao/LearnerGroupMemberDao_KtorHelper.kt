package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson

/**
 * The queries of LearnerGroupMemberDao that the server runs for a client node (`clientId`): [LearnerGroupMemberDao_KtorHelperMaster]
 * on the primary database, [LearnerGroupMemberDao_KtorHelperLocal] on a local one.
 */
interface LearnerGroupMemberDao_KtorHelper {

    fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long, contentEntryUid: Long, offset: Int, limit: Int, clientId: Int): List<LearnerGroupMemberWithPerson>

    fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long, contentEntryUid: Long, clientId: Int): List<LearnerGroupMemberWithPerson>
}

/** [LearnerGroupMemberDao_KtorHelper] on the primary database. */
abstract class LearnerGroupMemberDao_KtorHelperMaster : LearnerGroupMemberDao_KtorHelper

/** [LearnerGroupMemberDao_KtorHelper] on the local database. */
abstract class LearnerGroupMemberDao_KtorHelperLocal : LearnerGroupMemberDao_KtorHelper
