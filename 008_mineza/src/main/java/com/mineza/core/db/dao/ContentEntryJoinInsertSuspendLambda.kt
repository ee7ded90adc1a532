/*
 * Suspend counterpart of the join-row insert: invoking it awaits insertAsync on the DAO from the
 * repository's getDao and returns the Long it gives.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

internal class ContentEntryJoinInsertSuspendLambda(private val repo: ContentEntryContentCategoryJoinDao_Repo, private val entity: ContentEntryContentCategoryJoin) : suspend () -> Long {
    override suspend fun invoke() : Long {
        return  repo.getDao().insertAsync(entity)
    }
}
