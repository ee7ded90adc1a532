/*
 * Inserts the held MessageEntity through the repo's DAO. The call returns nothing to its caller.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.MessageEntity

@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION", "FunctionName")
internal class MessageDaoInsertTransaction(private val repo: MessageDao_Repo, private val entity: MessageEntity) {

	suspend operator fun invoke() {
		repo.dao().insertAsync(entity)
	}
}
