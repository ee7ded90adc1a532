/*
 * Wraps a RoleDao so that lookups first try a remote request through a RepositoryLoadHelper and
 * then read from the local DAO, while writes stamp sync fields before delegating to the local DAO.
 * Single-result and list lookups loop: they call doRequest, query _dao, and repeat while the
 * helper asks for another mirror. Paged and live queries return the local result at once and start
 * a background HTTP GET or load on GlobalScope. Inserts set roleLastChangedBy to the current
 * client id and, when roleUid is zero, take an id from the sync repository's nextId with 45;
 * updates reset one change-sequence field; every write path then calls handleTableChanged("Role").
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.Role

import io.ktor.client.HttpClient
import io.ktor.client.request.*
import io.ktor.http.*

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Suppress("REDUNDANT_PROJECTION")
class RoleDao_Repo(
	val _db: DoorDatabase,
	val _repo: DoorDatabaseRepository,
	val _dao: RoleDao,
	val _httpClient: HttpClient,
	val _clientIdFn: (db: DoorDatabase) -> Int,
	val _endpoint: String,
	val _dbPath: String,
	val _attachmentsDir: String,
	val _syncHelper: RoleDao_SyncHelper
) : RoleDao() {

	/**
	 * Recomputed on each access by calling _clientIdFn with _db, so every write stamps whatever id
	 * the function returns at that moment.
	 */
	val _clientId: Int
		get() = _clientIdFn(_db)

	@Query("SELECT * FROM Role WHERE roleName=:roleName")
	override suspend fun findByName(roleName: String): Role? {
		var _result: Role? = null
		// Unlike the other finders, the load lambda here hands off to FindByNameLoadHelper, built
		// from this repo and the role name.
		val _loadHelper = RepositoryLoadHelper<Role?>(
				_repo,
				useClientSyncManager = false,
				loadFnId = "RoleDao/findByName"
		) { mirrorFinal ->
			FindByNameLoadHelper(this, roleName)(mirrorFinal)
		}
		// Each pass tries the remote request and then always reads the local DAO, so a failed
		// request still yields local data; the loop repeats only while shouldTryAnotherMirror
		// returns true.
		do{
			//first, try the remote request
			try {
				_loadHelper.doRequest(loadFromCloudOnly = false, receiveMirrorNode = false)
			}catch(_e: Exception) {
				// Cancellation is rethrown so a cancelled coroutine stops, instead of being
				// printed and swallowed like other failures.
				if(_e is CancellationException) throw _e
				println("Caught doRequest exception: $_e")
			}
			// If every remote attempt fails, this still returns the matching local row, or null
			// when none exists.
			_result = _dao.findByName(roleName)
		}while(_loadHelper.shouldTryAnotherMirror())
		return _result
	}


    /**
     * Room reads onConflict = 1 as OnConflictStrategy.REPLACE, so an existing row with the same
     * key is overwritten.
     */
    @Insert(onConflict = 1)
    override suspend fun insertOrReplace(entity: Role)  {
        entity.roleLastChangedBy = _clientId
        // Only a zero uid counts as unassigned; a nonzero caller-supplied uid is kept. The cast
        // throws ClassCastException if _repo is not a DoorDatabaseSyncRepository.
        if(entity.roleUid == 0L) {
        	entity.roleUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(45).toLong()
        }
        _dao.insertOrReplace(entity)
        _repo.handleTableChanged("Role")
    }

    @Query("SELECT * FROM Role WHERE roleName = :roleName")
    override fun findByNameSync(roleName: String): Role? {
		// The lambda yields null when mirrorFinal is null, otherwise the local row for the name.
		val _loadHelper = RepositoryLoadHelper<Role?>(
				_repo,
				useClientSyncManager = false,
				loadFnId = "RoleDao/findByNameSync"
		) { mirrorFinal ->
			_dao.takeIf { mirrorFinal  != null }?.findByNameSync(roleName)
		}
		var _result: Role? = null
        do{
		// runBlocking lets this non-suspending method call the suspending doRequest, blocking the
		// calling thread until it returns; every Exception is printed here, none rethrown.
		runBlocking {
		//first, try the remote request
			try {
				_loadHelper.doRequest(loadFromCloudOnly = false, receiveMirrorNode = false)
			}catch(_e: Exception) {
				println("Caught doRequest exception: $_e")
			}
		}
		_result = _dao.findByNameSync(roleName)
        }while(_loadHelper.shouldTryAnotherMirror())
		return _result
	}


    @Query("SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ")
    override fun findAllActiveRoles(): DataSource.Factory<Int, Role> {
		val _retVal = _dao.findAllActiveRoles()
		// The local DataSource.Factory is returned without waiting; the GET is fire-and-forget,
		// its Unit response ignored, and it is skipped when isHttpClientEnabled is false.
		GlobalScope.launch {
			_httpClient.takeIf { _repo.isHttpClientEnabled }?.get<Unit> {
				url {
					takeFrom(_endpoint)
					// For an endpoint whose path is "/api/" and a _dbPath of "db", the path
					// becomes "/api/db/RoleDao/findAllActiveRoles".
					encodedPath = "${encodedPath}${_dbPath}/RoleDao/findAllActiveRoles"
				}
				parameter("accessToken", _repo.accessToken)
			}
		}
		return _retVal
    }

    /**
     * sortOrder 1 sorts roleName ascending and 2 descending; any other value leaves both CASE keys
     * as '', so order is unspecified. searchText goes to LIKE as given, so callers supply any %
     * wildcards.
     */
    @Query("SELECT * FROM Role \n        WHERE CAST(roleActive AS INTEGER) = 1\n         AND Role.roleName LIKE :searchText\n        ORDER BY CASE(:sortOrder)\n                WHEN 1 THEN Role.roleName\n                ELSE ''\n            END ASC,\n            CASE(:sortOrder)\n                WHEN 2 THEN Role.roleName\n                ELSE ''\n            END DESC\n    ")
    override fun findAllActiveRolesSorted(sortOrder: Int, searchText: String): DataSource.Factory<Int, Role> {
		val _retVal = _dao.findAllActiveRolesSorted(sortOrder, searchText)
		GlobalScope.launch {
			_httpClient.takeIf { _repo.isHttpClientEnabled }?.get<Unit> {
				url {
					takeFrom(_endpoint)
					encodedPath = "${encodedPath}${_dbPath}/RoleDao/findAllActiveRolesSorted"
				}
				parameter("sortOrder", sortOrder)
				parameter("searchText", searchText)
				parameter("accessToken", _repo.accessToken)
			}
		}
		return _retVal
    }

    @Query("SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ")
    override fun findAllActiveRolesLive(): DoorLiveData<List<Role>> {
		val _retVal =  _dao.findAllActiveRolesLive()
		// Unlike findByUidLive, this overload call is not launched on GlobalScope, so it runs on
		// the caller's thread before the live data is returned.
		findAllActiveRolesLive(_retVal)
		return _retVal
    }

    @Query("UPDATE Role SET roleActive = 0 WHERE roleUid = :uid")
    override  fun inactiveRole(uid: Long)  {
		_dao.inactiveRole(uid)
        // Notifies unconditionally, even when no row matched the uid, unlike inactiveRoleAsync.
        _repo.handleTableChanged("Role")
    }

    @Query("UPDATE Role SET roleActive = 0 WHERE roleUid = :uid")
    override suspend fun inactiveRoleAsync(uid: Long): Int {
		var _result: Int = 0
        _result = _dao.inactiveRoleAsync(uid)
        // Only a positive affected-row count triggers the change notice; an unknown uid returns 0
        // and notifies nobody.
        if(_result > 0) {
			_repo.handleTableChanged("Role")
        }
		return _result
    }

    @Query("SELECT * FROM Role WHERE roleUid = :uid")
    override suspend fun findByUidAsync(uid: Long): Role? {
		var _result: Role? = null
		// The lambda returns null when mirrorFinal is null, otherwise the local row for uid.
		val _loadHelper = RepositoryLoadHelper<Role?>(
				_repo,
				useClientSyncManager = false,
				loadFnId = "RoleDao/findByUidAsync"
		) { mirrorFinal ->
			_dao.takeIf { mirrorFinal  != null }?.findByUidAsync(uid)
		}
		do{
			//first, try the remote request
			try {
				_loadHelper.doRequest(loadFromCloudOnly = false, receiveMirrorNode = false)
			}catch(_e: Exception) {
				if(_e is CancellationException) throw _e
				println("Caught doRequest exception: $_e")
			}
			_result = _dao.findByUidAsync(uid)
		}while(_loadHelper.shouldTryAnotherMirror())
		return _result
	}


    @Query("SELECT * FROM Role WHERE roleUid = :uid")
    override suspend fun findByUidListAsync(uid: Long): List<Role> {
		// Starts empty so the method returns an empty list when nothing matches locally.
		var _result: List<Role> = emptyList()
		val _loadHelper = RepositoryLoadHelper<List<Role>?>(
				_repo,
				useClientSyncManager = false,
				loadFnId = "RoleDao/findByUidListAsync"
		) { mirrorFinal ->
			_dao.takeIf { mirrorFinal  != null }?.findByUidListAsync(uid)
		}
		do{
			//first, try the remote request
			try {
				_loadHelper.doRequest(loadFromCloudOnly = false, receiveMirrorNode = false)
			}catch(_e: Exception) {
				if(_e is CancellationException) throw _e
				println("Caught doRequest exception: $_e")
			}
			_result = _dao.findByUidListAsync(uid)
		}while(_loadHelper.shouldTryAnotherMirror())
		return _result
	}


    @Query("SELECT * FROM Role WHERE rolePermissions = :permission AND roleName = :name")
    override suspend fun findByPermissionAndNameAsync(permission: Long, name: String): List<Role> {
		// Both permission and name must match exactly; an empty list means no local row has that
		// pair.
		var _result: List<Role> = emptyList()
		val _loadHelper = RepositoryLoadHelper<List<Role>?>(
				_repo,
				useClientSyncManager = false,
				loadFnId = "RoleDao/findByPermissionAndNameAsync"
		) { mirrorFinal ->
			_dao.takeIf { mirrorFinal  != null }?.findByPermissionAndNameAsync(permission, name)
		}
		do{
			//first, try the remote request
			try {
				_loadHelper.doRequest(loadFromCloudOnly = false, receiveMirrorNode = false)
			}catch(_e: Exception) {
				if(_e is CancellationException) throw _e
				println("Caught doRequest exception: $_e")
			}
			_result = _dao.findByPermissionAndNameAsync(permission, name)
		}while(_loadHelper.shouldTryAnotherMirror())
		return _result
	}


    @Query("SELECT * FROM Role WHERE roleUid = :uid")
    override fun findByUidLive(uid: Long): DoorLiveData<Role?> {
		val _retVal =  _dao.findByUidLive(uid)
		GlobalScope.launch {
			// The caller gets the local live data immediately while findByUidLiveLoad runs in the
			// background.
			findByUidLiveLoad(_retVal, uid)
		}
		return _retVal
    }

    @Update
    override suspend fun updateAsync(entitiy: Role): Int {
		// Read before stamping; a syncable primary resets roleMasterCsn to 0, any other node
		// resets roleLocalCsn to 0.
		val isSyncablePrimary = getSyncableAndPrimary(_db)
		var _result = 0
        entitiy.roleLastChangedBy = _clientId
        if(isSyncablePrimary) { entitiy.roleMasterCsn = 0L } else {entitiy.roleLocalCsn = 0L }
        _result = _dao.updateAsync(entitiy)
        _repo.handleTableChanged("Role")
		return _result
    }

    @Insert
    override  fun insert(entity: Role): Long {
        entity.roleLastChangedBy = _clientId
        if(entity.roleUid == 0L) {
        	// The blocking nextId already returns a Long, whereas the suspending variants convert
        	// nextIdAsync's result with toLong.
        	entity.roleUid = (_repo as DoorDatabaseSyncRepository).nextId(45)
        }
        _dao.insert(entity)
        _repo.handleTableChanged("Role")
        return entity.roleUid
    }

    @Insert
    override suspend fun insertAsync(entity: Role): Long {
		var _result: Long = 0L
        entity.roleLastChangedBy = _clientId
        if(entity.roleUid == 0L) {
        	entity.roleUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(45).toLong()
        }
        _result = _dao.insertAsync(entity)
        _repo.handleTableChanged("Role")
		// Returns the uid held on the entity, either the caller's or the one just assigned.
		return entity.roleUid
	}


    @Insert
    override  fun insertList(entityList: List<Role>)  {
        // Each entity is stamped and given an id in place before one batch insert, followed by a
        // single change notice for the whole list.
        entityList.forEach {
	        it.roleLastChangedBy = _clientId
	        if(it.roleUid == 0L) {
	        	it.roleUid = (_repo as DoorDatabaseSyncRepository).nextId(45)
	        }
		}
        _dao.insertList(entityList)
        _repo.handleTableChanged("Role")
    }

    @Update
    override  fun updateList(entityList: List<Role>)  {
        // Checked once and applied to every entity in the list.
        val isSyncablePrimary = getSyncableAndPrimary(_db)
        entityList.forEach {
	        it.roleLastChangedBy = _clientId
	        if(isSyncablePrimary) { it.roleMasterCsn = 0L } else {it.roleLocalCsn = 0L }
		}
        _dao.updateList(entityList)
        _repo.handleTableChanged("Role")
    }

    @Update
    override  fun update(entity: Role)  {
        val isSyncablePrimary = getSyncableAndPrimary(_db)
        entity.roleLastChangedBy = _clientId
        if(isSyncablePrimary) { entity.roleMasterCsn = 0L } else {entity.roleLocalCsn = 0L }
        // Fields are stamped before the DAO update so the stored row carries the new client id and
        // the reset sequence field.
        _dao.update(entity)
        _repo.handleTableChanged("Role")
    }

}
