/*
 * Implements the EntityRoleDao contract by passing every call, with its arguments unchanged, to
 * the wrapped _dao and returning that result as is. Reads, live queries, paged sources and writes
 * therefore behave exactly as _dao does.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole

import io.ktor.client.HttpClient

class EntityRoleDao_Repo(
  val _db: DoorDatabase,
  val _repo: DoorDatabaseRepository,
  val _dao: EntityRoleDao,
  val _httpClient: HttpClient,
  val _clientId: Long,
  val _endpoint: String
) : EntityRoleDao() {
  /**
   * The check is answered by _dao alone; no request is made through _httpClient before it.
   */
  override suspend fun userHasTableLevelPermission(accountPersonUid: kotlin.Long,
      permission: kotlin.Long): kotlin.Boolean {
    return _dao.userHasTableLevelPermission(accountPersonUid, permission)
  }

  override suspend fun findByEntitiyAndPersonGroupAndRole(tableId: kotlin.Int, entityUid:
      kotlin.Long, groupUid: kotlin.Long, roleUid: kotlin.Long): List<EntityRole> {
    return _dao.findByEntitiyAndPersonGroupAndRole(tableId, entityUid, groupUid, roleUid)
  }

  /**
   * The factory from _dao is returned as is, so paging follows that factory.
   */
  override  fun filterByPersonWithExtra(personGroupUid: kotlin.Long):
      DoorDataSourceFactory<kotlin.Int, EntityRoleWithNameAndRole>  {
    return _dao.filterByPersonWithExtra(personGroupUid)  }

  override suspend fun filterByPersonWithExtraAsList(personGroupUid: kotlin.Long):
      List<EntityRoleWithNameAndRole>  {
    return _dao.filterByPersonWithExtraAsList(personGroupUid)  }

  override suspend fun findByUidAsync(uid: kotlin.Long): EntityRole? {
    return _dao.findByUidAsync(uid)
  }

   /**
    * Observers get the same live object that _dao returns.
    */
   override  fun findByUidLive(uid: kotlin.Long): DoorLiveData<EntityRole?>  {
    return _dao.findByUidLive(uid)  }

  override suspend fun updateAsync(entity: EntityRole): kotlin.Int {
    return _dao.updateAsync(entity)
  }

  /**
   * Exceptions from _dao reach the caller, since nothing here catches or retries them.
   */
  override suspend fun insertOrReplace(entity: EntityRole): kotlin.Unit {
    _dao.insertOrReplace(entity)}
  }
