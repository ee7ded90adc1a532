/*
 * Delegates to the wrapped SiteDao or throws, and keeps no state of its own; a throwing method
 * never reaches the wrapped DAO.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Site

/**
 * Wraps a SiteDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes throw an IllegalStateException.
 */
class SiteDao_DbSyncableReadOnlyWrapper(private val _dao: SiteDao) : SiteDao() {

    override fun getSite(): Site? {
        return _dao.getSite()
    }

    override suspend fun getSiteAsync(): Site? {
        return _dao.getSiteAsync()
    }

    /**
     * updateAsync counts as a single-entity write here, so it throws before anything is written.
     */
    override suspend fun updateAsync(workspace: Site) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: Site): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: Site): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List writes are not blocked, so Site rows can still be inserted or updated through this
     * wrapper by passing a list.
     */
    override fun insertList(entityList: List<Site>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Site>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: Site) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
