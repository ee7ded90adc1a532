/*
 * Implements each ScopedGrantDao operation here by passing its arguments unchanged to the wrapped
 * _dao and returning that call's result. No method adds its own logic, so reads, writes and
 * replication triggers behave exactly as the delegate's do. Callers can use this class wherever a
 * ScopedGrantDao is expected.
 */
package com.mineza.core.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ScopedGrantAndName
import com.mineza.lib.db.entities.ScopedGrantWithName

import io.ktor.client.HttpClient

/**
 * Subclasses ScopedGrantDao so it can be handed out in place of the delegate; _dao must be a
 * working instance because every override calls it.
 */
class ScopedGrantDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ScopedGrantDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): ScopedGrantDao() {

    /**
     * The replicateOn* methods forward node ids and change triggers directly, so any replication
     * work comes from _dao's own implementation.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun replicateOnChangeClazzBased() {
        _dao.replicateOnChangeClazzBased()
    }

    override suspend fun replicateOnNewNodeClazzBased(newNodeId: Long) {
        _dao.replicateOnNewNodeClazzBased(newNodeId)
    }

    override suspend fun replicateOnChangePersonBased() {
        _dao.replicateOnChangePersonBased()
    }

    override suspend fun replicateOnNewNodePersonBased(newNodeId: Long) {
        _dao.replicateOnNewNodePersonBased(newNodeId)
    }

    override suspend fun replicateOnChangeSchoolBased() {
        _dao.replicateOnChangeSchoolBased()
    }

    override suspend fun replicateOnNewNodeSchoolBased(newNodeId: Long) {
        _dao.replicateOnNewNodeSchoolBased(newNodeId)
    }

    /**
     * The returned Long is whatever _dao.insertAsync yields, passed back untouched.
     */
    override suspend fun insertAsync(scopedGrant: ScopedGrant): Long {
        return _dao.insertAsync(scopedGrant)
    }

    override suspend fun insertListAsync(scopedGrantList: List<ScopedGrant>) {
        return _dao.insertListAsync(scopedGrantList)
    }

    override suspend fun updateAsync(scopedGrant: ScopedGrant) {
        return _dao.updateAsync(scopedGrant)
    }

    override suspend fun updateListAsync(scopedGrantList: List<ScopedGrant>) {
        return _dao.updateListAsync(scopedGrantList)
    }

    override suspend fun findByTableIdAndEntityUid(
        tableId: Int,
        entityUid: Long
    ): List<ScopedGrantAndName> {
        return _dao.findByTableIdAndEntityUid(tableId, entityUid)
    }

    /**
     * The paging factory comes from _dao, so page loading follows its query.
     */
    override fun findByTableIdAndEntityUidWithNameAsDataSource(
        tableId: Int,
        entityUid: Long
    ): DataSource.Factory<Int, ScopedGrantWithName> {
        return _dao.findByTableIdAndEntityUidWithNameAsDataSource(tableId, entityUid)
    }

    /**
     * Unlike the suspend finders, this call runs on the caller's thread and returns only when _dao
     * does.
     */
    override fun findByTableIdAndEntityIdSync(tableId: Int, entityUid: Long): List<ScopedGrant> {
        return _dao.findByTableIdAndEntityIdSync(tableId, entityUid)
    }

    override suspend fun findByUid(sgUid: Long): ScopedGrant? {
        return _dao.findByUid(sgUid)
    }

    /**
     * The LiveData is _dao's own object, so observers receive its updates directly.
     */
    override fun findByUidLiveWithName(sgUid: Long): LiveData<ScopedGrantWithName?> {
        return _dao.findByUidLiveWithName(sgUid)
    }

}
