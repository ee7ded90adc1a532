/*
 * Implements ClazzAssignmentDao by handing each call straight to the wrapped _dao with the same
 * arguments and returning its result unchanged. What any query, insert, update or replication call
 * does is therefore decided entirely by that DAO. Suspend methods stay suspend, and LiveData and
 * paging DataSource.Factory results are the objects _dao returned, so observers and pagers bind
 * directly to its sources.
 */
package com.mineza.core.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.AssignmentProgressSummary
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentWithCourseBlock
import com.mineza.lib.db.entities.PersonGroupAssignmentSummary
import io.ktor.client.HttpClient

/**
 * Because this class extends ClazzAssignmentDao, callers can hold it in place of the DAO. An
 * override that stopped calling _dao would change results for all of them.
 */
class ClazzAssignmentDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzAssignmentDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) :
        ClazzAssignmentDao() {
    /**
     * Replication triggers are forwarded with the same node id. Any work they cause happens inside
     * _dao.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun getAllAssignmentsByClazzUidAsync(clazzUid: Long): List<ClazzAssignment> {
        return _dao.getAllAssignmentsByClazzUidAsync(clazzUid)
    }

    override suspend fun updateActiveByUid(
        cbUid: Long,
        active: Boolean,
        changeTime: Long
    ) {
        _dao.updateActiveByUid(cbUid, active, changeTime)
    }

    /**
     * The LiveData returned is the one built by _dao, so updates reach observers only through that
     * source. The group string is passed through untouched.
     */
    override fun getProgressSummaryForAssignment(
        assignmentUid: Long,
        clazzUid: Long,
        group: String
    ): LiveData<AssignmentProgressSummary> {
        val _result = _dao.getProgressSummaryForAssignment(assignmentUid, clazzUid, group)
        return _result
    }

    /**
     * Search text is not trimmed or checked here, so any matching rules come from _dao. Each
     * factory it returns is given to the pager as is.
     */
    override fun getSubmitterListForAssignment(
        assignmentUid: Long,
        clazzUid: Long,
        group: String,
        searchText: String
    ): DataSource.Factory<Int, PersonGroupAssignmentSummary> {
        val _result = _dao.getSubmitterListForAssignment(assignmentUid, clazzUid, group, searchText)
        return _result
    }

    override suspend fun getSubmitterUid(assignmentUid: Long, personUid: Long): Long {
        return _dao.getSubmitterUid(assignmentUid, personUid)
    }

    override suspend fun updateAsync(clazzAssignment: ClazzAssignment) {
        _dao.updateAsync(clazzAssignment)
    }

    override suspend fun findByUidAsync(uid: Long): ClazzAssignment? {
        return _dao.findByUidAsync(uid)
    }

    override suspend fun getGroupUidFromAssignment(uid: Long): Long {
        return _dao.getGroupUidFromAssignment(uid)
    }

    override suspend fun findByUidWithBlockAsync(uid: Long): ClazzAssignmentWithCourseBlock? {
        return _dao.findByUidWithBlockAsync(uid)
    }

    /**
     * This takes no key, and a null from _dao is passed back to the caller as null.
     */
    override fun findClazzAssignment(): ClazzAssignment? {
        val _result = _dao.findClazzAssignment()
        return _result
    }

    override fun findByUidLive(uid: Long): LiveData<ClazzAssignment?> {
        val _result = _dao.findByUidLive(uid)
        return _result
    }

    /**
     * The returned Long is exactly the value from _dao.insert.
     */
    override fun insert(entity: ClazzAssignment): Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: ClazzAssignment): Long {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<ClazzAssignment>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzAssignment>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzAssignment) {
        _dao.update(entity)
    }

    override suspend fun insertListAsync(entityList: List<ClazzAssignment>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<ClazzAssignment>) {
        _dao.updateListAsync(entityList)
    }
}
