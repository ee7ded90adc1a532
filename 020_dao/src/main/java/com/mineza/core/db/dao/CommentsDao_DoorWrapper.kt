/*
 * Passes every CommentsDao call straight to localDao except insertCommentAsync. Before delegating,
 * that method fills in a missing uid and stamps the change time. Lookups and visibility updates
 * are passed through unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.database.AppDatabase
import com.mineza.door.ext.DoorDbUtils
import com.mineza.lib.db.composites.CommentWithPerson
import com.mineza.lib.db.entities.Comments
import com.util.db.ext.DatabaseExt

class CommentsDao_DoorWrapper(private val dbHelper: AppDatabase, private val localDao: CommentsDao)
	: CommentsDao() {

	override suspend fun insertCommentAsync(comment: Comments): Long {
		val _dbVersion = DoorDbUtils.getPrimaryKeyManager(DatabaseExt.getRootDatabase(dbHelper))
		// A uid of 0 counts as unassigned, and a new one is taken from the root database's primary
		// key manager. Any nonzero uid from the caller is kept.
		if(comment.commentsUid == 0L)
		comment.commentsUid = _dbVersion.nextId(208).toLong()

		// The current clock always overwrites any change time the caller set.
		comment.commentsLastChangedTime = System.currentTimeMillis()
		localDao.insertCommentAsync(comment)
		// Returns the uid now held on the entity rather than whatever localDao returned, so
		// callers receive the assigned id.
		return comment.commentsUid

	}

	/**
	 * Unlike insert, this passes on the caller's change time without stamping one.
	 */
	override suspend fun updateVisibility(commentsUid: Long, visible: Boolean, commentsLastChangedTime: Long) {
		localDao.updateVisibility(commentsUid, visible, commentsLastChangedTime)
	}

	override fun findByTargetUidFactory(entityType: Long, entityId: Long, showInactive: Boolean): b.e.bC<Int, CommentWithPerson> {
		return localDao.findByTargetUidFactory(entityType, entityId, showInactive)

	}

	override fun findByTargetUidAndStatusFactory(entityType: Long, entityId: Long, showInactive: Boolean): b.e.bC<Int, CommentWithPerson> {
		return localDao.findByTargetUidAndStatusFactory(entityType, entityId, showInactive)
	}

	override fun findByUidFactory(commentsUid: Long, showInactive: Boolean): b.e.bC<Int, CommentWithPerson> {
		return localDao.findByUidFactory(commentsUid, showInactive)

	}


}
