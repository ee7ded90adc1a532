/*
 * Wraps a local EntityRoleDao so that callers read and write EntityRole data through one
 * repository. Suspend queries first attempt a remote request through RepositoryLoadHelper, then
 * return what the local DAO holds. Paged and live queries return the local result at once and
 * start a background load. Writes stamp each entity with the current client id, give it a uid from
 * the sync repository when its uid is 0, and reset a change sequence number on updates. They then
 * pass the entity to _dao and report the change to _repo. Entities are changed in place, so
 * callers see these field updates.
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
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EntityRoleDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: EntityRoleDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: EntityRoleDao_SyncHelper
): EntityRoleDao() {
    /**
     * Computed on every read by calling _clientIdFn(_db), so list writes call the function once
     * per element.
     */
    val _clientId: Int get() = _clientIdFn(_db)

    @Query("UPDATE EntityRole SET erActive = :active WHERE erUid = :uid")
    override fun updateEntityRoleActive(uid: Long, active: Boolean) {
        // The local write happens before the change is reported to _repo, so the table-changed
        // signal follows a write that has already finished.
        _dao.updateEntityRoleActive(uid, active)
        _repo.handleTableChanged("EntityRole")
    }

    @Query("SELECT COALESCE((SELECT admin FROM Person WHERE personUid = :accountPersonUid), 0) \n            OR EXISTS(SELECT EntityRole.erUid FROM EntityRole \n             JOIN Role ON EntityRole.erRoleUid = Role.roleUid \n             JOIN PersonGroupMember ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n             WHERE \n             PersonGroupMember.groupMemberPersonUid = :accountPersonUid \n             AND (Role.rolePermissions & :permission) > 0) AS hasPermission")
    override suspend fun userHasTableLevelPermission(accountPersonUid: Long, permission: Long): Boolean {
        // Answered only from the local database, with no remote request. COALESCE treats a missing
        // Person row as non-admin. A role matches when it shares any bit with the permission:
        // rolePermissions 6 and permission 4 give 6 & 4 = 4 > 0, which is true, while permission 8
        // gives 0.
        return _dao.userHasTableLevelPermission(accountPersonUid, permission)
    }

    @Query("SELECT COALESCE((SELECT admin FROM Person WHERE personUid = :accountPersonUid), 0) \n            OR EXISTS(SELECT EntityRole.erUid FROM EntityRole \n             JOIN Role ON EntityRole.erRoleUid = Role.roleUid \n             JOIN PersonGroupMember ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n             WHERE \n             PersonGroupMember.groupMemberPersonUid = :accountPersonUid\n             AND (Role.rolePermissions & :permission) > 0) AS hasPermission")
    override suspend fun userHasAnySinglePermission(accountPersonUid: Long, permission: Long): Boolean {
        // Runs the same SQL as userHasTableLevelPermission, so both methods return the same answer
        // for the same arguments.
        return _dao.userHasAnySinglePermission(accountPersonUid, permission)
    }

    @Query("SELECT * FROM EntityRole WHERE erTableId = :tableId  AND erEntityUid = :entityUid AND erGroupUid = :groupUid  AND erRoleUid = :roleUid ")
    override suspend fun findByEntitiyAndPersonGroupAndRole(tableId: Int, entityUid: Long, groupUid: Long, roleUid: Long): List<EntityRole> {
        // The helper calls this lambda with each endpoint it chooses to request, and passes the
        // query arguments on unchanged.
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "EntityRoleDao/findByEntitiyAndPersonGroupAndRole") { endpoint ->
            loadHelper(endpoint, tableId, entityUid, groupUid, roleUid)
        }
        //a failed request falls back to the local result; repeat while another mirror should be tried
        do {
            try {
                _loadHelper.doRequest()
            }catch(e: Exception) {
                // CancellationException is rethrown so that coroutine cancellation still stops the
                // caller. Any other failure is only printed.
                if(e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
            // The local DAO is read after every attempt, whether the request succeeded or threw.
            val _daoResult =
            _dao.findByEntitiyAndPersonGroupAndRole(tableId, entityUid, groupUid, roleUid)
            if(!_loadHelper.shouldTryAnotherMirror())
                return _daoResult
        }while(true)
    }

    @Query("\n                    SELECT  \n                    (CASE \n                        WHEN EntityRole.erTableId = 6\tTHEN (SELECT Clazz.clazzName FROM Clazz WHERE Clazz.clazzUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 9\tTHEN (SELECT Person.firstNames||' '||Person.lastName FROM Person WHERE Person.personUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 164\tTHEN (SELECT School.schoolName FROM School WHERE School.schoolUid = EntityRole.erEntityUid)\n                        ELSE '' \n                    END) as entityRoleScopeName,\n                    Role.*, EntityRole.* FROM EntityRole\n                    LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid \n                    WHERE EntityRole.erGroupUid = :personGroupUid\n                    AND CAST(EntityRole.erActive AS INTEGER) = 1 \n                ")
    override fun filterByPersonWithExtra(personGroupUid: Long): DataSource.Factory<Int, EntityRoleWithNameAndRole> {
        val _daoResult = _dao.filterByPersonWithExtra(personGroupUid)
        // The launched load is not awaited, so the factory reaches the caller before the load
        // finishes. No exception from the launched block is caught here.
        GlobalScope.launch { EntityRoleDao_RepoFilterByPersonWithExtra(this@EntityRoleDao_Repo, personGroupUid)() }
        return _daoResult
    }

    @Query("\n                    SELECT  \n                    (CASE \n                        WHEN EntityRole.erTableId = 6\tTHEN (SELECT Clazz.clazzName FROM Clazz WHERE Clazz.clazzUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 9\tTHEN (SELECT Person.firstNames||' '||Person.lastName FROM Person WHERE Person.personUid = EntityRole.erEntityUid)\n                        WHEN EntityRole.erTableId = 164\tTHEN (SELECT School.schoolName FROM School WHERE School.schoolUid = EntityRole.erEntityUid)\n                        ELSE '' \n                    END) as entityRoleScopeName,\n                    Role.*, EntityRole.* FROM EntityRole\n                    LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid \n                    WHERE EntityRole.erGroupUid = :personGroupUid\n                    AND CAST(EntityRole.erActive AS INTEGER) = 1 \n                ")
    override suspend fun filterByPersonWithExtraAsList(personGroupUid: Long): List<EntityRoleWithNameAndRole> {
        // Uses the same SQL as filterByPersonWithExtra, but returns a finished list after the
        // request loop instead of a paged factory.
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "EntityRoleDao/filterByPersonWithExtraAsList") { endpoint ->
            filterByPersonWithExtraAsListLoadHelper(endpoint, personGroupUid)
        }
        //a failed request falls back to the local result; repeat while another mirror should be tried
        do {
            try {
                _loadHelper.doRequest()
            }catch(e: Exception) {
                if(e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
            val _daoResult =
            _dao.filterByPersonWithExtraAsList(personGroupUid)
            if(!_loadHelper.shouldTryAnotherMirror())
                return _daoResult
        }while(true)
    }

    @Query("SELECT * FROM EntityRole WHERE erUid = :uid")
    override suspend fun findByUidAsync(uid: Long): EntityRole? {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "EntityRoleDao/findByUidAsync") { endpoint ->
            loadHelperFindByUidAsync(endpoint, uid)
        }
        //a failed request falls back to the local result; repeat while another mirror should be tried
        do {
            try {
                _loadHelper.doRequest()
            }catch(e: Exception) {
                if(e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
            // Returns null when no local row has this uid, even if the remote request ran.
            val _daoResult =
            _dao.findByUidAsync(uid)
            if(!_loadHelper.shouldTryAnotherMirror())
                return _daoResult
        }while(true)
    }

    @Query("SELECT * FROM EntityRole WHERE erUid = :uid")
    override fun findByUidLive(uid: Long): DoorLiveData<EntityRole?> {
        val _daoResult = _dao.findByUidLive(uid)
        // The live data is returned at once; the load function runs in the background and only
        // stores any remote row locally.
        GlobalScope.launch {
            try {
                // The local live data object is passed into the helper along with the uid-bound
                // load function of a new EntityRoleDao_RepoFindByUidLiveLoadHelper.
                RepositoryLoadHelper(_repo, false, _daoResult, "EntityRoleDao/findByUidLive",
                    EntityRoleDao_RepoFindByUidLiveLoadHelper(uid, this@EntityRoleDao_Repo)::loadHelper).doRequest()
            }catch(e: Exception) {
                if(e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
        }
        return _daoResult
    }

    @Update
    override suspend fun updateAsync(entity: EntityRole):Int {
        // Checked once per call, before any entity fields are changed.
        val _isRepoWithSync = _db.getSyncableAndPrimary()
        // The client id is stamped before the DAO write, so the stored row records this client as
        // its last changer.
        entity.erLastChangedBy = _clientId
        if(_isRepoWithSync) {
            //a syncable primary database resets the master change sequence number, others the local one
            entity.erMasterCsn = 0L
        }else{
            entity.erLocalCsn = 0L
        }
        // Returns whatever count _dao.updateAsync reports.
        val _result = _dao.updateAsync(entity)
        _repo.handleTableChanged("EntityRole")
        return _result
    }

    /**
     * A onConflict value of 1 is Room's REPLACE strategy, so a row with an existing erUid is
     * overwritten.
     */
    @Insert(onConflict = 1)
    override suspend fun insertOrReplace(entity: EntityRole):Unit {
        entity.erLastChangedBy = _clientId
                // A uid of 0 means "unassigned" and gets a fresh id. A nonzero uid is kept as it
                // is: with erUid 15, the entity replaces row 15.
                if(entity.erUid == 0L) {
                    // Requires _repo to be a DoorDatabaseSyncRepository whenever a new id is
                    // needed; any other repository type fails the cast with ClassCastException.
                    val _syncRepo = _repo as DoorDatabaseSyncRepository
                    entity.erUid = _syncRepo.nextIdAsync(47)
                }
        _dao.insertOrReplace(entity)
        _repo.handleTableChanged("EntityRole")
        
    }

    @Insert
    override fun insert(entity: EntityRole):Long {
        // Uses the blocking nextId instead of nextIdAsync, because this method does not suspend.
        entity.erLastChangedBy = _clientId
                if(entity.erUid == 0L) {
                    val _syncRepo = _repo as DoorDatabaseSyncRepository
                    entity.erUid = _syncRepo.nextId(47)
                }
        _dao.insert(entity)
        _repo.handleTableChanged("EntityRole")
        // Returns the entity's uid, whether it was given or just assigned, instead of the value
        // from _dao.insert.
        return entity.erUid
    }

    @Insert
    override suspend fun insertAsync(entity: EntityRole):Long {
        entity.erLastChangedBy = _clientId
                if(entity.erUid == 0L) {
                    val _syncRepo = _repo as DoorDatabaseSyncRepository
                    entity.erUid = _syncRepo.nextIdAsync(47)
                }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("EntityRole")
        return entity.erUid
    }

    @Insert
    override fun insertList(entityList: List<EntityRole>):Unit {
        // Every element is stamped and, if needed, given a uid before the whole list goes to the
        // DAO in one call.
        entityList.forEach {
            it.erLastChangedBy = _clientId
            if(it.erUid == 0L) {
                val _syncRepo = _repo as DoorDatabaseSyncRepository
                it.erUid = _syncRepo.nextId(47)
            }
        }
        // The table-changed signal is sent once for the whole list, not once per element.
        _dao.insertList(entityList)
        _repo.handleTableChanged("EntityRole")
    }

    @Update
    override fun updateList(entityList: List<EntityRole>):Unit {
        // One check serves the whole list, so every element resets the same change sequence field.
        val _isRepoWithSync = _db.getSyncableAndPrimary()
        entityList.forEach {
            it.erLastChangedBy = _clientId
            if(_isRepoWithSync) {
                //a syncable primary database resets the master change sequence number, others the local one
                it.erMasterCsn = 0L
            }else{
                it.erLocalCsn = 0L
            }
        }
        // Hands the list to the DAO in a single call after all elements have been stamped.
        _dao.updateList(entityList)
        _repo.handleTableChanged("EntityRole")
    }

    @Update
    override fun update(entity: EntityRole):Unit {
        val _isRepoWithSync = _db.getSyncableAndPrimary()
        // Stamps the client id and resets the chosen sequence number before the DAO update, so the
        // stored row holds both values.
        entity.erLastChangedBy = _clientId
        if(_isRepoWithSync) {
            //a syncable primary database resets the master change sequence number, others the local one
            entity.erMasterCsn = 0L
        }else{
            entity.erLocalCsn = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("EntityRole")
    }

    @Insert
    override suspend fun insertListAsync(entityList: List<EntityRole>):Unit {
        entityList.forEach {
            // Stamps each element and assigns missing uids in the same way as insertList.
            it.erLastChangedBy = _clientId
            if(it.erUid == 0L) {
                val _syncRepo = _repo as DoorDatabaseSyncRepository
                it.erUid = _syncRepo.nextId(47)
            }
        }
        // The batch insert runs only after every element has a nonzero uid.
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("EntityRole")
    }

    @Update
    override suspend fun updateListAsync(entityList: List<EntityRole>):Unit {
        val _isRepoWithSync = _db.getSyncableAndPrimary()
        entityList.forEach {
            // The same stamping as updateList, applied before the suspending batch update.
            it.erLastChangedBy = _clientId
            if(_isRepoWithSync) {
                //a syncable primary database resets the master change sequence number, others the local one
                it.erMasterCsn = 0L
            }else{
                it.erLocalCsn = 0L
            }
        }
        _dao.updateListAsync(entityList)
        // Reports the change to _repo only after the whole batch update has returned.
        _repo.handleTableChanged("EntityRole")
    }

}
