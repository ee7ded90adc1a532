/*
 * Provides a LearnerGroupMemberDao whose every overridden query, replication hook and write
 * forwards straight to the wrapped _dao and returns its result unchanged. The constructor also
 * takes a database, a repository, an HTTP client, a client id and an endpoint, but none of the
 * methods shown here read them.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson

import io.ktor.client.HttpClient

class LearnerGroupMemberDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: LearnerGroupMemberDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : LearnerGroupMemberDao() {

    /**
     * Both replication hooks run only the wrapped DAO's version, adding no work of their own.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * The paging factory is passed back as built by _dao, so paging and refresh follow that
     * factory.
     */
    override fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long, contentEntryUid: Long): DoorDataSourceFactory<Int, LearnerGroupMemberWithPerson> {
        val _result = _dao.findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid, contentEntryUid)
        return _result
    }

    override suspend fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long, contentEntryUid: Long): List<LearnerGroupMemberWithPerson> {
        return _dao.findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid,contentEntryUid)
    }
   /**
    * The returned Long is exactly what _dao.insert returns for this entity.
    */
   override fun insert(entity: LearnerGroupMember):Long {
    val _result = _dao.insert(entity)
    return _result
   }
            
   override suspend fun insertAsync(entity: LearnerGroupMember):Long {
    return _dao.insertAsync(entity)
   }
            
   /**
    * The whole list is handed to _dao in one call, so any batching or per-row behaviour is decided
    * there.
    */
   override  fun insertList(entityList: List<LearnerGroupMember>) {
    _dao.insertList(entityList)
   }
            
   override  fun updateList(entityList: List<LearnerGroupMember>) {
    _dao.updateList(entityList)
   }
            
   override  fun update(entity: LearnerGroupMember) {
    _dao.update(entity)
   }
            
}
