/*
 * Wraps the local ClazzWorkContentJoinDao so that reads can first pull data from a remote endpoint
 * and writes stamp sync fields before reaching the local database. The suspend lookups build a
 * RepositoryLoadHelper whose HTTP call goes to the same DAO method name under _dbPath. They then
 * always answer from the local _dao, looping while the helper asks for another mirror. Every write
 * method goes through _dao and then reports the ClazzWorkContentJoin table to
 * _repo.handleTableChanged. The paged query instead returns the local factory at once and leaves
 * the remote work to _syncHelper.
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
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClazzWorkContentJoinDao_Repo(
	val _db: DoorDatabase,
	val _repo: DoorDatabaseRepository,
	val _dao: ClazzWorkContentJoinDao,
	val _httpClient: HttpClient,
	val _clientIdFn: (DoorDatabase) -> Int,
	val _endpoint: String,
	val _dbPath: String,
	val _attachmentsDir: String,
	val _syncHelper: ClazzWorkContentJoinDao_SyncHelper
) : ClazzWorkContentJoinDao() {
	
	/**
	 * Recomputed on every read by calling _clientIdFn with _db, so each insert or update stamps
	 * whatever id the function returns at that moment.
	 */
	val _clientId: Int
		get() = _clientIdFn(_db)
	
	@Query("UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinInactive = 1,\n        clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n        WHERE clazzWorkContentJoinUid = :clazzWorkContentJoinUid\n    ")
	override suspend fun deactivateJoin(clazzWorkContentJoinUid: Long): Int {
		// The count of rows changed by the local update; an unknown or already matching uid gives
		// 0.
		val _result = _dao.deactivateJoin(clazzWorkContentJoinUid)
		// Table listeners are told of a change only when at least one row was updated, so a no-op
		// deactivation triggers no notification.
		if(_result > 0) {
			_repo.handleTableChanged("ClazzWorkContentJoin")
		}
		
		return _result
	}
	
	@Query("SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, \n            Container.*, ContentEntryProgress.*\n            FROM ClazzWorkContentJoin\n            LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid \n            LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid \n                 AND ContentEntryProgress.contentEntryProgressPersonUid = :personUid AND ContentEntryProgress.contentEntryProgressActive \n            LEFT JOIN ContentEntryParentChildJoin ON \n                ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid \n            LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid\n            LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container \n                WHERE containerContentEntryUid =  ContentEntry.contentEntryUid \n                ORDER BY cntLastModified DESC LIMIT 1)\n            WHERE \n                ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = :clazzWorkUid\n                AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0\n                AND NOT ContentEntry.ceInactive\n                AND (ContentEntry.publik OR :personUid != 0)\n            ORDER BY ContentEntry.title ASC , \n                    ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid")
	override suspend fun findAllContentByClazzWorkUidAsync(clazzWorkUid: Long, personUid: Long):
				List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
		// The lambda only describes the HTTP GET; it runs when doRequest is called below, and the
		// helper supplies the endpoint each time it picks a mirror.
		val _loadHelper = RepositoryLoadHelper<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>>(_repo, false,
		  uri = "ClazzWorkContentJoinDao/findAllContentByClazzWorkUidAsync") { endpoint ->
			_httpClient.get<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>> {
				url {
					takeFrom(endpoint)
					// Appends to the endpoint's own path rather than replacing it, e.g. endpoint
					// path "/api/" with _dbPath "db" gives
					// "/api/db/ClazzWorkContentJoinDao/findAllContentByClazzWorkUidAsync".
					encodedPath = "${encodedPath}${_dbPath}/ClazzWorkContentJoinDao/findAllContentByClazzWorkUidAsync"
				}
				parameter("clazzWorkUid", clazzWorkUid)
				parameter("personUid", personUid)
			}
		}
		// Repeat while the load helper wants another mirror tried
		while(true){
			try {
				_loadHelper.doRequest()
			}catch(_e: Exception) {
				// Cancellation is rethrown so the coroutine still stops, while any other failure
				// is only printed and the method falls back to local data.
				if (_e is CancellationException) throw _e
				println("Caught doRequest exception: $_e")
			}
			
			// The list returned to the caller always comes from the local query, after the request
			// attempt, not from the HTTP response itself.
			val _result = _dao.findAllContentByClazzWorkUidAsync(clazzWorkUid, personUid)
			// If the helper wants another mirror, the loop repeats the request and the local
			// query; otherwise this local result is final.
			if(!_loadHelper.shouldTryAnotherMirror()) {
				return _result
				
			}
		}
	}
	
	@Query("SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, \n            Container.*, ContentEntryProgress.*\n            FROM ClazzWorkContentJoin\n            LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid \n            LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid \n                 AND ContentEntryProgress.contentEntryProgressPersonUid = :personUid AND ContentEntryProgress.contentEntryProgressActive \n            LEFT JOIN ContentEntryParentChildJoin ON \n                ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid \n            LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid\n            LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container \n                WHERE containerContentEntryUid =  ContentEntry.contentEntryUid \n                ORDER BY cntLastModified DESC LIMIT 1)\n            WHERE \n                ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = :clazzWorkUid\n                AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0\n                AND NOT ContentEntry.ceInactive\n                AND (ContentEntry.publik OR :personUid != 0)\n            ORDER BY ContentEntry.title ASC , \n                    ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid")
	override fun findAllContentByClazzWorkUidDF(clazzWorkUid: Long, personUid: Long):
				DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
		// The local DataSource.Factory is returned without waiting for any remote data.
		val _result = _dao.findAllContentByClazzWorkUidDF(clazzWorkUid, personUid)
		// Launched in GlobalScope, so the sync call is not tied to the caller's scope and keeps
		// running after this method returns; failures inside it do not reach the caller.
		GlobalScope.launch {
			_syncHelper.findAllContentByClazzWorkUidDFCoroutine(clazzWorkUid, personUid)
		}
		return _result
	}
	
	@Query("SELECT * FROM ClazzWorkContentJoin WHERE clazzWorkContentJoinUid = :clazzWorkContentJoinUid AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0")
	override suspend fun findByUidAsync(clazzWorkContentJoinUid: Long): ClazzWorkContentJoin? {
		// Same request-then-local-read pattern as the content list lookup, keyed only by
		// clazzWorkContentJoinUid; a null result means no active local row was found.
		val _loadHelper = RepositoryLoadHelper<ClazzWorkContentJoin?>(_repo, false,
		  uri = "ClazzWorkContentJoinDao/findByUidAsync") { endpoint ->
			_httpClient.get<ClazzWorkContentJoin?> {
				url {
					takeFrom(endpoint)
					encodedPath = "${encodedPath}${_dbPath}/ClazzWorkContentJoinDao/findByUidAsync"
				}
				parameter("clazzWorkContentJoinUid", clazzWorkContentJoinUid)
			}
		}
		// Repeat while the load helper wants another mirror tried
		while(true){
			try {
				_loadHelper.doRequest()
			}catch(_e: Exception) {
				if (_e is CancellationException) throw _e
				println("Caught doRequest exception: $_e")
			}
			
			// Read locally after the request attempt, so a failed or empty remote call still
			// yields whatever row is already stored.
			val _result = _dao.findByUidAsync(clazzWorkContentJoinUid)
			if(!_loadHelper.shouldTryAnotherMirror()) {
				return _result
				
			}
		}
	}
	
	@Query("UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinInactive = :active,\n            clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE clazzWorkContentJoinUid = :uid ")
	override suspend fun updateInActiveByClazzWorkQuestionUid(uid: Long, active: Boolean) {
		
		// Per the query, the value of active is written into clazzWorkContentJoinInactive for the
		// row with this uid.
		_dao.updateInActiveByClazzWorkQuestionUid(uid, active)
		// Unlike deactivateJoin, the change is reported even when no row matched, because the
		// DAO's row count is not read here.
		_repo.handleTableChanged("ClazzWorkContentJoin")
	}
	
	@Insert
	override fun insert(entity: ClazzWorkContentJoin): Long {
		// The last-changed-by field is always overwritten with the current client id, whatever the
		// caller put there.
		entity.clazzWorkContentJoinLCB = _clientId
		// Only a uid of 0 gets a fresh id; a non-zero uid is kept as given. The cast throws
		// ClassCastException if _repo is not a DoorDatabaseSyncRepository, but only on this path.
		if(entity.clazzWorkContentJoinUid == 0L){
			entity.clazzWorkContentJoinUid = (_repo as DoorDatabaseSyncRepository).nextId(204)
		}
		_dao.insert(entity)
		_repo.handleTableChanged("ClazzWorkContentJoin")
		
		// Returns the uid held on the entity (assigned here or supplied by the caller), not the
		// value returned by _dao.insert.
		return entity.clazzWorkContentJoinUid
	}
	
	@Insert
	override fun insertList(entityList: List<ClazzWorkContentJoin>) {
		
		// Every entity is stamped, and given an id if its uid is 0, before the single batch
		// insert, so the DAO sees finished rows.
		entityList.forEach {
			it.clazzWorkContentJoinLCB = _clientId
			if(it.clazzWorkContentJoinUid == 0L){
				it.clazzWorkContentJoinUid = (_repo as DoorDatabaseSyncRepository).nextId(204)
			}
		}
		_dao.insertList(entityList)
		_repo.handleTableChanged("ClazzWorkContentJoin")
		
	}
	
	@Update
	override fun update(entity: ClazzWorkContentJoin) {
		// Checked once per call; it decides which of the two change sequence fields is reset.
		val _isPrimary = _db.getSyncableAndPrimary()
		entity.clazzWorkContentJoinLCB = _clientId
		// On a node where getSyncableAndPrimary is true MCSN is zeroed, otherwise LCSN; the other
		// field keeps the value the caller passed in.
		if(_isPrimary) {
			entity.clazzWorkContentJoinMCSN = 0L
		}else {
			entity.clazzWorkContentJoinLCSN = 0L
		}
		_dao.update(entity)
		_repo.handleTableChanged("ClazzWorkContentJoin")
	}
	
	@Insert
	override suspend fun insertAsync(entity: ClazzWorkContentJoin): Long {
		entity.clazzWorkContentJoinLCB = _clientId
		if(entity.clazzWorkContentJoinUid == 0L){
			// Same uid rule as insert, but the id is requested through the suspending nextIdAsync.
			entity.clazzWorkContentJoinUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(204)
		}
		_dao.insertAsync(entity)
		_repo.handleTableChanged("ClazzWorkContentJoin")
		
		return entity.clazzWorkContentJoinUid
	}
	
	@Insert
	override suspend fun insertListAsync(entityList: List<ClazzWorkContentJoin>) {
		
		entityList.forEach {
			it.clazzWorkContentJoinLCB = _clientId
			if(it.clazzWorkContentJoinUid == 0L){
				// Ids here come from the non-suspending nextId, called once for each entity whose
				// uid is 0.
				it.clazzWorkContentJoinUid = (_repo as DoorDatabaseSyncRepository).nextId(204)
			}
		}
		_dao.insertListAsync(entityList)
		_repo.handleTableChanged("ClazzWorkContentJoin")
		
	}
	
	@Update
	override suspend fun updateListAsync(entityList: List<ClazzWorkContentJoin>) {
		// One primary check covers the whole list, so every entity gets the same field reset.
		val _isPrimary = _db.getSyncableAndPrimary()
		entityList.forEach {
			it.clazzWorkContentJoinLCB = _clientId
			if(_isPrimary) {
				it.clazzWorkContentJoinMCSN = 0L
			}else {
				it.clazzWorkContentJoinLCSN = 0L
			}
		}
		// All entities are stamped before this one batch update, and the table change is reported
		// once, even for an empty list.
		_dao.updateListAsync(entityList)
		_repo.handleTableChanged("ClazzWorkContentJoin")
		
	}
	
	@Update
	override fun updateList(entityList: List<ClazzWorkContentJoin>) {
		// Same stamping rule as updateListAsync, for callers outside a coroutine.
		val _isPrimary = _db.getSyncableAndPrimary()
		entityList.forEach {
			it.clazzWorkContentJoinLCB = _clientId
			if(_isPrimary) {
				it.clazzWorkContentJoinMCSN = 0L
			}else {
				it.clazzWorkContentJoinLCSN = 0L
			}
		}
		_dao.updateList(entityList)
		_repo.handleTableChanged("ClazzWorkContentJoin")
		
	}
	
}
