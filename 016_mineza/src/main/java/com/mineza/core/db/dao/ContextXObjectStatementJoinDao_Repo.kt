/*
 * Implements ContextXObjectStatementJoinDao by forwarding each overridden call, with its arguments
 * unchanged, to the _dao passed in, and returning whatever that DAO returns; the shown methods
 * make no HTTP request.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ContextXObjectStatementJoin

import io.ktor.client.HttpClient

/**
 * Extends the DAO type itself, so an instance can be used anywhere a
 * ContextXObjectStatementJoinDao is expected.
 */
class ContextXObjectStatementJoinDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContextXObjectStatementJoinDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : ContextXObjectStatementJoinDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * Yields null exactly when _dao finds no row for this statement and object pair.
     */
    override fun findByStatementAndObjectUid(statementUid: Long, objectUid: Long): ContextXObjectStatementJoin? {
        return _dao.findByStatementAndObjectUid(statementUid, objectUid)
    }

    override fun insert(entity: ContextXObjectStatementJoin): Long {
        // The Long handed back is whatever _dao.insert returns.
        val _result = _dao.insert(entity )
        return _result
    }

    override suspend fun insertAsync(entity: ContextXObjectStatementJoin): Long {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<ContextXObjectStatementJoin>) {
        _dao.insertList(entityList )
    }

    override fun updateList(entityList: List<ContextXObjectStatementJoin>) {
        _dao.updateList(entityList )
    }

    override fun update(entity: ContextXObjectStatementJoin) {
        _dao.update(entity )
    }
}
