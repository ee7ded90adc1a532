/*
 * Wraps a ContentEntryRelatedEntryJoinDao so that callers always get local results. Some reads
 * first ask a remote mirror through RepositoryLoadHelper, and every write stamps change metadata
 * before it reaches the local Dao. Blocking reads loop: fetch from a mirror if needed, query the
 * local Dao, and repeat while the helper asks for another mirror. The paged read returns the local
 * DataSource at once and fetches in the background. Each write ends by calling handleTableChanged
 * on the repository for the ContentEntryRelatedEntryJoin table.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLangName
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage

import io.ktor.client.HttpClient
import io.ktor.client.request.get

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Repository implementation of the Dao. Writes go to the local database; read queries may also
 * be loaded from a remote mirror via the [RepositoryLoadHelper].
 */
class ContentEntryRelatedEntryJoinDao_Repo(
	val _db: DoorDatabase,
	val _repo: DoorDatabaseRepository,
	val _dao: ContentEntryRelatedEntryJoinDao,
	val _httpClient: HttpClient,
	val _clientIdFn: (DoorDatabase) -> Int,
	val _endpoint: String,
	val _dbPath: String,
	val _attachmentsDir: String,
	val _syncHelper: ContentEntryRelatedEntryJoinDao_SyncHelper,
) : ContentEntryRelatedEntryJoinDao() {
	
	/**
	 * Computed on every read by calling _clientIdFn with the database. Nothing is cached, so the
	 * list writes call it once per entity.
	 */
	val _clientId: Int
		get() = _clientIdFn(_db)
	
	@Query("SELECT ContentEntryRelatedEntryJoin.* FROM ContentEntryRelatedEntryJoin LEFT JOIN ContentEntry ON ContentEntryRelatedEntryJoin.cerejRelatedEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publik")
	override fun publicContentEntryRelatedEntryJoins(): List<ContentEntryRelatedEntryJoin>  {
		// The fetch lambda builds the URL by joining the mirror endpoint, _dbPath and the method
		// path, with no query parameters.
		val _loadHelper = RepositoryLoadHelper<List<ContentEntryRelatedEntryJoin>>(_repo, false,
			uri = "ContentEntryRelatedEntryJoinDao/publicContentEntryRelatedEntryJoins") { endpoint ->
			_httpClient.get<List<ContentEntryRelatedEntryJoin>>(
				"$endpoint$_dbPath/ContentEntryRelatedEntryJoinDao/publicContentEntryRelatedEntryJoins")
		}
		
		// Load again from the local database as long as the helper wants another mirror tried
		var _daoResult: List<ContentEntryRelatedEntryJoin>
		// The returned value always comes from the local Dao, never from the HTTP response,
		// because the fetch only refreshes local data before the query runs again. runBlocking
		// blocks the calling thread for each fetch.
		do {
			runBlocking { _loadHelper.doFetchFromMirrorIfNeeded() }
			_daoResult = _dao.publicContentEntryRelatedEntryJoins()
		} while(_loadHelper.shouldTryAnotherMirror())
		return _daoResult
	}
		
	@Query("SELECT * FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = :contentEntryUid LIMIT 1")
	override fun findPrimaryByTranslation(contentEntryUid: Long): ContentEntryRelatedEntryJoin?  {
		// Uses the same fetch-then-query loop as publicContentEntryRelatedEntryJoins, with the
		// request delegated to loadHelper, which is given the endpoint and the uid.
		val _loadHelper = RepositoryLoadHelper<ContentEntryRelatedEntryJoin?>(_repo, false,
			uri = "ContentEntryRelatedEntryJoinDao/findPrimaryByTranslation") { endpoint ->
			loadHelper(endpoint, contentEntryUid)
		}
		
		var _daoResult: ContentEntryRelatedEntryJoin?
		do {
			runBlocking { _loadHelper.doFetchFromMirrorIfNeeded() }
			_daoResult = _dao.findPrimaryByTranslation(contentEntryUid)
		} while(_loadHelper.shouldTryAnotherMirror())
		// Null when the local query finds no row, even after every mirror attempt.
		return _daoResult
	}
	
	/**
	 * No mirror fetch happens here: the call passes straight to the local Dao.
	 */
	@Deprecated(message = "Deprecated")
	@Query("SELECT ContentEntryRelatedEntryJoin.cerejContentEntryUid, ContentEntryRelatedEntryJoin.cerejRelatedEntryUid, CASE ContentEntryRelatedEntryJoin.cerejRelatedEntryUid WHEN :contentEntryUid THEN (SELECT name FROM Language WHERE langUid = (SELECT primaryLanguageUid FROM ContentEntry WHERE contentEntryUid = ContentEntryRelatedEntryJoin.cerejContentEntryUid)) ELSE Language.name END languageName FROM ContentEntryRelatedEntryJoin LEFT JOIN Language ON ContentEntryRelatedEntryJoin.cerejRelLanguageUid = Language.langUid WHERE (ContentEntryRelatedEntryJoin.cerejContentEntryUid = :contentEntryUid OR ContentEntryRelatedEntryJoin.cerejContentEntryUid IN (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = :contentEntryUid)) AND ContentEntryRelatedEntryJoin.relType = 1")
	override suspend fun findAllTranslationsForContentEntryAsync(contentEntryUid: Long): List<ContentEntryRelatedEntryJoinWithLangName> = 
		_dao.findAllTranslationsForContentEntryAsync(contentEntryUid)
	
	@Suppress("RemoveRedundantQualifierName")
	@Query("SELECT ContentEntryRelatedEntryJoin.*, Language.* FROM ContentEntryRelatedEntryJoin\n        LEFT JOIN Language ON ContentEntryRelatedEntryJoin.cerejRelLanguageUid = Language.langUid\n        WHERE (ContentEntryRelatedEntryJoin.cerejContentEntryUid = :contentEntryUid\n        OR ContentEntryRelatedEntryJoin.cerejContentEntryUid IN\n        (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = :contentEntryUid))\n        AND ContentEntryRelatedEntryJoin.relType = 1\n        ORDER BY Language.name")
	override fun findAllTranslationsWithContentEntryUid(contentEntryUid: Long):
			DataSource.Factory<Int, ContentEntryRelatedEntryJoinWithLanguage>  {		
				
		// The factory is taken from the local Dao and returned without waiting, so the first pages
		// may show rows from before the background fetch finishes.
		val _liveData = _dao.findAllTranslationsWithContentEntryUid(contentEntryUid)				
			
		// The fetch runs in GlobalScope, outside any caller lifecycle, and its result is
		// discarded. Updated rows reach the caller only through the local database behind the
		// factory.
		GlobalScope.launch {
			val _loadHelper = RepositoryLoadHelper<List<ContentEntryRelatedEntryJoinWithLanguage>>(_repo, false,
				uri = "ContentEntryRelatedEntryJoinDao/findAllTranslationsWithContentEntryUid") { endpoint ->
				loadHelper(contentEntryUid, endpoint)
			}
			_loadHelper.doFetchFromMirrorIfNeeded()
		}
				
		return _liveData
	}
	
	@Update
	override fun update(entity: ContentEntryRelatedEntryJoin) {
		// Read once, before the entity is changed.
		val _isSyncablePrimary = _db.syncableAndPrimary
		entity.cerejLastChangedBy = _clientId
		// A syncable primary database zeroes cerejMasterChangeSeqNum, and any other database
		// zeroes cerejLocalChangeSeqNum. The other counter keeps its value.
		entity.apply {if(_isSyncablePrimary){cerejMasterChangeSeqNum = 0L}else{cerejLocalChangeSeqNum = 0L} }
		_dao.update(entity)
		
		// Called only after _dao.update returns. If the update throws, no table change is
		// signalled.
		_repo.handleTableChanged("ContentEntryRelatedEntryJoin")
	}

	@Insert
	override fun insert(entity: ContentEntryRelatedEntryJoin): Long {
			
		
		entity.cerejLastChangedBy = _clientId
		
		// Only a uid of 0 gets a new id, and any non-zero uid is inserted as given. The cast
		// requires _repo to be a DoorDatabaseSyncRepository, otherwise a ClassCastException is
		// thrown.
		if(entity.cerejUid == 0L) entity.cerejUid = (_repo as DoorDatabaseSyncRepository).nextId(8)
		
		_dao.insert(entity)
		
        _repo.handleTableChanged("ContentEntryRelatedEntryJoin")
		// Returns the uid held by the entity, not the value returned by _dao.insert, which is
		// ignored.
		return entity.cerejUid
	}
	

	@Insert
	override suspend fun insertAsync(entity: ContentEntryRelatedEntryJoin): Long {
			
		
		entity.cerejLastChangedBy = _clientId
		
		// Suspending counterpart of insert. It calls nextIdAsync with the same argument and
		// applies the same rule for a zero uid.
		if(entity.cerejUid == 0L) entity.cerejUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(8)
		
		_dao.insertAsync(entity)
		
        _repo.handleTableChanged("ContentEntryRelatedEntryJoin")
		return entity.cerejUid
	}
	

	@Insert
	override fun insertList(entityList: List<ContentEntryRelatedEntryJoin>) {
			
		
		// Ids are assigned one entity at a time before the single batch insert, and entities with
		// non-zero uids keep them. An empty list still reaches _dao.insertList and
		// handleTableChanged.
		entityList.forEach {
			it.cerejLastChangedBy = _clientId
			
			if(it.cerejUid == 0L) it.cerejUid = (_repo as DoorDatabaseSyncRepository).nextId(8)
		}
		
		_dao.insertList(entityList)
		
        _repo.handleTableChanged("ContentEntryRelatedEntryJoin")
	}
	
	@Update
	override fun updateList(entityList: List<ContentEntryRelatedEntryJoin>) {
		// Evaluated once for the whole list, so every entity has the same counter zeroed.
		val _isSyncablePrimary = _db.syncableAndPrimary
		entityList.forEach {
			it.cerejLastChangedBy = _clientId
			
			it.apply {if(_isSyncablePrimary){cerejMasterChangeSeqNum = 0L}else{cerejLocalChangeSeqNum = 0L}}
		}
		_dao.updateList(entityList)
		
		// Signalled once per call, not once per entity.
		_repo.handleTableChanged("ContentEntryRelatedEntryJoin")
	}

}
