/*
 * Wraps inserting one LanguageVariant as a suspend lambda that returns the Long from the repo's
 * DAO insert.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.LanguageVariant

internal class LanguageVariantDaoInsertLambda(private val repo: LanguageVariantDao_Repo, private val langVariant: LanguageVariant) : suspend () -> Long {

    override suspend fun invoke(): Long {
        return repo.getDao().insert(langVariant)
    }

}
