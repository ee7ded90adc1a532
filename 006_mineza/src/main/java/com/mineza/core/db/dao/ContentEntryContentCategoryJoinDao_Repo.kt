/*
 * Wraps a ContentEntryContentCategoryJoinDao and passes every overridden call straight to _dao,
 * returning its result unchanged. None of these methods read _db, _repo, _httpClient, _clientId or
 * _endpoint, so no network request or extra local work happens at this layer. Callers get the same
 * results and exceptions as calling _dao directly.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

import io.ktor.client.HttpClient

class ContentEntryContentCategoryJoinDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: ContentEntryContentCategoryJoinDao,
        val _httpClient: HttpClient,
        val _clientId: Long,
        val _endpoint: String) : ContentEntryContentCategoryJoinDao() {

    /**
     * Both replication hooks only suspend on the matching _dao call and add no replication work of
     * their own.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun publicContentEntryContentCategoryJoins() : List<ContentEntryContentCategoryJoin>  {
        return _dao.publicContentEntryContentCategoryJoins()
    }

    /**
     * Arguments go to _dao in the same order, category uid first, and a null from _dao is returned
     * as is.
     */
    override fun findJoinByParentChildUuids(categoryUid: Long,
            contentEntry: Long) : ContentEntryContentCategoryJoin?  {
        return _dao.findJoinByParentChildUuids(categoryUid,contentEntry)
    }

    override fun insert(entity: ContentEntryContentCategoryJoin) : Long  {
        return _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: ContentEntryContentCategoryJoin) : Long  {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<ContentEntryContentCategoryJoin>)  {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ContentEntryContentCategoryJoin>)  {
        _dao.updateList(entityList)
    }

    override fun update(entity: ContentEntryContentCategoryJoin)  {
        _dao.update(entity)
    }
}
