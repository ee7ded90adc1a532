/*
 * Wraps another ClazzWorkQuestionDao. Every read and every list insert or update is forwarded to
 * it unchanged. The single-entity write methods throw instead of touching the database. Callers
 * therefore get the same query results as from the wrapped DAO, and only the set of allowed write
 * paths changes.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow

/**
 * _dao receives every forwarded call, and the wrapper keeps no state of its own.
 */
class ClazzWorkQuestionDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzWorkQuestionDao): ClazzWorkQuestionDao() {


    override fun findByUid(uid: Long): ClazzWorkQuestion? {
        return _dao.findByUid(uid)
    }

    override suspend fun findByUidAsync(uid: Long): ClazzWorkQuestion? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * Throws IllegalStateException on every call without reaching _dao, so no row is changed and
     * no count is returned. insert, insertAsync and update fail the same way.
     */
    override suspend fun updateActiveByClazzWorkQuestionUid(clazzWorkQuestionUid: Long, active: Boolean): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long): List<ClazzWorkQuestionAndOptionRow> {
        return _dao.findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid)
    }

    override suspend fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long, clazzMemberUid: Long): List<ClazzWorkQuestionAndOptionWithResponseRow> {
        return _dao.findAllQuestionsAndOptionsWithResponse(clazzWorkUid, clazzMemberUid)
    }

    override fun insert(entity: ClazzWorkQuestion): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ClazzWorkQuestion): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Unlike insert, the list variants pass straight through to _dao, including an empty list, so
     * batch writes still reach the wrapped DAO.
     */
    override fun insertList(entityList: List<ClazzWorkQuestion>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzWorkQuestion>) {
        _dao.updateList(entityList)
    }


    override fun update(entity: ClazzWorkQuestion) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertListAsync(entityList: List<ClazzWorkQuestion>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<ClazzWorkQuestion>) {
        _dao.updateListAsync(entityList)
    }




}
