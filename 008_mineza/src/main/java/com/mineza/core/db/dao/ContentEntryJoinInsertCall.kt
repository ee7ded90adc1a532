/*
 * Wraps one join-row insert as a no-argument function that calls insert on the DAO from getDao and
 * returns its result unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

internal class ContentEntryJoinInsertCall(private val repo: ContentEntryContentCategoryJoinDao_Repo, private val entity: ContentEntryContentCategoryJoin) : Function0<Any?> {
    override fun invoke(): Any? {
        return repo.getDao().insert(entity)
    }
}
