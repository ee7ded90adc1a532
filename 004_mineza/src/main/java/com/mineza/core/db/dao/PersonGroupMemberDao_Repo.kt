/*
 * Wraps a PersonGroupMemberDao so that every call is forwarded to the wrapped _dao. Reads go
 * straight through, while writes run inside _repo's change monitor under the table name
 * "PersonGroupMember". Suspend writes use withRepoChangeMonitorAsync and blocking writes use
 * withRepoChangeMonitor.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.PersonGroupMember

import io.ktor.client.HttpClient

/**
 * Extends PersonGroupMemberDao, so callers can use it anywhere the DAO is expected.
 */
class PersonGroupMemberDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: PersonGroupMemberDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : PersonGroupMemberDao() {
    
    
    /**
     * Like the other find and check calls, this skips the change monitor because it writes
     * nothing.
     */
    override suspend fun findAllGroupWherePersonIsIn(personUid: Long): List<PersonGroupMember> {
        return _dao.findAllGroupWherePersonIsIn(personUid)
    }
    
    override suspend fun checkPersonBelongsToGroup(groupUid: Long, personUid: Long): List<PersonGroupMember> {
        return _dao.checkPersonBelongsToGroup(groupUid, personUid)
    }
    
    /**
     * The Int that _dao returns is passed back through the monitor's type parameter unchanged.
     */
    override suspend fun moveGroupAsync(personUid: Long, newGroup: Long, oldGroup: Long, changeTime: Long): Int {
        return _repo.withRepoChangeMonitorAsync<Int>("PersonGroupMember") {
            _dao.moveGroupAsync(personUid, newGroup, oldGroup, changeTime)
        }
    }
    
    override suspend fun updateGroupMemberActive(activeStatus: Boolean, personUid: Long, groupUid: Long, updateTime: Long) {
        return _repo.withRepoChangeMonitorAsync<Unit>("PersonGroupMember") {
            _dao.updateGroupMemberActive(activeStatus, personUid, groupUid, updateTime)
        }
    }
    
    override suspend fun findByPersonUidAndGroupUid(personUid: Long, groupUid: Long): PersonGroupMember? {
        return _dao.findByPersonUidAndGroupUid(personUid, groupUid)
    }
    
    /**
     * Uses the blocking monitor because this override is not a suspend function.
     */
    override fun insert(entity: PersonGroupMember): Long {
        return _repo.withRepoChangeMonitor<Long>("PersonGroupMember") {
            _dao.insert(entity)
        }
    }
    
    override suspend fun insertAsync(entity: PersonGroupMember): Long {
        return _repo.withRepoChangeMonitorAsync<Long>("PersonGroupMember") {
            _dao.insertAsync(entity)
        }
    }
    
    /**
     * The whole list is inserted inside one monitored block, not one block per entity.
     */
    override fun insertList(entityList: List<PersonGroupMember>) {
        _repo.withRepoChangeMonitor<Unit>("PersonGroupMember") {
            _dao.insertList(entityList)
        }
    }
    
    override fun update(entity: PersonGroupMember) {
        _repo.withRepoChangeMonitor<Unit>("PersonGroupMember") {
            _dao.update(entity)
        }
    }
    
    
}
