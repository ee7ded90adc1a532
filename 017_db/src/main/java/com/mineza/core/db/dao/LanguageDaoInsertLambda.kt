/*
 * Wraps inserting one Language as a suspend lambda that returns the Long from the repo's DAO
 * insert.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.Language

internal class LanguageDaoInsertLambda(private val repo: LanguageDao_Repo, private val language: Language) : suspend () -> Long {


    override suspend fun invoke(): Long {
        return repo.getDao().insert(language)
    }

}
