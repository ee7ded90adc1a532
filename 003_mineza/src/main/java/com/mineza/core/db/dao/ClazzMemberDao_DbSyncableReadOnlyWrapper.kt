/*
 * Wraps another ClazzMemberDao and hands every read query straight to it unchanged. Writes are
 * split: list inserts and list updates also pass through, but single-entity inserts and updates,
 * and the bulk field updates, throw IllegalStateException without reaching the wrapped DAO.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberWithClazz
import com.mineza.lib.db.entities.ClazzMemberWithPerson

/**
 * Subclasses ClazzMemberDao, so it can be passed anywhere a ClazzMemberDao is expected while still
 * blocking the write methods that throw below.
 */
class ClazzMemberDao_DbSyncableReadOnlyWrapper(
  private val _dao: ClazzMemberDao
) : ClazzMemberDao() {

  /**
   * The list insert is forwarded, unlike insert and insertAsync for a single entity, which throw,
   * so batches of members can still be stored through this wrapper.
   */
  override fun insertListAsync(entityList: List<ClazzMember>) {
    _dao.insertListAsync(entityList)
  }

 override suspend fun findByPersonUidAndClazzUidAsync(personUid: Long, clazzUid: Long):
      ClazzMember? = _dao.findByPersonUidAndClazzUidAsync(personUid,clazzUid)
 /**
  * Throws before any call to _dao, so the date-left change is never applied and the caller gets an
  * exception rather than a silent no-op.
  */
 override suspend fun updateDateLeftByUid(clazzMemberUid: Long, endDate: Long)  {
throw IllegalStateException("Cannot use DB to modify syncable entity")
}
 override suspend fun updateAsync(entity: ClazzMember): Int {
throw IllegalStateException("Cannot use DB to modify syncable entity")
}
 override fun findAllClazzesByPersonWithClazz(personUid: Long, date: Long):
      DataSource.Factory<Int, ClazzMemberWithClazz> = _dao.findAllClazzesByPersonWithClazz(personUid,date)
 override suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long,
    date: Long): List<ClazzMemberWithClazz> =
    _dao.findAllClazzesByPersonWithClazzAsListAsync(personUid,date)
 override suspend fun getAllClazzMembersAtTimeAsync(clazzUid: Long, date: Long, roleFilter: Int):
      List<ClazzMemberWithPerson> = _dao.getAllClazzMembersAtTimeAsync(clazzUid,date,roleFilter)
 override suspend fun findByUid(uid: Long): ClazzMember? = _dao.findByUid(uid)
 override fun findByClazzUidAndRole(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?):
      DataSource.Factory<Int, ClazzMemberWithPerson> = _dao.findByClazzUidAndRole(clazzUid,roleId,sortOrder,searchText)
 /**
  * Declared to return a row count but never returns one, because it always throws first.
  */
 override fun updateClazzMemberActiveForPersonAndClazz(personUid: Long, clazzUid: Long,
    enrolled: Int): Int {
throw IllegalStateException("Cannot use DB to modify syncable entity")
}
 override fun updateClazzMemberActiveForClazzMember(clazzMemberUid: Long, enrolled: Int): Int {
throw IllegalStateException("Cannot use DB to modify syncable entity")
}
 override fun insert(entity: ClazzMember): Long {
throw IllegalStateException("Cannot use DB to modify syncable entity")
}
 override suspend fun insertAsync(entity: ClazzMember): Long {
throw IllegalStateException("Cannot use DB to modify syncable entity")
}
 /**
  * insertList and updateList pass straight through while update of one entity throws, so changes
  * must arrive as lists to reach the wrapped DAO.
  */
 override fun insertList(entityList: List<ClazzMember>)  {
    _dao.insertList(entityList)
}
 override fun updateList(entityList: List<ClazzMember>)  {
    _dao.updateList(entityList)
}
 override fun update(entity: ClazzMember)  {
throw IllegalStateException("Cannot use DB to modify syncable entity")
}
}
