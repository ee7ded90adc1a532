/*
 * Implements EntityRoleDao by forwarding every overridden update, insert and query straight to the
 * wrapped _dao and returning its result unchanged. Callers therefore get exactly the _dao's
 * behaviour, including its paging factory and LiveData.
 */
package com.mineza.core.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole
import io.ktor.client.HttpClient

/**
 * Every method below reads only _dao; the other constructor values are just stored.
 */
class EntityRoleDao_Repo(val _db: RoomDatabase, val _repo: DoorDatabaseRepository, val _dao: EntityRoleDao, val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String) : EntityRoleDao() {
  
  /**
   * The returned count is whatever _dao.updateAsync reports; nothing is added here.
   */
  override suspend fun updateAsync(entity: EntityRole): Int {
    var _result = _dao.updateAsync(entity)
    return _result
  }
  
  override suspend fun insertOrReplace(entity: EntityRole): Unit {
    _dao.insertOrReplace(entity)
  }
  
  override suspend fun findByEntitiyAndPersonGroupAndRole(tableId: Int, entityUid: Long, groupUid:
      Long, roleUid: Long): List<EntityRole> {
    var _result = _dao.findByEntitiyAndPersonGroupAndRole(tableId, entityUid, groupUid, roleUid)
    return _result
  }
  
  /**
   * Returns the _dao's DataSource.Factory itself, so pages come from the same query source as
   * filterByPersonWithExtraAsList.
   */
  override fun filterByPersonWithExtra(personGroupUid: Long):
      DataSource.Factory<Int, EntityRoleWithNameAndRole> {
    var _result = _dao.filterByPersonWithExtra(personGroupUid)
    return _result
  }
  
  override suspend fun filterByPersonWithExtraAsList(personGroupUid: Long):
      List<EntityRoleWithNameAndRole> {
    var _result = _dao.filterByPersonWithExtraAsList(personGroupUid)
    return _result
  }
  
  /**
   * A null from _dao is returned as null.
   */
  override suspend fun findByUidAsync(uid: Long): EntityRole? {
    var _result = _dao.findByUidAsync(uid)
    return _result
  }
  
  /**
   * Both arguments are handed on as they are, so the permission check happens inside _dao.
   */
  override suspend fun userHasTableLevelPermission(accountPersonUid: Long, permission: Long): Boolean {
    var _result = _dao.userHasTableLevelPermission(accountPersonUid, permission)
    return _result
  }
  
  /**
   * Returns the _dao's LiveData directly, so observers receive its updates with nothing in
   * between.
   */
  override fun findByUidLive(uid: Long): LiveData<EntityRole?> {
    var _result = _dao.findByUidLive(uid)
    return _result
  }
}
