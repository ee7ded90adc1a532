/*
 * Wraps another PersonGroupDao so that lookups and list writes go straight to it, while
 * single-entity writes throw IllegalStateException and never reach the wrapped DAO.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.PersonGroup

class PersonGroupDao_DbSyncableReadOnlyWrapper(private val _dao: PersonGroupDao): PersonGroupDao() {

  override fun findByUid(uid: Long): PersonGroup? = _dao.findByUid(uid)

  override suspend fun findByUidAsync(uid: Long): PersonGroup? = _dao.findByUidAsync(uid)

  override fun findByUidLive(uid: Long): DoorLiveData<PersonGroup?> = _dao.findByUidLive(uid)

  /**
   * Each single-entity write, suspend or not, throws before touching _dao, so no row changes and
   * no return value is produced.
   */
  override suspend fun updateAsync(entity: PersonGroup): Int {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  override fun insert(entity: PersonGroup): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  override suspend fun insertAsync(entity: PersonGroup): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  /**
   * List insert and list update are passed through to _dao unchanged, unlike the single-entity
   * writes.
   */
  override fun insertList(entityList: List<PersonGroup>): Unit = _dao.insertList(entityList)

  override fun updateList(entityList: List<PersonGroup>): Unit = _dao.updateList(entityList)

  override fun update(entity: PersonGroup) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }
}
