package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * JDBC implementation of [AccessTokenDao] on [_db].
 */
class AccessTokenDao_JdbcKt(
    public val _db: DoorDatabase
) : AccessTokenDao()
