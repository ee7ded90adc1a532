/*
 * Wraps a ClazzWorkQuestionDao so that read queries and list-based writes pass straight through to
 * it. Single-entity insert and update, and the active-flag update, throw IllegalStateException
 * instead of touching the database. The wrapper holds no state of its own, and every result comes
 * from the wrapped DAO.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow

class  ClazzWorkQuestionDao_DbSyncableReadOnlyWrapper(
        private val _dao: ClazzWorkQuestionDao
) : ClazzWorkQuestionDao() {
    override fun findByUid(uid: Long): ClazzWorkQuestion? {
        return _dao.findByUid(uid)
    }

    override suspend fun findByUidAsync(uid: Long): ClazzWorkQuestion? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * Fails on every call, whatever the arguments, so the active flag cannot be changed through
     * this wrapper.
     */
    override suspend fun updateActiveByClazzWorkQuestionUid(clazzWorkQuestionUid: Long, active: Boolean): Any {
        throw java.lang.IllegalStateException("Cannot use DB to modify syncable entity")
    }
    override suspend fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long): List<ClazzWorkQuestionAndOptionRow> {
        return _dao.findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid)
    }

    override suspend fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long, personUid: Long): List<ClazzWorkQuestionAndOptionWithResponseRow> {
        return _dao.findAllQuestionsAndOptionsWithResponse(clazzWorkUid, personUid)
    }

    /**
     * Throws before delegating, so the wrapped DAO is never reached and no row id is returned.
     */
    override fun insert(entity: ClazzWorkQuestion): Long {
        throw java.lang.IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ClazzWorkQuestion): Long {
        throw java.lang.IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Unlike insert and insertAsync, the list forms (sync and suspend) delegate unchanged, so
     * writes still reach the database by this route.
     */
    override fun insertList(entityList: List<ClazzWorkQuestion>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzWorkQuestion>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzWorkQuestion) {
        throw java.lang.IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertListAsync(entityList: List<ClazzWorkQuestion>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<ClazzWorkQuestion>) {
        _dao.updateListAsync(entityList)
    }
}
