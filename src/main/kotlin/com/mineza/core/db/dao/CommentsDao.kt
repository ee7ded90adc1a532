/*
 * Declares the comment queries on one entity, given by entity type and uid. There is a lookup by
 * uid, paged DataSource factories of comments with their authors for the public and private
 * threads, and one plain-list private query. A soft-delete flag setter and suspending list writes
 * sit on top of the BaseDao operations.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.CommentsWithPerson

/**
 * The CommentsDao queries, as CommentsDao_DbSyncableReadOnlyWrapper passes them on;
 * CommentsDao_JdbcKt implements them.
 */
abstract class CommentsDao : BaseDao<Comments> {

    abstract fun findByUidAsync(uid: Long): Comments?

    abstract fun findPublicByEntityTypeAndUidLive(entityType: Int, entityUid: Long): DataSource.Factory<Int,CommentsWithPerson>

    abstract fun findPrivateByEntityTypeAndUidAndForPersonLive(entityType: Int, entityUid: Long, personUid: Long): DataSource.Factory<Int,CommentsWithPerson>

    abstract fun findPrivateByEntityTypeAndUidAndForPersonLive2(entityType: Int, entityUid: Long, personUid: Long): DataSource.Factory<Int,CommentsWithPerson>

    abstract fun findPrivateByEntityTypeAndUidAndPersonLive(entityType: Int, entityUid: Long, personUid: Long): DataSource.Factory<Int,CommentsWithPerson>

    abstract fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType: Int, entityUid: Long, personFrom: Long): DataSource.Factory<Int,CommentsWithPerson>

    /**
     * Unlike the other finders, this returns a plain list rather than a paging factory, and it
     * takes the recipient as a separate argument.
     */
    abstract fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType: Int, entityUid: Long, personFrom: Long, personTo: Long): List<CommentsWithPerson>

    abstract suspend fun updateInActiveByCommentUid(uid: Long, inActive: Boolean)

    abstract suspend fun insertListAsync(entityList: List<Comments>)

    abstract suspend fun updateListAsync(entityList: List<Comments>)

}
