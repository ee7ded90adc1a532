/*
 * Stands in for a ContentEntryProgressDao by subclassing it and holding another instance as _dao,
 * so callers keep the same type. Each override either forwards its arguments unchanged to _dao and
 * returns its result, or throws IllegalStateException before touching _dao.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryProgress

/**
 * Wraps a ContentEntryProgressDao so that single-entity modifications throw, while reads and
 * list inserts/updates are passed through to the wrapped DAO.
 */
class ContentEntryProgressDao_DbSyncableReadOnlyWrapper(private val _dao: ContentEntryProgressDao): ContentEntryProgressDao() {
    override suspend fun updateAsync(contentEntryProgress: ContentEntryProgress): Int {
        // Throws for every argument, so no row count is ever returned.
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun getProgressByContentAndPerson(contentEntryUid: Long, personUid: Long): ContentEntryProgress? {
         // A null result from _dao comes back unchanged.
         return _dao.getProgressByContentAndPerson(contentEntryUid, personUid)
    }

    override suspend fun getProgressByContentAndPersonAsync(contentEntryUid: Long,
            personUid: Long): ContentEntryProgress? {
        return _dao.getProgressByContentAndPersonAsync(contentEntryUid, personUid)
        
    }

    override fun updateProgressByContentEntryAndPerson(contentEntryUid: Long, personUid: Long,
            progress: Int, status: Int): Int {
        // Though it takes ids and values rather than an entity, it is rejected like the entity
        // methods.
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: ContentEntryProgress): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ContentEntryProgress): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<ContentEntryProgress>) {
         // Unlike insert and insertAsync, the batch form reaches _dao, which alone decides how an
         // empty list is handled.
         _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ContentEntryProgress>) {
         // Forwards batches even though the single update below throws.
         _dao.updateList(entityList)
    }

    override fun update(entity: ContentEntryProgress) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
