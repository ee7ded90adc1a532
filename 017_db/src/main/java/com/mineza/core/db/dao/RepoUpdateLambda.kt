package com.mineza.core.db.dao

/**
 * Updates the invite status through the local DAO.
 */
internal suspend fun ClazzInviteDao_Repo.updateStatusLocal(
	newStatus: Int, clazzInviteUid: Long, newStatusDate: Long
) {
	// The DAO's return value is dropped, so callers cannot tell whether any row changed.
	clazzInviteDao.updateStatus(newStatus, clazzInviteUid, newStatusDate)
}
