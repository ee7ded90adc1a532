package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * JDBC implementation of [ConnectivityStatusDao] on [_db].
 */
class ConnectivityStatusDao_JdbcKt(
    public val _db: DoorDatabase
) : ConnectivityStatusDao()
