/*
 * Implements CommentsDao by forwarding every call to the _dao given at construction and returning
 * its result unchanged. No method here assigns keys, stamps commentsLct or otherwise edits the
 * entities it is handed. As a result, insert returns whatever _dao.insert returns, and reads hand
 * back the delegate's objects and paging factories as they come. Any key or timestamp handling
 * therefore depends on which CommentsDao is passed in as _dao.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.CommentsWithPerson

import io.ktor.client.HttpClient

class CommentsDao_Repo(val _db: RoomDatabase, val _repo: DoorDatabaseRepository, val _dao: CommentsDao, val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String): CommentsDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }

    /**
     * The result is held in a local and returned as is, so a null from the delegate comes back as
     * null.
     */
    override fun findByUidAsync(uid: Long): Comments? {
        val _result = _dao.findByUidAsync(uid)
        return _result
    }

    /**
     * Returns the delegate's DataSource.Factory itself, so rows are loaded by it when a paging
     * consumer creates a data source and pages through it, not during this call.
     */
    override fun findPublicByEntityTypeAndUidLive(entityType: Int, entityUid: Long):
            DataSource.Factory<Int, CommentsWithPerson> {
        val _result = _dao.findPublicByEntityTypeAndUidLive(entityType, entityUid)
        return _result
    }

    override fun findPrivateByEntityTypeAndUidAndForPersonLive(entityType: Int, entityUid: Long,
                                                               personUid: Long):
            DataSource.Factory<Int, CommentsWithPerson> {
        val _result = _dao.findPrivateByEntityTypeAndUidAndForPersonLive(entityType, entityUid,
                personUid)
        return _result
    }

    override fun findPrivateByEntityTypeAndUidAndForPersonLive2(entityType: Int, entityUid: Long,
                                                                submitterUid: Long):
            DataSource.Factory<Int, CommentsWithPerson> {
        val _result = _dao.findPrivateByEntityTypeAndUidAndForPersonLive2(entityType, entityUid,
                submitterUid)
        return _result
    }

    override fun findPrivateByEntityTypeAndUidAndPersonLive(entityType: Int, entityUid: Long,
                                                            personUid: Long):
            DataSource.Factory<Int, CommentsWithPerson> {
        val _result = _dao.findPrivateByEntityTypeAndUidAndPersonLive(entityType, entityUid,
                personUid)
        return _result
    }

    override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType: Int,
                                                                               entityUid: Long,
                                                                               personFrom: Long):
            DataSource.Factory<Int, CommentsWithPerson> {
        val _result = _dao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType,
                entityUid, personFrom)
        return _result
    }

    /**
     * Unlike the paging finders, this returns a plain List that is complete once the delegate call
     * returns, and personTo is forwarded together with personFrom.
     */
    override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType: Int,
                                                                               entityUid: Long,
                                                                               personFrom: Long,
                                                                               personTo: Long):
            List<CommentsWithPerson> {
        val _result = _dao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(
                entityType, entityUid, personFrom, personTo)
        return _result
    }

    /**
     * Nothing here reads a clock, so changeTime reaches the delegate exactly as the caller passed
     * it.
     */
    override suspend fun updateInActiveByCommentUid(uid: Long, inActive: Boolean, changeTime: Long) {
        return _dao.updateInActiveByCommentUid(uid, inActive, changeTime)
    }

    /**
     * An entity with commentsUid 0 reaches the delegate with 0 still set, and the returned Long
     * comes straight from _dao.insert.
     */
    override fun insert(entity: Comments): Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: Comments): Long {
        val _result = _dao.insertAsync(entity)
        return _result
    }

    /**
     * The same list object is forwarded, so any change the delegate makes to its entities is
     * visible to the caller.
     */
    override fun insertList(entityList: List<Comments>) {
        return _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Comments>) {
        return _dao.updateList(entityList)
    }

    override fun update(entity: Comments) {
        return _dao.update(entity)
    }

    /**
     * The suspending variants forward within the caller's coroutine and do not switch dispatcher
     * here.
     */
    override suspend fun insertListAsync(entityList: List<Comments>) {
        return _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<Comments>) {
        return _dao.updateListAsync(entityList)
    }
}
