/*
 * Delegates the Language queries and list writes to the LanguageDao given at construction. The
 * single-entity write methods and the visibility toggle throw IllegalStateException instead of
 * reaching the database. The wrapper holds no state beyond that DAO, so every result, live list
 * and paging factory comes straight from it, and calls need no particular order.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Language

import java.sql.SQLException

/**
 * Passes queries through to the wrapped DAO, but refuses single-entity inserts and updates.
 */
class LanguageDao_DbSyncableReadOnlyWrapper(private val _dao: LanguageDao) : LanguageDao() {
    /**
     * The batch insert is forwarded unchanged, unlike insertAsync for one entity, which throws.
     */
    override suspend fun insertListAsync(languageList: List<Language>) {
        return _dao.insertListAsync(languageList)
    }

    /**
     * Returns the wrapped DAO's own paging factory, so paging and invalidation behave exactly as
     * in that DAO.
     */
    override fun findLanguagesAsSource(sortOrder: Int, searchText: String?): DataSource.Factory<Int, Language> {
        return _dao.findLanguagesAsSource(sortOrder, searchText)
    }

    @Throws(InterruptedException::class, SQLException::class)
    override fun findByName(name: String): Language? {
        return _dao.findByName(name)
    }

    override fun findByTwoCode(langCode: String): Language? {
        return _dao.findByTwoCode(langCode)
    }

    override suspend fun findByTwoCodeAsync(langCode: String): Language? {
        return _dao.findByTwoCodeAsync(langCode)
    }

    override fun findByThreeCode(langCode: String): Language? {
        return _dao.findByThreeCode(langCode)
    }

    override fun totalLanguageCount(): Int {
        return _dao.totalLanguageCount()
    }

    /**
     * Throws before the wrapped DAO is touched, so a refused update leaves the database unchanged.
     */
    override fun update(entity: Language) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    @Throws(InterruptedException::class, SQLException::class)
    override fun findByUid(primaryLanguageUid: Long): Language? {
        return _dao.findByUid(primaryLanguageUid)
    }

    /**
     * Never returns a row id; a caller that needs the new id cannot get it through this wrapper.
     */
    override fun insert(entity: Language): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: Language): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List inserts pass through to the wrapped DAO.
     */
    override fun insertList(entityList: List<Language>) {
        _dao.insertList(entityList)
    }

    /**
     * List updates also pass through, although update and updateAsync for a single entity throw.
     */
    override fun updateList(entityList: List<Language>) {
        _dao.updateList(entityList)
    }

    override fun findLanguagesList(): List<Language> {
        return _dao.findLanguagesList()
    }

    override suspend fun findByUidAsync(primaryLanguageUid: Long): Language? {
        return _dao.findByUidAsync(primaryLanguageUid)
    }

    override suspend fun updateAsync(entity: Language): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun findAllLanguageLive(): DoorLiveData<List<Language>> {
        return _dao.findAllLanguageLive()
    }

    override fun findByUidList(uidList: List<Long>): List<Long> {
        return _dao.findByUidList(uidList)
    }

    /**
     * Throws for any arguments, even an empty selectedItem list.
     */
    override suspend fun toggleVisibilityLanguage(toggleVisibility: Boolean, selectedItem: List<Long>) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * The replace is delegated as-is, with no check in this wrapper.
     */
    override fun replaceList(entityList: List<Language>) {
        _dao.replaceList(entityList)
    }

}
