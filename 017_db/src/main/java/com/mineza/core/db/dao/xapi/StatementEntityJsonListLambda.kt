/*
 * When invoked, it hands the given StatementEntityJson list to repo.dao.insertListAsync, with no
 * HTTP request of its own.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.model.db.entities.xapi.StatementEntityJson

internal class StatementEntityJsonListLambda(private val repo: StatementEntityJsonDao_Repo, private val entities: List<StatementEntityJson>) {
    suspend operator fun invoke() {
        repo.dao.insertListAsync(entities)
    }
}
