/*
 * The suspending form of the insert: it inserts one StateEntity through the repository's _dao with
 * insertAsync and returns the Long that insertAsync gives.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.StateEntity

private class StateEntityInsertSuspend(
	val _repo: StateDao_Repo,
	val entity: StateEntity,
): suspend () -> Long {

	override suspend fun invoke(): Long {
		return _repo._dao.insertAsync(entity)
	}
}
