/*
 * Inserts one ContentEntryRelatedEntryJoin with insertAsync on the repository's dao and returns
 * the Long that call produces.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin

class RepoRelatedEntryInsertLambda(private val repo: ContentEntryRelatedEntryJoinDao_Repo, private val entity: ContentEntryRelatedEntryJoin): suspend () -> Long {
    override suspend fun invoke(): Long {
        val repoDao = repo.dao
        return repoDao.insertAsync(entity)
    }

}
