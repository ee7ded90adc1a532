/*
 * Every override forwards its call directly to _dao and returns _dao's result unchanged, so this
 * layer does no key generation or timestamping. The other constructor values are only held as
 * public properties.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.GroupLearningSession

import io.ktor.client.HttpClient

class GroupLearningSessionDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: GroupLearningSessionDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): GroupLearningSessionDao() {

    /**
     * Replication hooks pass straight through, so _dao alone decides how replication runs.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun insert(entity: GroupLearningSession): Long {
        val _result = _dao.insert(entity)
        
        return _result
    }

    override suspend fun insertAsync(entity: GroupLearningSession): Long {
        val _result = _dao.insertAsync(entity)
        
        return _result
    }

    /**
     * List writes return Unit, so a failure reaches the caller only as an exception thrown by
     * _dao.
     */
    override fun insertList(entityList: List<GroupLearningSession>) {
        _dao.insertList(entityList)
        
    }

    override fun updateList(entityList: List<GroupLearningSession>) {
        _dao.updateList(entityList)
        
    }

    override fun update(entity: GroupLearningSession) {
        _dao.update(entity)
        
    }

}
