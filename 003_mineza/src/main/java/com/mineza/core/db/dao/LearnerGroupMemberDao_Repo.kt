/*
 * Wraps a LearnerGroupMemberDao so that writes and reads also involve the sync repository. Inserts
 * give each entity the current client id in learnerGroupMemberLCB and a new uid when it has none.
 * Updates stamp the client id and zero one change-sequence field. Every write is then passed to
 * the local DAO, after which the repository is told that the LearnerGroupMember table changed. The
 * two queries ask a server endpoint through RepositoryLoadHelper, but both always answer from the
 * local DAO.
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
import com.mineza.core.db.dao.findLearnerGroupMembersByGroupIdAndEntryList as loadLearnerGroupMembersByGroupIdAndEntryList
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Every field is supplied by the caller; _repo must be a DoorDatabaseSyncRepository whenever an
 * inserted entity has uid 0, or the cast fails.
 */
class LearnerGroupMemberDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: LearnerGroupMemberDao,
        val _httpClient: HttpClient,
        val _clientIdFn: (DoorDatabase) -> Int,
        val _endpoint: String,
        val _dbPath: String,
        val _attachmentsDir: String,
        val _syncHelper: LearnerGroupMemberDao_SyncHelper
) : LearnerGroupMemberDao() {

    @Insert
    override suspend fun insertAsync(entity: LearnerGroupMember): Long {
        // The entity is mutated in place, so the caller's object carries the stamped client id and
        // the uid afterwards.
        entity.learnerGroupMemberLCB = _clientId
        // A uid of 0 counts as unassigned; a nonzero uid set by the caller is kept as is.
        if(entity.learnerGroupMemberUid == 0L){
            entity.learnerGroupMemberUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(300)
        }
        _dao.insertAsync(entity)
        // The change is signalled only after the local insert, so anything reacting to it can
        // already read the new row.
        _repo.handleTableChanged("LearnerGroupMember")
        // Returns the entity's uid rather than the row id from the DAO, so a generated id reaches
        // the caller.
        return entity.learnerGroupMemberUid 
    }


    @Query("SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n        LEFT JOIN GroupLearningSession ON \n    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = :learnerGroupUid \n    AND GroupLearningSession.groupLearningSessionContentUid = :contentEntryUid \n    ORDER BY learnerGroupMemberRole ASC\n    ")
    override fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long, contentEntryUid: Long): List<LearnerGroupMemberWithPerson> {
        val result_loadhelper = RepositoryLoadHelper(_repo, false,
            uri = "LearnerGroupMemberDao/findLearnerGroupMembersByGroupIdAndEntryList") { endpoint ->
                // The load function (LoadHelper.11.kt) asks the endpoint that the helper tries.
                loadLearnerGroupMembersByGroupIdAndEntryList(endpoint, learnerGroupUid, contentEntryUid)
            }
        var _daoResult: List<LearnerGroupMemberWithPerson>
        // Each pass asks the helper's current endpoint, then reads the local DAO. The loop repeats
        // while the helper wants another mirror, and the last local read is returned.
        do{
            // runBlocking blocks the calling thread until the request finishes.
            runBlocking {
            try {
                result_loadhelper.doRequest()
            }catch(_e: Exception) {
                println("Caught doRequest exception: $_e")
            }
        }
        _daoResult = _dao.findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid, contentEntryUid)

        }while(result_loadhelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n        LEFT JOIN GroupLearningSession ON \n    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = :learnerGroupUid \n    AND GroupLearningSession.groupLearningSessionContentUid = :contentEntryUid \n    ORDER BY learnerGroupMemberRole ASC\n    ")
    override fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long, contentEntryUid: Long): DataSource.Factory<Int, LearnerGroupMemberWithPerson> {
        // The local paged source is taken first and returned at once; the server load only adds
        // rows to the database later.
        val _daoResult = _dao.findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid, contentEntryUid)
        // Load from the server in the background while the local data source is returned
        GlobalScope.launch {
            try {
            val result_loadhelper = RepositoryLoadHelper(_repo, false,
                uri = "LearnerGroupMemberDao/findLearnerGroupMembersByGroupIdAndEntry",
                loadFn = LearnerGroupMemberDaoRepoLoadHelper(this@LearnerGroupMemberDao_Repo, learnerGroupUid, contentEntryUid)::loadHelper)
        result_loadhelper.doRequest()
            } catch(e: Exception) {
                // Cancellation is rethrown so the coroutine can still be cancelled; other failures
                // are only printed.
                if(e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
        }
        return _daoResult
    }


    @Update
    override fun updateList(entityList: List<LearnerGroupMember>) {
        // Read once per call, this decides which change-sequence field each entity gets zeroed:
        // learnerGroupMemberMCSN on a syncable primary, learnerGroupMemberCSN otherwise.
        val isSyncablePrimary = getSyncableAndPrimary(_db)
        entityList.forEach {
            it.learnerGroupMemberLCB = _clientId
                if(isSyncablePrimary) {
                    it.learnerGroupMemberMCSN = 0L
                }else{
                    it.learnerGroupMemberCSN = 0L
                }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("LearnerGroupMember")
    }

    /**
     * Computed on every read, so a loop over n entities calls _clientIdFn n times.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)




    @Insert
    override fun insertList(entityList: List<LearnerGroupMember>) {
        entityList.forEach {
            it.learnerGroupMemberLCB = _clientId
            // Each entity with uid 0 gets its own id from the blocking nextId, so a list of three
            // new members draws three ids.
            if(it.learnerGroupMemberUid == 0L){
                it.learnerGroupMemberUid = (_repo as DoorDatabaseSyncRepository).nextId(300)
            }
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("LearnerGroupMember")
    }


    @Insert
    override fun insert(entity: LearnerGroupMember): Long {
        entity.learnerGroupMemberLCB = _clientId
        if(entity.learnerGroupMemberUid == 0L){
            // Same as insertAsync except the id comes from the blocking nextId.
            entity.learnerGroupMemberUid = (_repo as DoorDatabaseSyncRepository).nextId(300)
        }
        _dao.insert(entity)
        _repo.handleTableChanged("LearnerGroupMember")
        return entity.learnerGroupMemberUid 
    }

    @Update
    override fun update(entity: LearnerGroupMember) {
        // Single-entity form of updateList, using the same rule for which field is zeroed.
        val isSyncablePrimary = getSyncableAndPrimary(_db)

        entity.learnerGroupMemberLCB = _clientId
                if(isSyncablePrimary) {
                    entity.learnerGroupMemberMCSN = 0L
                }else{
                    entity.learnerGroupMemberCSN = 0L
                }
                _dao.update(entity)
        _repo.handleTableChanged("LearnerGroupMember")
    }

}
