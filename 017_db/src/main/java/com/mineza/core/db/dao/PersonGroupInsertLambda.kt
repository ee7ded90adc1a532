/*
 * Wraps one PersonGroup insert as a suspend function value, getting the DAO from the repo only
 * when invoked.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonGroup

internal class PersonGroupInsertLambda(private val repo: PersonGroupDao_Repo,
        private val entity: PersonGroup) : suspend () -> Long {
    override suspend fun invoke(): Long {
        val dao = repo.dao()
        return dao.insertAsync(entity = entity)
    }
}
