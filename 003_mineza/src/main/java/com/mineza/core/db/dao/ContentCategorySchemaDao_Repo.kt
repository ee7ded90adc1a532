/*
 * Wraps a local ContentCategorySchemaDao so that reads first try to load data from remote
 * endpoints and writes are stamped for sync. Each read builds a RepositoryLoadHelper, runs its
 * request, and then answers from the local DAO. It repeats this while the helper asks for another
 * mirror. Each write sets the last-changed-by field to the current client id and passes the entity
 * to the DAO. It then reports the table as changed to the repository.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ContentCategorySchema

import io.ktor.client.HttpClient
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlinx.coroutines.runBlocking

class ContentCategorySchemaDao_Repo(
		val _db: DoorDatabase,
		val _repo: DoorDatabaseRepository,
		val _dao: ContentCategorySchemaDao,
		val _httpClient: HttpClient,
		val _clientIdFn: (DoorDatabase) -> Int,
		val _endpoint: String,
		val _dbPath: String,
		val _attachmentsDir: String,
		val _syncHelper: ContentCategorySchemaDao_SyncHelper
 )
		: ContentCategorySchemaDao() {

	/**
	 * Calls _clientIdFn(_db) again on every read, so the value is never cached here.
	 */
	val _clientId : Int
		get() = _clientIdFn(_db)


	@Query("SELECT ContentCategorySchema.* FROM ContentCategorySchema")
	override fun publicContentCategorySchemas(): List<ContentCategorySchema> {
		// The request path is added to whatever path the endpoint already has. For example,
		// endpoint path "/api/" with _dbPath "db" gives
		// "/api/db/ContentCategorySchemaDao/publicContentCategorySchemas".
		val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ContentCategorySchemaDao/publicContentCategorySchemas") { _endpointToTry ->
			_httpClient.getOrNull<List<ContentCategorySchema>>() {
				url {
					takeFrom(_endpointToTry)
					encodedPath = "${encodedPath}${_dbPath}/ContentCategorySchemaDao/publicContentCategorySchemas"
				}
			}
		}
		var _return: List<ContentCategorySchema>
		do {
			// A failed request is only printed, so the local query below still runs and returns
			// whatever is stored locally.
			runBlocking {
				try {
					_loadHelper.doRequest()
				} catch(_e: Exception) {
					println("Caught doRequest exception: $_e")
				}
			}
			_return = _dao.publicContentCategorySchemas()
		} while(_loadHelper.shouldTryAnotherMirror())
		return _return
	}

	/**
	 * Selects a single ContentCategorySchema entity by its URL, or null if it does not exist.
	 */
	@Query("SELECT * FROM ContentCategorySchema WHERE schemaUrl = :schemaUrl")
	override fun findBySchemaUrl(schemaUrl: String): ContentCategorySchema? {
		// The remote fetch for each endpoint is handed to SchemaUrlLoadHelper, together with this
		// repository and the requested URL.
		val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ContentCategorySchemaDao/findBySchemaUrl") { _endpointToTry ->
			SchemaUrlLoadHelper(this, schemaUrl).load(_endpointToTry)
		}
		var _return: ContentCategorySchema?
		do {
			runBlocking {
				try {
					_loadHelper.doRequest()
				} catch(_e: Exception) {
					println("Caught doRequest exception: $_e")
				}
			}
			_return = _dao.findBySchemaUrl(schemaUrl)
		} while(_loadHelper.shouldTryAnotherMirror())
		return _return
	}


	@Insert
	override fun insert(entity: ContentCategorySchema) : Long {
		entity.contentCategorySchemaLastChangedBy = _clientId
		// A uid of 0 means none has been set yet; any other value is kept. This cast throws
		// ClassCastException if _repo is not a DoorDatabaseSyncRepository.
		if(entity.contentCategorySchemaUid == 0L)
			entity.contentCategorySchemaUid = (_repo as DoorDatabaseSyncRepository).nextId(2)
		_dao.insert(entity)
		_repo.handleTableChanged("ContentCategorySchema")
		// Returns the uid held on the entity, either preset or newly assigned, instead of the
		// value returned by the DAO.
		return entity.contentCategorySchemaUid
	}

	@Insert
	override suspend fun insertAsync(entity: ContentCategorySchema) : Long {
		entity.contentCategorySchemaLastChangedBy = _clientId
		if(entity.contentCategorySchemaUid == 0L)
			entity.contentCategorySchemaUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(2)
		_dao.insertAsync(entity)
		_repo.handleTableChanged("ContentCategorySchema")
		return entity.contentCategorySchemaUid
	}

	@Insert
	override fun insertList(entityList: List<ContentCategorySchema>) {
		// Every entity is stamped and given a uid first, so one batch insert and one change notice
		// cover the whole list.
		entityList.forEach {
			it.contentCategorySchemaLastChangedBy = _clientId
			if(it.contentCategorySchemaUid == 0L)
				it.contentCategorySchemaUid = (_repo as DoorDatabaseSyncRepository).nextId(2)
		}
		_dao.insertList(entityList)
		_repo.handleTableChanged("ContentCategorySchema")
	}

	@Update
	override fun updateList(entityList: List<ContentCategorySchema>) {
		// Read once before the loop, so every entity in the list is treated the same way.
		val _isSyncablePrimary = _db.syncableAndPrimary
		entityList.forEach {
			it.contentCategorySchemaLastChangedBy = _clientId
			// A syncable primary clears the master change sequence number, and any other database
			// clears the local one.
			if(_isSyncablePrimary) {
				it.contentCategorySchemaMasterChangeSeqNum = 0
			}else {
				it.contentCategorySchemaLocalChangeSeqNum = 0
			}
		}
		_dao.updateList(entityList)
		_repo.handleTableChanged("ContentCategorySchema")
	}

	@Update
	override fun update(entity: ContentCategorySchema) {
		val _isSyncablePrimary = _db.syncableAndPrimary
		entity.contentCategorySchemaLastChangedBy = _clientId
		if(_isSyncablePrimary) {
			entity.contentCategorySchemaMasterChangeSeqNum = 0
		}else {
			entity.contentCategorySchemaLocalChangeSeqNum = 0
		}
		_dao.update(entity)
		_repo.handleTableChanged("ContentCategorySchema")
	}

}
