/*
 * Wraps another CustomFieldValueOptionDao and forwards only some calls to it. The single-entity
 * insert, insertAsync, update and updateAsync throw IllegalStateException without touching the
 * database. findByUidAsync, insertList and updateList pass straight through to the wrapped dao and
 * return its result.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CustomFieldValueOption

class CustomFieldValueOptionDao_DbSyncableReadOnlyWrapper(private val _dao: CustomFieldValueOptionDao): CustomFieldValueOptionDao() {

    override suspend fun updateAsync(entity: CustomFieldValueOption): Int?{
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    

    override suspend fun findByUidAsync(uid: Long): CustomFieldValueOption?{
        return _dao.findByUidAsync(uid)
    }
    

    override fun insert(entity: CustomFieldValueOption): Long{
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    

    override suspend fun insertAsync(entity: CustomFieldValueOption): Long?{
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    

    /**
     * List writes are not blocked here; they reach the wrapped dao unchanged, so rows can still be
     * written through this path.
     */
    override fun insertList(entityList: List<CustomFieldValueOption>){
        _dao.insertList(entityList)
    }
    

    override fun updateList(entityList: List<CustomFieldValueOption>){
        _dao.updateList(entityList)
    }
    

    override fun update(entity: CustomFieldValueOption){
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
}
