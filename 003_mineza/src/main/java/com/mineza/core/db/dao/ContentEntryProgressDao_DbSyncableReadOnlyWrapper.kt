/*
 * Guards a ContentEntryProgressDao. Both reads and the two list writes are forwarded to the
 * wrapped instance. Each single-row insert or update throws before anything reaches it. The
 * wrapper subclasses the DAO, so it can stand in wherever that type is expected.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryProgress

/**
 * Wraps a ContentEntryProgressDao so that queries pass through, while modifying a single syncable
 * entity throws an IllegalStateException.
 */
class ContentEntryProgressDao_DbSyncableReadOnlyWrapper(private val _dao: ContentEntryProgressDao): ContentEntryProgressDao() {

    /**
     * Throws instead of returning a changed-row count, so this write never reaches _dao.
     */
    override suspend fun updateAsync(contentEntryProgress: ContentEntryProgress): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Passes the nullable result from _dao through unchanged.
     */
    override fun getProgressByContentAndPerson(contentEntryUid: Long, personUid: Long): ContentEntryProgress? {
        return _dao.getProgressByContentAndPerson(contentEntryUid, personUid)
    }

    override suspend fun getProgressByContentAndPersonAsync(contentEntryUid: Long, personUid: Long): ContentEntryProgress? {
        return _dao.getProgressByContentAndPersonAsync(contentEntryUid, personUid)
    }

    /**
     * Rejects this progress and status write whatever its arguments are, and forwards nothing.
     */
    override fun updateProgressByContentEntryAndPerson(contentEntryUid: Long, personUid: Long, progress: Int, status: Int): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: ContentEntryProgress): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ContentEntryProgress): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Unlike insert and insertAsync, the whole list goes straight to _dao, so bulk inserts still
     * get through.
     */
    override fun insertList(entityList: List<ContentEntryProgress>) {
        _dao.insertList(entityList)
    }

    /**
     * Bulk updates are forwarded too, while the single-entity update below throws.
     */
    override fun updateList(entityList: List<ContentEntryProgress>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ContentEntryProgress) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
