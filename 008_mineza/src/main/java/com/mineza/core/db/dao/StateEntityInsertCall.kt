/*
 * Performs a blocking insert of one StateEntity through the repository's _dao and returns that
 * call's result typed as Any.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.StateEntity

private class StateEntityInsertCall(
	val _repo: StateDao_Repo,
	val entity: StateEntity,
): () -> Any {

	override fun invoke(): Any {
		return _repo._dao.insert(entity)
	}
}
