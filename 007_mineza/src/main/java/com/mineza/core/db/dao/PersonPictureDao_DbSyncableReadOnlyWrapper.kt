/*
 * Wraps a PersonPictureDao so that reads pass straight through while single-entity insert and
 * update calls throw IllegalStateException. insertList and updateList still reach the wrapped DAO.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.PersonPicture

class PersonPictureDao_DbSyncableReadOnlyWrapper(
    private val _dao: PersonPictureDao) : PersonPictureDao() {
  override suspend fun findByPersonUidAsync(personUid: Long): PersonPicture? =
      _dao.findByPersonUidAsync(personUid)

  override fun findByPersonUidLive(personUid: Long): DoorLiveData<PersonPicture?> =
      _dao.findByPersonUidLive(personUid)

  /**
   * Throws before reaching the wrapped DAO, so this call writes nothing.
   */
  override suspend fun updateAsync(personPicture: PersonPicture) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  override fun insert(entity: PersonPicture): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  override suspend fun insertAsync(entity: PersonPicture): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  /**
   * List writes are passed on unchanged, so this path can still change picture rows through the
   * wrapped DAO.
   */
  override fun insertList(entityList: List<PersonPicture>) {
    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<PersonPicture>) {
    _dao.updateList(entityList)
  }

  override fun update(entity: PersonPicture) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }
}
