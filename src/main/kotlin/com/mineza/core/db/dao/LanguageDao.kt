/*
 * Declares the Language reads and writes on top of BaseDao<Language>. There are blocking and
 * suspending lookups, each returning at most one nullable row, along with a paged factory, a live
 * list and list writes.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Language

/**
 * The LanguageDao queries; LanguageDao_JdbcKt runs them on JDBC.
 */
abstract class LanguageDao : BaseDao<Language> {

    abstract suspend fun insertListAsync(languageList: List<Language>)

    /**
     * searchText is nullable: the HTTP route passes null through when its query parameter is
     * absent, instead of an empty string.
     */
    abstract fun findLanguagesAsSource(sortOrder: Int, searchText: String?): DataSource.Factory<Int,Language>

    abstract fun findByName(name: String): Language?

    abstract fun findByTwoCode(langCode: String): Language?

    abstract suspend fun findByTwoCodeAsync(langCode: String): Language?

    abstract fun findByThreeCode(langCode: String): Language?

    abstract fun totalLanguageCount(): Int

    abstract fun findByUid(primaryLanguageUid: Long): Language?

    abstract fun findLanguagesList(): List<Language>

    abstract suspend fun findByUidAsync(primaryLanguageUid: Long): Language?

    abstract suspend fun updateAsync(entity: Language): Int

    abstract fun findAllLanguageLive(): DoorLiveData<List<Language>>

    /**
     * Takes a list of uids and returns Long values rather than Language rows.
     */
    abstract fun findByUidList(uidList: List<Long>): List<Long>

    abstract suspend fun toggleVisibilityLanguage(toggleVisibility: Boolean, selectedItem: List<Long>)

    abstract fun replaceList(entityList: List<Language>)

}
