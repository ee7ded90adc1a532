/*
 * Wraps another ClazzWorkSubmissionDao and passes the lookups by submission uid or clazzWorkUid
 * straight to it. The single-entity calls updateAsync, insert, insertAsync and update throw
 * IllegalStateException instead of writing, while insertList and updateList forward to the wrapped
 * DAO.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkSubmission

/**
 * Keeps no state of its own; every call that is not refused is answered by _dao.
 */
class ClazzWorkSubmissionDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzWorkSubmissionDao): ClazzWorkSubmissionDao() {
    override fun findByUidAsync(clazzWorkSubmissionUid: Long): ClazzWorkSubmission? {
        return _dao.findByUidAsync(clazzWorkSubmissionUid)
    }

    override suspend fun findByClazzWorkUidAsync(clazzWorkUid: Long): List<ClazzWorkSubmission>? {
        return _dao.findByClazzWorkUidAsync(clazzWorkUid)
    }

    override suspend fun updateAsync(entity: ClazzWorkSubmission): Int? {
        // Throws before _dao is touched, so the caller gets the exception rather than a null or a
        // row count.
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid: Long): List<ClazzWorkSubmission>? {
        return _dao.findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid)
    }

    override fun insert(entity: ClazzWorkSubmission): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ClazzWorkSubmission): Long? {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<ClazzWorkSubmission>) {
        return _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzWorkSubmission>) {
        return _dao.updateList(entityList)
    }

    override fun update(entity: ClazzWorkSubmission) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
