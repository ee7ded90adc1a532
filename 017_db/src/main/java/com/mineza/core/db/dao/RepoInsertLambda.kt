package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzInviteEntity

/**
 * Inserts the entity through the local DAO.
 */
internal suspend fun ClazzInviteDao_Repo.insertLocal(
	entity: ClazzInviteEntity
) : Long {
	// The result of clazzInviteDao.insert is returned unchanged.
	return clazzInviteDao.insert(entity)
}
