/*
 * Wraps another ClazzWorkSubmissionDao and forwards every query to it unchanged, while the
 * single-entity insert and update methods throw IllegalStateException instead of reaching the
 * database. The list insert and update methods are also passed straight through to the wrapped
 * DAO.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkSubmission

public class ClazzWorkSubmissionDao_DbSyncableReadOnlyWrapper(
  private val _dao: ClazzWorkSubmissionDao
) : ClazzWorkSubmissionDao() {
  public override fun findByUidAsync(clazzWorkSubmissionUid: Long): ClazzWorkSubmission? =
      _dao.findByUidAsync(clazzWorkSubmissionUid)

  public override suspend fun findByClazzWorkUidAsync(clazzWorkUid: Long):
      List<ClazzWorkSubmission>? = _dao.findByClazzWorkUidAsync(clazzWorkUid)

  /**
   * Throws rather than delegating, so a caller updating one submission through this wrapper fails
   * at once and nothing is written.
   */
  public override suspend fun updateAsync(entity: ClazzWorkSubmission): Int? {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  public override suspend
      fun findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid: Long):
      List<ClazzWorkSubmission>? =
      _dao.findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid)

  public override fun insert(entity: ClazzWorkSubmission): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  public override suspend fun insertAsync(entity: ClazzWorkSubmission): Long? {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  /**
   * Unlike the single-entity writes, this list write is forwarded to the wrapped DAO.
   */
  public override fun insertList(entityList: List<ClazzWorkSubmission>): Unit =
      _dao.insertList(entityList)

  public override fun updateList(entityList: List<ClazzWorkSubmission>): Unit =
      _dao.updateList(entityList)

  public override fun update(entity: ClazzWorkSubmission) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }
}
