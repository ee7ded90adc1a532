/*
 * Implements ActorDao by forwarding every call to the wrapped _dao. The three writes run inside
 * _repo.withRepoChangeMonitorAsync tagged "ActorEntity", so the repository wraps each database
 * change. The four finders call _dao directly and return its result unchanged.
 */
package com.mineza.core.db.dao.xapi

import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.ActorUidEtagAndLastMod
import com.mineza.lib.db.entities.xapi.ActorEntity
import io.ktor.client.HttpClient

class ActorDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ActorDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String,
) : ActorDao() {

    override suspend fun insertOrIgnoreListAsync(entities: List<ActorEntity>) {
        // All three writes pass the same "ActorEntity" tag, so a change to it must be made in each
        // of them.
        _repo.withRepoChangeMonitorAsync("ActorEntity") {
            _dao.insertOrIgnoreListAsync(entities)
        }
    }

    override suspend fun upsertListAsync(entities: List<ActorEntity>) {
        _repo.withRepoChangeMonitorAsync("ActorEntity") {
            _dao.upsertListAsync(entities)
        }
    }

    override suspend fun updateIfNameChanged(uid: Long, name: String?, updateTime: Long) {
        _repo.withRepoChangeMonitorAsync("ActorEntity") {
            // Arguments go through unchanged, and any name comparison is left to _dao.
            _dao.updateIfNameChanged(uid, name, updateTime)
        }
    }

    /**
     * Reads skip the change monitor and return whatever _dao returns, including null.
     */
    override suspend fun findByUidAsync(uid: Long): ActorEntity? {
        return _dao.findByUidAsync(uid)
    }

    override suspend fun findByUidAndPersonUidAsync(
        actorUid: Long,
        accountPersonUid: Long,
    ): ActorEntity? {
        return _dao.findByUidAndPersonUidAsync(actorUid, accountPersonUid)
    }

    override suspend fun findUidAndEtagByListAsync(uidList: List<Long>): List<ActorUidEtagAndLastMod> {
        return _dao.findUidAndEtagByListAsync(uidList)
    }

    override suspend fun findGroupMembers(groupActorUid: Long): List<ActorEntity> {
        return _dao.findGroupMembers(groupActorUid)
    }
}
