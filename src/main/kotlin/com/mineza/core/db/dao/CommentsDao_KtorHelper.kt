package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.CommentsWithPerson

/**
 * The queries of CommentsDao that the server runs for a client node (`clientId`): [CommentsDao_KtorHelperMaster]
 * on the primary database, [CommentsDao_KtorHelperLocal] on a local one. Paged queries take offset and limit.
 */
interface CommentsDao_KtorHelper {

    fun findByUidAsync(uid: Long, clientId: Int): Comments?

    fun findPublicByEntityTypeAndUidLive(entityType: Int, entityUid: Long, offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson>

    fun findPrivateByEntityTypeAndUidAndForPersonLive(entityType: Int, entityUid: Long, personUid: Long, offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson>

    fun findPrivateByEntityTypeAndUidAndForPersonLive2(entityType: Int, entityUid: Long, personUid: Long, offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson>

    fun findPrivateByEntityTypeAndUidAndPersonLive(entityType: Int, entityUid: Long, personUid: Long, offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson>

    fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType: Int, entityUid: Long, personFrom: Long, offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson>

    fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType: Int, entityUid: Long, personFrom: Long, personTo: Long, clientId: Int): List<CommentsWithPerson>
}

/** [CommentsDao_KtorHelper] on the primary database. */
abstract class CommentsDao_KtorHelperMaster : CommentsDao_KtorHelper

/** [CommentsDao_KtorHelper] on the local database. */
abstract class CommentsDao_KtorHelperLocal : CommentsDao_KtorHelper
