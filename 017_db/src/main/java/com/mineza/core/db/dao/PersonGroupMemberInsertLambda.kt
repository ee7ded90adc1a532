/*
 * Wraps one PersonGroupMember insert as a suspend function value, so the DAO is looked up at
 * invocation, not construction.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonGroupMember

internal class PersonGroupMemberInsertLambda(private val repo: PersonGroupMemberDao_Repo,
        private val entity: PersonGroupMember) : suspend () -> Long {
    override suspend fun invoke(): Long {
        val dao = repo.dao()
        return dao.insertAsync(entity = entity)
    }
}
