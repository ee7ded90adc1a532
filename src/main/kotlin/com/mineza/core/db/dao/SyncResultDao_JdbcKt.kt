package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * JDBC implementation of [SyncResultDao] on [_db].
 */
class SyncResultDao_JdbcKt(
    public val _db: DoorDatabase
) : SyncResultDao()
