/*
 * Wraps a ClazzWorkContentJoinDao delegate as a subclass of the same DAO. Read queries and the
 * four list-based insert and update methods pass straight to the delegate. The five single-entity
 * or flag-changing writes throw IllegalStateException and never reach the delegate.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

/**
 * All state lives in _dao, so this wrapper's results match whatever the delegate returns for the
 * same arguments.
 */
class ClazzWorkContentJoinDao_DbSyncableReadOnlyWrapper(
    private val _dao: ClazzWorkContentJoinDao
) : ClazzWorkContentJoinDao() {

    override suspend fun findByUidAsync(clazzWorkContentJoinUid: Long): ClazzWorkContentJoin? =
        _dao.findByUidAsync(clazzWorkContentJoinUid)

    /**
     * Like insert, insertAsync, update and updateInActiveByClazzWorkQuestionUid, this throws
     * before any delegate call, so no row changes.
     */
    override suspend fun deactivateJoin(clazzWorkContentJoinUid: Long): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun findAllContentByClazzWorkUidAsync(clazzWorkUid: Long, personUid: Long):
            List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
        _dao.findAllContentByClazzWorkUidAsync(clazzWorkUid, personUid)

    /**
     * The paging factory comes unchanged from the delegate, so paging behaviour is the delegate's.
     */
    override fun findAllContentByClazzWorkUidDF(clazzWorkUid: Long, personUid: Long):
            DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
        _dao.findAllContentByClazzWorkUidDF(clazzWorkUid, personUid)

    override suspend fun updateInActiveByClazzWorkQuestionUid(uid: Long, active: Boolean) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: ClazzWorkContentJoin): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ClazzWorkContentJoin): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Unlike insert, the list form is forwarded, so an empty list just reaches the delegate as is.
     */
    override fun insertList(entityList: List<ClazzWorkContentJoin>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzWorkContentJoin>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzWorkContentJoin) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertListAsync(entityList: List<ClazzWorkContentJoin>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<ClazzWorkContentJoin>) {
        _dao.updateListAsync(entityList)
    }
}
