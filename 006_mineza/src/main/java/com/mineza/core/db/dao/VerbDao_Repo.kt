/*
 * Implements VerbDao by handing every call to the local _dao and returning its result as is. No
 * override here assigns keys or stamps verbLct, so those values reach _dao exactly as the caller
 * set them. Suspending methods stay suspending and simply await the matching _dao call.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.VerbDisplay
import com.mineza.lib.db.entities.VerbEntity

import io.ktor.client.HttpClient

class VerbDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: VerbDao,
        val _httpClient: HttpClient,
        val _clientId: Long,
        val _endpoint: String): VerbDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }




    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }




    /**
     * A null from _dao is passed straight through to the caller.
     */
    override fun findByUrl(urlId: String?) : VerbEntity? {
        val _result = _dao.findByUrl(urlId)
        return _result
    }


    override suspend fun findByUidList(uidList: List<Long>) : List<Long> {
        val _result = _dao.findByUidList(uidList)
        return _result
    }


    /**
     * The list is passed on as given, so a verbUid of 0 is not replaced here.
     */
    override suspend fun replaceList(entityList: List<VerbEntity>) {
        _dao.replaceList(entityList)
    }


    override fun findAllVerbsAscList(uidList: List<Long>) : List<VerbDisplay> {
        val _result = _dao.findAllVerbsAscList(uidList)
        return _result
    }


    override fun findAllVerbsAsc(uidList: List<Long>) : com.mineza.door.DoorDataSourceFactory<Int, VerbDisplay> {
        val _result = _dao.findAllVerbsAsc(uidList)
        return _result
    }


    override fun findAllVerbsDesc(uidList: List<Long>) : com.mineza.door.DoorDataSourceFactory<Int, VerbDisplay> {
        val _result = _dao.findAllVerbsDesc(uidList)
        return _result
    }


    /**
     * Unlike the replicate wrapper, the returned key is whatever _dao.insert returns, not read
     * back from the entity.
     */
    override fun insert(entity: VerbEntity) : kotlin.Long{
        val _result = _dao.insert(entity)
        return _result
    }


    override suspend fun insertAsync(entity: VerbEntity) : kotlin.Long{
        val _result = _dao.insertAsync(entity)
        return _result
    }


    override fun insertList(entityList: List<VerbEntity>) {
        _dao.insertList(entityList)
    }


    /**
     * The entities keep whatever verbLct the caller set, since this class does not touch it.
     */
    override fun updateList(entityList: List<VerbEntity>) {
        _dao.updateList(entityList)
    }


    override fun update(entity: VerbEntity) {
        _dao.update(entity)
    }


}
