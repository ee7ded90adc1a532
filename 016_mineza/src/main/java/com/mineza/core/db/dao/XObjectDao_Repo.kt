/*
 * Wraps an XObjectDao and forwards every overridden call, including the suspend replication hooks,
 * straight to the wrapped _dao, returning its result unchanged.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.XObjectEntity

import io.ktor.client.HttpClient

/**
 * Database, repository, HTTP client, client id and endpoint are kept as properties, but the
 * overrides below read only _dao.
 */
class XObjectDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: XObjectDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : XObjectDao(){

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }

    /**
     * A null id is passed on as is, and the nullable result is whatever the wrapped DAO returns.
     */
    override fun findByObjectId(id: String?): XObjectEntity? {
        return _dao.findByObjectId(id)
    }

    override fun findByXobjectUid(xObjectUid: Long): XObjectEntity?{
        return _dao.findByXobjectUid(xObjectUid)
    }

    override fun insert(entity: XObjectEntity):Long {
        return _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: XObjectEntity):Long {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: MutableList<out XObjectEntity>) {
        return _dao.insertList(entityList)
    }

    override fun updateList(entityList: MutableList<out XObjectEntity>) {
        return _dao.updateList(entityList)
    }

    override fun update(entity: XObjectEntity) {
        return _dao.update(entity)
    }

}
