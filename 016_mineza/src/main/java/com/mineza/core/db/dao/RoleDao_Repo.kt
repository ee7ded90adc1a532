/*
 * Wraps a RoleDao in a RoleDao subclass whose insert and update overrides each pass the call
 * straight to the wrapped _dao and return whatever it returns. The database, repository, HTTP
 * client, client id and endpoint are kept as constructor properties.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.Role

import io.ktor.client.HttpClient

class RoleDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: RoleDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): RoleDao() {


    override fun insert(entity: Role) : Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: Role) : Long {
        val _result = _dao.insertAsync(entity)
        return _result
    }

    /**
     * insertList, updateList and update return Unit, so returning _result hands back the
     * delegate's Unit.
     */
    override fun insertList(entityList: List<Role>) {
        val _result = _dao.insertList(entityList)
        return _result
    }

    override fun updateList(entityList: List<Role>) {
        val _result = _dao.updateList(entityList)
        return _result
    }

    override fun update(entity: Role) {
        val _result = _dao.update(entity)
        return _result
    }
}
