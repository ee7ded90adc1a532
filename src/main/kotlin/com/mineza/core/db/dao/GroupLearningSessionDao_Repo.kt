package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.GroupLearningSession
import io.ktor.client.HttpClient

/**
 * The repository DAO of [GroupLearningSessionDao], which `UmAppDatabase_Repo` builds (without a
 * sync helper) and no V1 file holds, in the form of 003's other repository DAOs. The DAO has writes
 * only: each stamps this node as the last changer, gives a new row a key in this node's range and
 * resets the row's change sequence number; sync sends the rows on.
 */
class GroupLearningSessionDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: GroupLearningSessionDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String
) : GroupLearningSessionDao() {

    val _clientId: Int
        get() = _clientIdFn(_db)

    override fun insert(entity: GroupLearningSession): Long {
        stampChanged(entity)
        if (entity.groupLearningSessionUid == 0L) entity.groupLearningSessionUid = (_repo as DoorDatabaseSyncRepository).nextId(302)
        _dao.insert(entity)
        _repo.handleTableChanged("GroupLearningSession")
        return entity.groupLearningSessionUid
    }

    override suspend fun insertAsync(entity: GroupLearningSession): Long {
        stampChanged(entity)
        if (entity.groupLearningSessionUid == 0L) entity.groupLearningSessionUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(302)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("GroupLearningSession")
        return entity.groupLearningSessionUid
    }

    override fun insertList(entityList: List<GroupLearningSession>) {
        entityList.forEach {
            stampChanged(it)
            if (it.groupLearningSessionUid == 0L) it.groupLearningSessionUid = (_repo as DoorDatabaseSyncRepository).nextId(302)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("GroupLearningSession")
    }

    override fun updateList(entityList: List<GroupLearningSession>) {
        entityList.forEach { stampChanged(it) }
        _dao.updateList(entityList)
        _repo.handleTableChanged("GroupLearningSession")
    }

    override fun update(entity: GroupLearningSession) {
        stampChanged(entity)
        _dao.update(entity)
        _repo.handleTableChanged("GroupLearningSession")
    }

    private fun stampChanged(entity: GroupLearningSession) {
        entity.groupLearningSessionLCB = _clientId
        if (_db.syncableAndPrimary) entity.groupLearningSessionMCSN = 0L else entity.groupLearningSessionCSN = 0L
    }
}
