/*
 * Wraps a CustomFieldDao, passing reads by uid and list inserts and updates through to the wrapped
 * instance. The single-entity insert and update methods instead throw IllegalStateException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.CustomField

import java.sql.SQLException

class CustomFieldDao_DbSyncableReadOnlyWrapper(private val _dao: CustomFieldDao): CustomFieldDao() {

    /**
     * Hands back the wrapped DAO's live data as is, so observers watch the same source.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<CustomField?> {
        return _dao.findByUidLive(uid)
    }

    @Throws(SQLException::class)
    override suspend fun findByUidAsync(uid: Long): CustomField? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * Throws before reaching the wrapped DAO, so no row is written and no count is returned.
     */
    override suspend fun updateAsync(entity: CustomField):Int?  {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: CustomField): Long  {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: CustomField):Long?  {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Batch writes are forwarded to the wrapped DAO rather than rejected.
     */
    override fun insertList(entityList: List<CustomField>) {
        return _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<CustomField>) {
        return _dao.updateList(entityList)
    }

    override fun update(entity: CustomField) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
