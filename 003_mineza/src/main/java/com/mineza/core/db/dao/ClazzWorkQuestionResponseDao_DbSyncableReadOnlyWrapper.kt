/*
 * Wraps another ClazzWorkQuestionResponseDao and hands lookups straight to it while refusing
 * single-entity writes. findByUidAsync and findByQuestionUidAndClazzMemberUidAsync return whatever
 * the wrapped DAO returns. insert, insertAsync, update and updateAsync throw IllegalStateException
 * before touching the database.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

class ClazzWorkQuestionResponseDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzWorkQuestionResponseDao) : ClazzWorkQuestionResponseDao() {
  public override fun findByUidAsync(uid: Long): ClazzWorkQuestionResponse? = _dao.findByUidAsync(uid)

  public override suspend fun findByQuestionUidAndClazzMemberUidAsync(uid: Long, clazzMemberUid: Long):
      List<ClazzWorkQuestionResponse>? =
      _dao.findByQuestionUidAndClazzMemberUidAsync(uid, clazzMemberUid)

  public override suspend fun updateAsync(entity: ClazzWorkQuestionResponse): Int? {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  public override fun insert(entity: ClazzWorkQuestionResponse): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  public override suspend fun insertAsync(entity: ClazzWorkQuestionResponse): Long? {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  /**
   * Unlike the single-entity writes, both list writes forward to the wrapped DAO unchanged, so
   * they can still change stored rows.
   */
  public override fun insertList(entityList: List<ClazzWorkQuestionResponse>) {
    _dao.insertList(entityList)
  }

  public override fun updateList(entityList: List<ClazzWorkQuestionResponse>) {
    _dao.updateList(entityList)
  }

  public override fun update(entity: ClazzWorkQuestionResponse) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }
}
