/*
 * Implements ContentCategorySchemaDao by passing each call straight to the wrapped _dao and
 * returning its result unchanged, so reads and writes both go only to that local DAO.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ContentCategorySchema
import io.ktor.client.HttpClient

class ContentCategorySchemaDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContentCategorySchemaDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : ContentCategorySchemaDao() {

    /**
     * The node id is passed through as given, so any replication work for a new node happens
     * inside _dao.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
         _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
         _dao.replicateOnChange()
    }

    override fun publicContentCategorySchemas(): List<ContentCategorySchema>  {
        val _result = _dao.publicContentCategorySchemas()
        return _result 
    }

    /**
     * The nullable return comes from _dao as is, so callers must handle the case where no schema
     * matches the url.
     */
    override fun findBySchemaUrl(schemaUrl: String): ContentCategorySchema?  {
        val _result = _dao.findBySchemaUrl(schemaUrl)
        return _result 
    }

    override fun insert(entity: ContentCategorySchema): Long  {
        val _result = _dao.insert(entity)
        return _result 
    }

    /**
     * Suspends on _dao and returns its Long unchanged.
     */
    override suspend fun insertAsync(entity: ContentCategorySchema): Long  {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<ContentCategorySchema>)  {
         _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ContentCategorySchema>)  {
         _dao.updateList(entityList)
    }

    override fun update(entity: ContentCategorySchema)  {
         _dao.update(entity)
    }

}
