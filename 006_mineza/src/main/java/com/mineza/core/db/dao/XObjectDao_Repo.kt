/*
 * Forwards each XObjectDao operation to the wrapped _dao and returns whatever it returns, so
 * lookups, inserts, updates and replication triggers behave exactly as the delegate does. The
 * database, repository, HTTP client, client id and endpoint given to the constructor are kept as
 * properties, but no method here reads them.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.XObjectEntity
import io.ktor.client.HttpClient

class XObjectDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: XObjectDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String,
) : XObjectDao(){

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * A null id goes straight to the delegate, and any not-found result comes from it unchanged.
     */
    override fun findByObjectId(id: String?): XObjectEntity? {
        val _result = _dao.findByObjectId(id)
        
        return _result
    }

    override fun findByXobjectUid(xObjectUid: Long): XObjectEntity? {
        val _result = _dao.findByXobjectUid(xObjectUid)
        
        return _result
    }

    override fun insert(entity: XObjectEntity): Long {
        val _result = _dao.insert(entity)
        
        return _result
    }

    override suspend fun insertAsync(entity: XObjectEntity): Long {
        val _result = _dao.insertAsync(entity)
        
        return _result
    }

    override fun insertList(entityList: List<XObjectEntity>) {
        _dao.insertList(entityList)
        
    }

    override fun updateList(entityList: List<XObjectEntity>) {
        _dao.updateList(entityList)
        
    }

    override fun update(entity: XObjectEntity) {
        _dao.update(entity)
        
    }


}
