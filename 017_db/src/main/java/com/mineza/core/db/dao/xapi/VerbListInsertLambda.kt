/*
 * When invoked, it hands the given VerbEntity list to repo.dao.insertListAsync, with no HTTP
 * request.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.model.db.entities.xapi.VerbEntity

internal class VerbListInsertLambda(private val repo: VerbDao_Repo, private val verbs: List<VerbEntity>) {
    suspend operator fun invoke() {
        repo.dao.insertListAsync(verbs)
    }
}
