/*
 * Every call goes to the single _dao given at construction, with its arguments and result
 * unchanged, except four members that throw IllegalStateException before reaching it. The wrapper
 * keeps no other state, so reads return exactly what the wrapped DAO returns, including its paging
 * factories.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.lib.db.entities.ContentWithAttemptSummary

/**
 * Wraps a ClazzAssignmentContentJoinDao so that reads and list writes pass through to the wrapped
 * DAO, while single-entity writes and updates by query throw an IllegalStateException.
 */
class ClazzAssignmentContentJoinDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzAssignmentContentJoinDao) : ClazzAssignmentContentJoinDao() {

    override suspend fun findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid: Long, personUid: Long): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        return _dao.findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid, personUid)
    }

    override fun findAllContentByClazzAssignmentUidDF(clazzAssignmentUid: Long, personUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        return _dao.findAllContentByClazzAssignmentUidDF(clazzAssignmentUid, personUid)
    }

    override fun findAllContentWithAttemptsByClazzAssignmentUid(clazzAssignmentUid: Long, personUid: Long, accountPersonUid: Long): DataSource.Factory<Int, ContentWithAttemptSummary> {
        return _dao.findAllContentWithAttemptsByClazzAssignmentUid(clazzAssignmentUid, personUid, accountPersonUid)
    }

    /**
     * Throws even though updateListAsync below writes through, so this update is reachable only on
     * the wrapped DAO.
     */
    override suspend fun updateInActiveByClazzAssignmentContentJoinUid(contentUid: Long, active: Boolean, clazzAssignmentUid: Long) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List inserts reach _dao while insert and insertAsync throw, so an entity wrapped in a
     * one-element list does get written.
     */
    override suspend fun insertListAsync(entityList: List<ClazzAssignmentContentJoin>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<ClazzAssignmentContentJoin>) {
        _dao.updateListAsync(entityList)
    }

    /**
     * Throws before any database access, so no generated id is ever returned.
     */
    override fun insert(entity: ClazzAssignmentContentJoin): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ClazzAssignmentContentJoin): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Forwards just like insertListAsync; an empty list is handed to _dao as it is.
     */
    override fun insertList(entityList: List<ClazzAssignmentContentJoin>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzAssignmentContentJoin>) {
        _dao.updateList(entityList)
    }

    /**
     * The single-entity update throws, while updateList and updateListAsync forward.
     */
    override fun update(entity: ClazzAssignmentContentJoin) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
