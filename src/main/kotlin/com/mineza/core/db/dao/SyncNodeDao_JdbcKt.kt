package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * JDBC implementation of [SyncNodeDao] on [_db].
 */
class SyncNodeDao_JdbcKt(
    public val _db: DoorDatabase
) : SyncNodeDao()
