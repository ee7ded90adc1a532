/*
 * Passes the entry to the local dao's insertAsync and discards the returned Long, so callers get
 * Unit.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContentEntry

internal class ContentEntryUpdateLambda(private val repo: ContentEntryDao_Repo, private val entry: ContentEntry) : suspend () -> Unit {

    override suspend operator fun invoke() {
        val dao: ContentEntryDao = repo.dao
        dao.insertAsync(entry)
    }

}
