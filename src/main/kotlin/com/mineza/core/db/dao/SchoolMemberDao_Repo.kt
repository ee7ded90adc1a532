/*
 * Answers SchoolMember queries and writes for this node by pairing a server load with the local
 * SchoolMemberDao. Each non-paged query builds a RepositoryLoadHelper and loops: it requests,
 * catches and prints any failure, reads the local DAO, and goes round again while the helper asks
 * for another mirror. Every write goes to the local DAO first and then calls
 * handleTableChanged("SchoolMember"). Updates share stampChanged, while inserts set the last
 * changer and assign keys inline. FindAllActiveMembersCall only carries one query's parameters.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMemberWithPerson
import io.ktor.client.HttpClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The repository DAO of [SchoolMemberDao], which `UmAppDatabase_Repo` builds and no V1 file holds,
 * in the form of 003's other repository DAOs: each query asks the server through its load function
 * in 003's pieces (which stores what comes back and acknowledges it), then answers from the local
 * DAO; the paged query answers with the local factory while its load runs in the background.
 * Writes stamp this node as the last changer, give a new row a key in this node's range and reset
 * the row's change sequence number.
 */
class SchoolMemberDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: SchoolMemberDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: SchoolMemberDao_SyncHelper
) : SchoolMemberDao() {

    /**
     * Computed again on every read by calling _clientIdFn with _db, so each write stamps whatever
     * the function returns at that moment; nothing is cached.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    /**
     * Not suspending, so the load runs under runBlocking and blocks the calling thread until
     * doRequest returns.
     */
    override fun findByUidAsync(schoolMemberUid: Long): SchoolMember? {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "SchoolMemberDao/findByUidAsync") {
            loadHelper(it, schoolMemberUid)
        }
        var _result: SchoolMember?
        do {
            // Every Exception from the load is printed and swallowed here, so a failed request
            // still falls through to the local read and the method answers from local data.
            try {
                runBlocking { _loadHelper.doRequest() }
            } catch (_e: Exception) {
                println("Caught doRequest exception: $_e")
            }
            // Read after each attempt, so the result is what the local table holds after the last
            // mirror tried, or null if no row has that uid.
            _result = _dao.findByUidAsync(schoolMemberUid)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    override suspend fun findBySchoolAndPersonAndRole(schoolUid: Long, personUid: Long, role: Int,
            timeFilter: Long): List<SchoolMember> {
        // timeFilter goes only to the local query; the load helper is built from the other three
        // parameters.
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "SchoolMemberDao/findBySchoolAndPersonAndRole",
            loadFn = FindBySchoolAndPersonAndRoleLoadHelper(this, schoolUid, personUid, role)::load)
        var _result: List<SchoolMember>
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                // Cancellation is rethrown so the caller's coroutine stops; any other failure is
                // printed and the loop goes on to the local read.
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findBySchoolAndPersonAndRole(schoolUid, personUid, role, timeFilter)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    override fun findAllActiveMembersBySchoolAndRoleUid(schoolUid: Long, role: Int, sortOrder: Int,
            searchQuery: String, accountPersonUid: Long): DataSource.Factory<Int, SchoolMemberWithPerson> {
        // The local factory is returned at once, without waiting for the server.
        val _result = _dao.findAllActiveMembersBySchoolAndRoleUid(schoolUid, role, sortOrder, searchQuery, accountPersonUid)
        // GlobalScope ties the load to no caller, so it isn't cancelled with the caller and runs
        // on after this method returns; accountPersonUid is not passed to it.
        GlobalScope.launch {
            loadActiveMembersBySchoolAndRoleUid(schoolUid, role, sortOrder, searchQuery)
        }
        return _result
    }

    override suspend fun findAllTest(schoolUid: Long, role: Int, searchQuery: String): List<SchoolMemberWithPerson> {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "SchoolMemberDao/findAllTest") {
            loadHelper(it, schoolUid, role, searchQuery)
        }
        var _result: List<SchoolMemberWithPerson>
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findAllTest(schoolUid, role, searchQuery)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    override suspend fun updateAsync(entity: SchoolMember): Int {
        // Stamped before the write so the stored row carries this node's id and the reset sequence
        // number.
        stampChanged(entity)
        val _result = _dao.updateAsync(entity)
        // Signalled only after the local write has returned.
        _repo.handleTableChanged("SchoolMember")
        return _result
    }

    override fun insert(entity: SchoolMember): Long {
        // Inserts stamp the last changer but leave both change sequence numbers as given; only
        // stampChanged resets them.
        entity.schoolMemberLastChangedBy = _clientId
        // A uid of 0 gets a key from nextId(200); a non-zero uid is kept. The cast throws
        // ClassCastException when _repo isn't a DoorDatabaseSyncRepository.
        if (entity.schoolMemberUid == 0L) entity.schoolMemberUid = (_repo as DoorDatabaseSyncRepository).nextId(200)
        _dao.insert(entity)
        _repo.handleTableChanged("SchoolMember")
        // Returns the key set on the entity, not the result of _dao.insert, so a caller-supplied
        // uid comes back unchanged.
        return entity.schoolMemberUid
    }

    override suspend fun insertAsync(entity: SchoolMember): Long {
        entity.schoolMemberLastChangedBy = _clientId
        // Same as insert, but the key comes from the suspending nextIdAsync.
        if (entity.schoolMemberUid == 0L) entity.schoolMemberUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(200)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("SchoolMember")
        return entity.schoolMemberUid
    }

    override fun insertList(entityList: List<SchoolMember>) {
        // Each entity is stamped and keyed first, with one nextId call per zero uid. The whole
        // list then goes in one insert with one table-changed signal.
        entityList.forEach {
            it.schoolMemberLastChangedBy = _clientId
            if (it.schoolMemberUid == 0L) it.schoolMemberUid = (_repo as DoorDatabaseSyncRepository).nextId(200)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("SchoolMember")
    }

    override fun updateList(entityList: List<SchoolMember>) {
        entityList.forEach { stampChanged(it) }
        _dao.updateList(entityList)
        _repo.handleTableChanged("SchoolMember")
    }

    override fun update(entity: SchoolMember) {
        stampChanged(entity)
        _dao.update(entity)
        _repo.handleTableChanged("SchoolMember")
    }

    private fun stampChanged(entity: SchoolMember) {
        entity.schoolMemberLastChangedBy = _clientId
        // On a syncable primary database the master sequence number is reset to 0; on any other
        // database the local one is. Each update clears exactly one of the two.
        if (_db.syncableAndPrimary) entity.schoolMemberMasterChangeSeqNum = 0L else entity.schoolMemberLocalChangeSeqNum = 0L
    }
}

/** The parameters of [SchoolMemberDao_Repo.findAllActiveMembersBySchoolAndRoleUid], which 003's `FindAllActiveMembersLoadHelper` reads. */
class FindAllActiveMembersCall(
    val dao: SchoolMemberDao_Repo,
    val schoolUid: Long,
    val role: Int,
    val sortOrder: Int,
    val searchQuery: String?
)
