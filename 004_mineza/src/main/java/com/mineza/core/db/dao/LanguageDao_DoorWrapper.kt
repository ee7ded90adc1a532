/*
 * Wraps a LanguageDao and forwards every call to the inner `_dao`. Before any insert or replace,
 * each Language whose langUid is 0 is given a key from the root database's primary key manager.
 * Every insert, replace and update also sets langLct to the current system time. These changes are
 * made on the caller's own objects before `_dao` sees them. Queries and toggleVisibilityLanguage
 * pass through unchanged.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Language
import kotlinx.coroutines.flow.Flow

/**
 * `_db` is used only to reach the root database's primary key manager.
 */
class LanguageDao_DoorWrapper(
    private val _db: RoomDatabase,
    private val _dao: LanguageDao
) : LanguageDao() {
    /**
     * Suspending version that takes keys from nextIdAsync. For a list holding uids [0, 5], the
     * first entity gets a new key, the second keeps 5, and both are timestamped.
     */
    override suspend fun insertListAsync(languageList: List<Language>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        languageList.forEach {
            if(it.langUid == 0L) {
                val _newPk = _pkManager.nextIdAsync(13)
                it.langUid = _newPk
                _generatedPks += _newPk
            }
            // The time is read once per entity, so items in one list can get slightly different
            // langLct values.
            it.langLct = systemTimeInMillis()
        }
        _dao.insertListAsync(languageList)
    }

    override fun findLanguagesAsSource(sortOrder: Int, searchText: String):
            PagingSource<Int, Language> = _dao.findLanguagesAsSource(sortOrder, searchText)

    override fun findLanguagesList(): List<Language> = _dao.findLanguagesList()

    override fun findByName(name: String): Language? = _dao.findByName(name)

    override fun findByTwoCode(langCode: String): Language? = _dao.findByTwoCode(langCode)

    override suspend fun findByTwoCodeAsync(langCode: String): Language? =
            _dao.findByTwoCodeAsync(langCode)

    override fun findByThreeCode(langCode: String): Language? = _dao.findByThreeCode(langCode)

    override fun totalLanguageCount(): Int = _dao.totalLanguageCount()

    /**
     * Only langLct is stamped here; the key is not touched, since the entity is expected to exist
     * already.
     */
    override fun update(entity: Language) {
        entity.langLct = systemTimeInMillis()
        _dao.update(entity)
    }

    override fun findByUid(primaryLanguageUid: Long): Language? = _dao.findByUid(primaryLanguageUid)

    override suspend fun findByUidAsync(primaryLanguageUid: Long): Language? =
            _dao.findByUidAsync(primaryLanguageUid)

    override suspend fun updateAsync(entity: Language): Int {
        entity.langLct = systemTimeInMillis()
        return _dao.updateAsync(entity)
    }

    override fun findAllLanguageLive(): Flow<List<Language>> = _dao.findAllLanguageLive()

    override fun findByUidList(uidList: List<Long>): List<Long> = _dao.findByUidList(uidList)

    /**
     * No timestamp is added here; the caller's updateTime is passed through as given.
     */
    override suspend fun toggleVisibilityLanguage(
        toggleVisibility: Boolean,
        selectedItem: List<Long>,
        updateTime: Long
    ) = _dao.toggleVisibilityLanguage(toggleVisibility, selectedItem, updateTime)

    /**
     * Same key and timestamp steps as insertList, then delegates to the inner replaceList.
     */
    override fun replaceList(entityList: List<Language>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.langUid == 0L) {
                val _newPk = _pkManager.nextId(13)
                it.langUid = _newPk
                _generatedPks += _newPk
            }
            it.langLct = systemTimeInMillis()
        }
        _dao.replaceList(entityList)
    }

    /**
     * Returns entity.langUid rather than the inner insert's result, so the caller gets either the
     * newly assigned key or the one already set.
     */
    override fun insert(entity: Language): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.langUid == 0L) {
            val _newPk = _pkManager.nextId(13)
            entity.langUid = _newPk
        }
        entity.langLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.langUid
    }

    /**
     * Suspending counterpart of insert; it gets keys from nextIdAsync and also returns
     * entity.langUid.
     */
    override suspend fun insertAsync(entity: Language): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.langUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(13)
            entity.langUid = _newPk
        }
        entity.langLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.langUid
    }

    /**
     * Blocking version of insertListAsync that takes keys from nextId.
     */
    override fun insertList(entityList: List<Language>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.langUid == 0L) {
                val _newPk = _pkManager.nextId(13)
                it.langUid = _newPk
                _generatedPks += _newPk
            }
            it.langLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }
}
