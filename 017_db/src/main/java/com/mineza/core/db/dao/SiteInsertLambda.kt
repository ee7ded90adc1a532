/*
 * Inserts a Site through the repository's DAO and returns the Long from insertAsync.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Site

internal class SiteInsertLambda(private val repo: SiteDao_Repo, private val entity: Site)  {
    suspend operator fun invoke() : Long {
        return repo.dao.insertAsync(entity)
    }
}
