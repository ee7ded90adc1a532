/*
 * Implements LanguageDao by forwarding each call, with its arguments unchanged, to the wrapped
 * _dao and returning that call's result as is. No caching, merging or extra lookup happens here,
 * so results and side effects come entirely from _dao. The other constructor values are only
 * stored as properties.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Language

import io.ktor.client.HttpClient

/**
 * Every override below delegates to _dao, so _dao must be fully usable before any method here is
 * called.
 */
class LanguageDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: LanguageDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : LanguageDao() {
  /**
   * The replication hooks pass straight through, so this class adds no replication behaviour of
   * its own.
   */
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override suspend fun insertListAsync(languageList: List<Language>) {
    _dao.insertListAsync(languageList)
  }

  /**
   * sortOrder and searchText reach _dao unchanged, so _dao alone decides how results are ordered
   * and filtered.
   */
  override fun findLanguagesAsSource(sortOrder: Int, searchText: String):
      DoorDataSourceFactory<Int, Language> {
    val _result = _dao.findLanguagesAsSource(sortOrder,searchText)
     return _result
  }

  override fun findLanguagesList(): List<Language> {
    val _result = _dao.findLanguagesList()
     return _result
  }

  /**
   * Yields null when _dao finds no match; no second lookup is tried.
   */
  override fun findByName(name: String): Language? {
    val _result = _dao.findByName(name)
     return _result
  }

  override fun findByTwoCode(langCode: String): Language? {
    val _result = _dao.findByTwoCode(langCode)
     return _result
  }

  override suspend fun findByTwoCodeAsync(langCode: String): Language? {
    val _result = _dao.findByTwoCodeAsync(langCode)
     return _result
  }

  override fun findByThreeCode(langCode: String): Language? {
    val _result = _dao.findByThreeCode(langCode)
     return _result
  }

  override fun totalLanguageCount(): Int {
    val _result = _dao.totalLanguageCount()
     return _result
  }

  override fun update(entity: Language) {
    _dao.update(entity)
  }

  override fun findByUid(primaryLanguageUid: Long): Language? {
    val _result = _dao.findByUid(primaryLanguageUid)
     return _result
  }

  override suspend fun findByUidAsync(primaryLanguageUid: Long): Language? {
    val _result = _dao.findByUidAsync(primaryLanguageUid)
     return _result
  }

  /**
   * The Int comes straight from _dao.updateAsync and is not checked or changed here.
   */
  override suspend fun updateAsync(entity: Language): Int {
    val _result = _dao.updateAsync(entity)
     return _result
  }

  /**
   * The live data object from _dao is returned itself, so observers see whatever updates _dao
   * emits.
   */
  override fun findAllLanguageLive(): DoorLiveData<List<Language>> {
    val _result = _dao.findAllLanguageLive()
     return _result
  }

  override fun findByUidList(uidList: List<Long>): List<Long> {
    val _result = _dao.findByUidList(uidList)
     return _result
  }

  /**
   * Arguments are forwarded in the same order: the flag, the selected uids, then updateTime.
   */
  override suspend fun toggleVisibilityLanguage(toggleVisibility: Boolean, selectedItem: List<Long>,
      updateTime: Long) {
    _dao.toggleVisibilityLanguage(toggleVisibility,selectedItem,updateTime)
  }

  override fun replaceList(entityList: List<Language>) {
    _dao.replaceList(entityList)
  }

  /**
   * The Long returned is exactly what _dao.insert produced.
   */
  override fun insert(entity: Language): Long {
    val _result = _dao.insert(entity)
     return _result
  }

  override suspend fun insertAsync(entity: Language): Long {
    val _result = _dao.insertAsync(entity)
     return _result
  }

  override fun insertList(entityList: List<Language>) {
    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<Language>) {
    _dao.updateList(entityList)
  }
}
