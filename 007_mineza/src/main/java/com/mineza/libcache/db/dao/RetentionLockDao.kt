/*
 * Declares the data access operations for RetentionLock rows: writing them singly or in lists,
 * removing them, and looking them up by batch id or by key.
 */
package com.mineza.libcache.db.dao

import com.mineza.libcache.db.entities.RetentionLock

abstract class RetentionLockDao {

    abstract fun insert(retentionLock: RetentionLock): Long

    abstract fun upsertList(retentionLocks: List<RetentionLock>)

    abstract fun delete(retentionLocks: List<RetentionLock>)

    abstract fun findByBatchId(batchId: Int): List<RetentionLock>

    abstract fun findByKey(urlKey: String): List<RetentionLock>

}
