/*
 * Wraps another ClazzWorkQuestionResponseDao so that single-entity writes are refused while
 * lookups and list writes still work. findByUidAsync, insertList and updateList hand straight to
 * the wrapped _dao, while updateAsync, insert, insertAsync and update throw IllegalStateException
 * without touching it.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

class ClazzWorkQuestionResponseDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzWorkQuestionResponseDao): ClazzWorkQuestionResponseDao() {
    override fun findByUidAsync(uid: Long): ClazzWorkQuestionResponse? {
        return _dao.findByUidAsync(uid)
    }

    override suspend fun updateAsync(entity: ClazzWorkQuestionResponse): Int? {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: ClazzWorkQuestionResponse): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ClazzWorkQuestionResponse): Long? {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List inserts and updates are forwarded unchanged, so they reach the wrapped DAO even though
     * single-entity writes throw.
     */
    override fun insertList(entityList: List<ClazzWorkQuestionResponse>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzWorkQuestionResponse>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzWorkQuestionResponse) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
