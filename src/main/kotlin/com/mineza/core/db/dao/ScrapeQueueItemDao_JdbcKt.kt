package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * JDBC implementation of [ScrapeQueueItemDao] on [_db].
 */
class ScrapeQueueItemDao_JdbcKt(
    public val _db: DoorDatabase
) : ScrapeQueueItemDao()
