/*
 * Holds one child join entity, and invoking it inserts that entity through the repository's DAO,
 * returning the DAO call's Long.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContentEntryChildJoin

internal class ParentChildJoinInsertLambda(private val _repo: ContentEntryParentChildJoinDao_Repo,
        private val entity: ContentEntryChildJoin) {
    suspend operator fun invoke(): Long {
        return _repo.dao().insert(entity)
    }
}
