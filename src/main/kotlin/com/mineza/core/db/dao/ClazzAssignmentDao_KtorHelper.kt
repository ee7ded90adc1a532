package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentWithMetrics

/**
 * The queries of ClazzAssignmentDao that the server runs for a client node (`clientId`):
 * [ClazzAssignmentDao_KtorHelperMaster] on the primary database, [ClazzAssignmentDao_KtorHelperLocal]
 * on a local one.
 */
interface ClazzAssignmentDao_KtorHelper {

    fun getAllAssignments(clazzUid: Long, timestamp: Long, accountPersonUid: Long, sortOrder: Int, searchText: String, permission: Long, offset: Int, limit: Int, clientId: Int): List<ClazzAssignmentWithMetrics>

    suspend fun findByUidAsync(uid: Long, clientId: Int): ClazzAssignment?

    fun findClazzAssignment(clientId: Int): ClazzAssignment?

    fun findByUidLive(uid: Long, clientId: Int): ClazzAssignment?
}

/** [ClazzAssignmentDao_KtorHelper] on the primary database. */
abstract class ClazzAssignmentDao_KtorHelperMaster : ClazzAssignmentDao_KtorHelper

/** [ClazzAssignmentDao_KtorHelper] on the local database. */
abstract class ClazzAssignmentDao_KtorHelperLocal : ClazzAssignmentDao_KtorHelper
