/*
 * Implements ScrapeQueueItemDao inserts through a single ScrapeQueueItemInsertAdapter bound to the
 * database. The suspending insert uses the adapter's insert, and the blocking one uses
 * insertAndReturnId.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.model.db.entities.ScrapeQueueItem

class ScrapeQueueItemDao_JdbcImpl(private val database: JdbcDatabase) : ScrapeQueueItemDao(){

    private val insertAdapter: EntityInsertionAdapter<ScrapeQueueItem> = ScrapeQueueItemInsertAdapter(database)


    override suspend fun insert(entity: ScrapeQueueItem): Long {
        return insertAdapter.insert(entity)
    }

    override fun insertSync(entity: ScrapeQueueItem): Long {
        return insertAdapter.insertAndReturnId(entity)
    }

}
