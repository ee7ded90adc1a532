/*
 * Wraps a CommentsDao and exposes the same interface while refusing some writes. Every query
 * method forwards its arguments unchanged to the wrapped _dao and returns its result, including
 * the paging DataSource factories. Single-entity writes and the inactive-flag update throw
 * IllegalStateException without reaching the database. The list insert and update methods, plain
 * and suspend, pass through to _dao. The wrapper keeps no state beyond that reference.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.CommentsWithPerson

import java.sql.SQLException

/**
 * The wrapped instance performs all database access; this class only decides which calls reach it.
 */
class CommentsDao_DbSyncableReadOnlyWrapper(private val _dao: CommentsDao): CommentsDao() {
    @Throws(InterruptedException::class, SQLException::class)
    override fun findByUidAsync(uid: Long): Comments? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * The returned factory comes straight from the wrapped DAO, so paging and refresh behave as
     * that DAO defines them.
     */
    override fun findPublicByEntityTypeAndUidLive(entityType: Int, entityUid: Long): DataSource.Factory<Int, CommentsWithPerson> {
        return _dao.findPublicByEntityTypeAndUidLive(entityType, entityUid)
    }

    override fun findPrivateByEntityTypeAndUidAndForPersonLive(entityType: Int, entityUid: Long, personUid: Long): DataSource.Factory<Int, CommentsWithPerson> {
        return _dao.findPrivateByEntityTypeAndUidAndForPersonLive(entityType,entityUid, personUid)
    }

    override fun findPrivateByEntityTypeAndUidAndForPersonLive2(entityType: Int, entityUid: Long, personUid: Long): DataSource.Factory<Int, CommentsWithPerson> {
        return _dao.findPrivateByEntityTypeAndUidAndForPersonLive2(entityType,entityUid, personUid)
    }

    override fun findPrivateByEntityTypeAndUidAndPersonLive(entityType: Int, entityUid: Long, personUid: Long): DataSource.Factory<Int, CommentsWithPerson> {
        return _dao.findPrivateByEntityTypeAndUidAndPersonLive(entityType, entityUid, personUid)
    }

    override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType: Int, entityUid: Long, personFrom: Long): DataSource.Factory<Int, CommentsWithPerson> {
        return _dao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType,entityUid, personFrom)
    }

    @Throws(InterruptedException::class, SQLException::class)
    override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType: Int, entityUid: Long, personFrom: Long, personTo: Long): List<CommentsWithPerson> {
        return _dao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType,entityUid, personFrom, personTo)
    }

    /**
     * Throws on every call, so callers using this wrapper cannot change a comment's inactive flag;
     * insert, insertAsync and update below behave the same way.
     */
    override suspend fun updateInActiveByCommentUid(uid: Long, inActive: Boolean) {
        throw java.lang.IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: Comments): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: Comments): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Unlike the single-entity methods, list writes are forwarded, so bulk inserts and updates
     * still reach the database through this wrapper.
     */
    override fun insertList(entityList: List<Comments>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Comments>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: Comments) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertListAsync(entityList: List<Comments>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<Comments>) {
        _dao.updateListAsync(entityList)
    }
}
