package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzContentJoin

/**
 * Wraps a ClazzContentJoinDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes and updates by query throw an IllegalStateException.
 */
class ClazzContentJoinDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzContentJoinDao) : ClazzContentJoinDao() {

    override suspend fun toggleVisibilityClazzContent(toggleVisibility: Boolean, selectedItem: List<Long>) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun listOfEntriesInClazz(clazzUid: Long): List<Long> {
        return _dao.listOfEntriesInClazz(clazzUid)
    }

    override fun insert(entity: ClazzContentJoin): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ClazzContentJoin): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<ClazzContentJoin>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzContentJoin>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzContentJoin) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
