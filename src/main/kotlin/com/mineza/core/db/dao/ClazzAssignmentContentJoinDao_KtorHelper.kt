package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

/**
 * The queries of ClazzAssignmentContentJoinDao that the server runs for a client node (`clientId`): [ClazzAssignmentContentJoinDao_KtorHelperMaster]
 * on the primary database, [ClazzAssignmentContentJoinDao_KtorHelperLocal] on a local one.
 */
interface ClazzAssignmentContentJoinDao_KtorHelper {

    suspend fun findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid: Long, personUid: Long, clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    fun findAllContentByClazzAssignmentUidDF(clazzAssignmentUid: Long, personUid: Long, offset: Int, limit: Int, clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>
}

/** [ClazzAssignmentContentJoinDao_KtorHelper] on the primary database. */
abstract class ClazzAssignmentContentJoinDao_KtorHelperMaster : ClazzAssignmentContentJoinDao_KtorHelper

/** [ClazzAssignmentContentJoinDao_KtorHelper] on the local database. */
abstract class ClazzAssignmentContentJoinDao_KtorHelperLocal : ClazzAssignmentContentJoinDao_KtorHelper
