/*
 * Wraps a ClazzWorkQuestionOptionDao so that its single-entity writes throw IllegalStateException,
 * while its list writes pass through to the wrapped DAO. The five single-row methods, including
 * updateActiveByQuestionOptionUid, fail before touching the database. The four list methods, sync
 * and async, hand the same list to _dao and return its result.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionOption

class ClazzWorkQuestionOptionDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzWorkQuestionOptionDao): ClazzWorkQuestionOptionDao() {

    /**
     * Callers must expect IllegalStateException here rather than a row count.
     */
    override suspend fun updateAsync(entity: ClazzWorkQuestionOption): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun updateActiveByQuestionOptionUid(clazzWorkQuestionOptionUid: Long, active: Boolean) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: ClazzWorkQuestionOption): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ClazzWorkQuestionOption): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Batch writes still reach the database unchanged, unlike the single-entity methods above.
     */
    override fun insertList(entityList: List<ClazzWorkQuestionOption>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzWorkQuestionOption>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzWorkQuestionOption) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertListAsync(entityList: List<ClazzWorkQuestionOption>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<ClazzWorkQuestionOption>) {
        _dao.updateListAsync(entityList)
    }
}
