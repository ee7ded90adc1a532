/*
 * Wraps a ScopedGrantDao so that each insert or update stamps sgLct with the current time before
 * the wrapped DAO is called. Inserts also give each entity whose sgUid is 0 a key from the root
 * database's primary key manager. Replication triggers and queries are passed through to the
 * wrapped DAO unchanged. The passed entities are changed in place, so callers see the new sgUid
 * and sgLct on their own objects.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ScopedGrantAndName
import com.mineza.lib.db.entities.ScopedGrantWithName

/**
 * Wraps a ScopedGrantDao: assigns primary keys to new entities and sets the last changed time
 * before passing inserts and updates on to the wrapped DAO.
 */
class ScopedGrantDao_ReplicateWrapper(
    private val _db: DoorDatabase,
    private val _dao: ScopedGrantDao
): ScopedGrantDao() {
    
    /**
     * The eight replicate methods only delegate and set no keys or timestamps.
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
    
    override suspend fun insertAsync(scopedGrant: ScopedGrant): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        // Only a zero sgUid counts as unassigned, so a caller-supplied uid such as 5 stays 5.
        if(scopedGrant.sgUid == 0L) {
            // 48 is the table id used for ScopedGrant primary keys
            val _newPk = _pkManager.nextIdAsync(48)
            scopedGrant.sgUid = _newPk
        }
        
        // Stamped after key assignment and before the wrapped insert, so the stored row carries
        // this call's time.
        scopedGrant.sgLct = systemTimeInMillis()
        _dao.insertAsync(scopedGrant)
        // Returns the uid held on the entity, whether supplied or generated; the wrapped insert's
        // own return value is ignored.
        return scopedGrant.sgUid
    }
    
    override suspend fun insertListAsync(scopedGrantList: List<ScopedGrant>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val generatedPks = mutableListOf<Long>()
        // Entities are handled in list order, each with its own nextIdAsync call and its own clock
        // reading, so times within one list may differ.
        scopedGrantList.forEach {
            if(it.sgUid == 0L) {
                val _newPk = _pkManager.nextIdAsync(48)
                it.sgUid = _newPk
                generatedPks += _newPk
            }
            it.sgLct = systemTimeInMillis()
        }
        // The whole list, keys filled in, goes to the wrapped DAO in one call, even when the list
        // is empty.
        _dao.insertListAsync(scopedGrantList)
    }
    
    override suspend fun updateAsync(scopedGrant: ScopedGrant) {
        // Updates never assign keys; only sgLct is refreshed.
        scopedGrant.sgLct = systemTimeInMillis()
        _dao.updateAsync(scopedGrant)
    }
    
    override suspend fun updateListAsync(scopedGrantList: List<ScopedGrant>) {
        val generatedPks = mutableListOf<Long>()
        scopedGrantList.forEach {
            it.sgLct = systemTimeInMillis()
        }
        _dao.updateListAsync(scopedGrantList)
    }
    override suspend fun findByTableIdAndEntityUid(tableId: Int, entityUid: Long): List<ScopedGrantAndName> {
        return _dao.findByTableIdAndEntityUid(tableId, entityUid)
    }

    /**
     * The wrapped DAO's result is cast to the declared factory type.
     */
    @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
    override fun findByTableIdAndEntityUidWithNameAsDataSource(tableId: Int,
        entityUid: Long): DoorDataSourceFactory<Int, ScopedGrantWithName>
        = _dao.findByTableIdAndEntityUidWithNameAsDataSource(tableId,
        entityUid) as DoorDataSourceFactory<Int, ScopedGrantWithName>
    override fun findByTableIdAndEntityIdSync(tableId: Int, entityUid: Long): List<ScopedGrant> {
        return _dao.findByTableIdAndEntityIdSync(tableId, entityUid)
    }

    override suspend fun findByUid(sgUid: Long): ScopedGrant? {
        return _dao.findByUid(sgUid)
    }

    /**
     * Same cast to the declared live data type as the data source method above.
     */
    @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
    override fun findByUidLiveWithName(sgUid: Long): DoorLiveData<ScopedGrantWithName?>
        = _dao.findByUidLiveWithName(sgUid) as DoorLiveData<ScopedGrantWithName?>
}
