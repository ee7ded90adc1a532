/*
 * When invoked, it hands the given StatementEntity list to repo.dao.insertListAsync, with no HTTP
 * request.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.model.db.entities.xapi.StatementEntity

internal class StatementListInsertLambda(private val repo: StatementDao_Repo, private val statements: List<StatementEntity>) {
    suspend operator fun invoke() {
        repo.dao.insertListAsync(statements)
    }
}
