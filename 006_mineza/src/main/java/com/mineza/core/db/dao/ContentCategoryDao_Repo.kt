/*
 * ContentCategoryDao for the repository layer that forwards every query, write and replication
 * call to the supplied _dao and returns its result unchanged. It adds no key assignment,
 * timestamping or network traffic of its own. Any such behaviour must come from the wrapped DAO.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ContentCategory

import io.ktor.client.HttpClient

public class ContentCategoryDao_Repo(
    public val _db: DoorDatabase,
    public val _repo: DoorDatabaseRepository,
    public val _dao: ContentCategoryDao,
    public val _httpClient: HttpClient,
    public val _clientId: Long,
    public val _endpoint: String
) : ContentCategoryDao() {
    /**
     * Replication triggers go straight to the local DAO.
     */
    public override suspend fun replicateOnNewNode(newNodeId: Long) {
_dao.replicateOnNewNode(newNodeId)
}

    public override suspend fun replicateOnChange() {
_dao.replicateOnChange()
}

    public override fun publicContentCategories(): List<ContentCategory> {
val _result = _dao.publicContentCategories()
return _result
}

    public override fun findCategoryBySchemaIdAndName(schemaId: Long, name: String):
            ContentCategory? {
val _result = _dao.findCategoryBySchemaIdAndName(schemaId, name)
return _result
}

    /**
     * The returned id is whatever _dao.insert returns. If _dao assigns keys, that assigned key is
     * what comes back.
     */
    public override fun insert(entity: ContentCategory): Long {
val _result = _dao.insert(entity)
return _result
}

    public override suspend fun insertAsync(entity: ContentCategory): Long {
val _result = _dao.insertAsync(entity)
return _result
}

    public override fun insertList(entityList: List<ContentCategory>) {
_dao.insertList(entityList)
}

    public override fun updateList(entityList: List<ContentCategory>) {
_dao.updateList(entityList)
}

    public override fun update(entity: ContentCategory) {
_dao.update(entity)
}
}
