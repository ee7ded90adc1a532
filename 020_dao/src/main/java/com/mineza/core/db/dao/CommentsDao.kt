/*
 * Declares the storage contract for comments: an async insert that returns an id, a visibility
 * update that carries a change time, and three paged queries that return comments with their
 * person. These queries are keyed by target type and id or by comment uid, and each takes a
 * showInactive flag.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.CommentWithPerson
import com.mineza.lib.db.entities.Comments

abstract class CommentsDao {

    abstract suspend fun insertCommentAsync(comment: Comments): Long

    abstract suspend fun updateVisibility(commentsUid: Long, visible: Boolean, commentsLastChangedTime: Long)


    abstract fun findByTargetUidFactory(entityType: Long, entityId: Long,
                                 showInactive: Boolean): b.e.bC<Int, CommentWithPerson>

    abstract fun findByTargetUidAndStatusFactory(entityType: Long, entityId: Long,
                                                  showInactive: Boolean): b.e.bC<Int, CommentWithPerson>

    abstract fun findByUidFactory(commentsUid: Long, showInactive: Boolean): b.e.bC<Int, CommentWithPerson>

}
