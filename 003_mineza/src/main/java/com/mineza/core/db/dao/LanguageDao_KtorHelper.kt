package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

/**
* The query functions of LanguageDao, each with an added clientId parameter, so that results can be
* limited to the changes that the given client has not yet received.
*/
interface LanguageDao_KtorHelper {
    /**
     * offset and limit stand in for the paging DataSource.Factory that LanguageDao returns, giving
     * one plain page of rows.
     */
    fun findLanguagesAsSource(sortOrder: Int, searchText: String?, offset: Int, limit: Int, clientId: Int): List<Language>

    fun findByName(name: String, clientId: Int): Language?

    fun findByTwoCode(langCode: String, clientId: Int): Language?

    suspend fun findByTwoCodeAsync(langCode: String, clientId: Int): Language?

    fun findByThreeCode(langCode: String, clientId: Int): Language?

    fun findByUid(primaryLanguageUid: Long, clientId: Int): Language?

}
