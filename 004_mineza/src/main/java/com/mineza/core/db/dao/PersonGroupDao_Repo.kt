/*
 * Implements PersonGroupDao by handing every call to the wrapped _dao. Reads return the DAO result
 * unchanged, while inserts and updates run inside _repo's withRepoChangeMonitor or
 * withRepoChangeMonitorAsync under the table name "PersonGroup". Whatever the monitored block
 * returns is passed back to the caller as is.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.PersonGroup

import io.ktor.client.HttpClient

import kotlinx.coroutines.flow.Flow

class PersonGroupDao_Repo(
    public val _db: RoomDatabase,
    public val _repo: DoorDatabaseRepository,
    public val _dao: PersonGroupDao,
    public val _httpClient: HttpClient,
    public val _clientId: Long,
    public val _endpoint: String,
) : PersonGroupDao() {

    public override fun findByUid(uid: Long): PersonGroup? {
      val _result = _dao.findByUid(uid)
      return _result
    }

    public override suspend fun findByUidAsync(uid: Long): PersonGroup? {
      val _result = _dao.findByUidAsync(uid)
      return _result
    }

    /**
     * The DAO's Flow is returned directly and is not wrapped in any change monitor.
     */
    public override fun findByUidLive(uid: Long): Flow<PersonGroup?> {
      val _result = _dao.findByUidLive(uid)
      return _result
    }

    public override suspend fun updateAsync(entity: PersonGroup): Int {
      // The suspend monitor variant is needed because the DAO call inside the block suspends. The
      // Int passed back is whatever the DAO's updateAsync returned.
      val _result = _repo.withRepoChangeMonitorAsync("PersonGroup") { _dao.updateAsync(entity) }
      return _result
    }

    public override suspend fun findNameByGroupUid(groupUid: Long): String? {
      val _result = _dao.findNameByGroupUid(groupUid)
      return _result
    }

    public override fun insert(entity: PersonGroup): Long {
      val _result = _repo.withRepoChangeMonitor("PersonGroup") { _dao.insert(entity) }
      return _result
    }

    public override suspend fun insertAsync(entity: PersonGroup): Long {
      val _result = _repo.withRepoChangeMonitorAsync("PersonGroup") { _dao.insertAsync(entity) }
      return _result
    }

    public override fun insertList(entityList: List<PersonGroup>) {
      // Any value from the monitored block is dropped, because insertList and update return
      // nothing.
      _repo.withRepoChangeMonitor("PersonGroup") { _dao.insertList(entityList) }
    }

    public override fun update(entity: PersonGroup) {
      _repo.withRepoChangeMonitor("PersonGroup") { _dao.update(entity) }
    }
}
