/*
 * Inserts the given entry through the repository's local dao and returns the Long that insertAsync
 * produces.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContentEntry

internal class ContentEntryInsertLambda(private val repo: ContentEntryDao_Repo, private val entry: ContentEntry) : suspend () -> Long {

    override suspend operator fun invoke(): kotlin.Long {
        val dao: ContentEntryDao = repo.dao
        return dao.insertAsync(entry)
    }

}
