package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.Language

/**
 * The LanguageDao queries; LanguageDao_JdbcKt runs them on JDBC.
 */
abstract class LanguageDao : BaseDao<Language> {

    abstract suspend fun insertListAsync(languageList: List<Language>)

    abstract fun findLanguagesAsSource(sortOrder: Int, searchText: String?): DataSource.Factory<Int,Language>

    abstract fun findByName(name: String): Language?

    abstract fun findByTwoCode(langCode: String): Language?

    abstract suspend fun findByTwoCodeAsync(langCode: String): Language?

    abstract fun findByThreeCode(langCode: String): Language?

    abstract fun totalLanguageCount(): Int

    abstract fun findByUid(primaryLanguageUid: Long): Language?

}
