/*
 * Implements RoleDao by handing every insert and update straight to the wrapped _dao. The Role
 * entities are passed through unchanged, and no key or timestamp is filled in on the way.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.Role

import io.ktor.client.HttpClient

class RoleDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: RoleDao,
        val _httpClient: HttpClient,
        val _clientId: Long, val _endpoint: String
) : RoleDao() {


    /**
     * The returned Long is exactly what _dao.insert reports. Nothing is read back from the entity.
     */
    override fun insert(entity: Role): Long {
        val _result = _dao.insert(entity)
        return _result
    }


    override suspend fun insertAsync(entity: Role): Long {
        return _dao.insertAsync(entity)
    }


    override fun insertList(entityList: List<Role>) {
        _dao.insertList(entityList)
    }


    override fun updateList(entityList: List<Role>) {
        _dao.updateList(entityList)
    }


    override fun update(entity: Role) {
        _dao.update(entity)
    }

}
