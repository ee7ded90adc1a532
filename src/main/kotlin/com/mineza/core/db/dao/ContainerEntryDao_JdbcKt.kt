package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * JDBC implementation of [ContainerEntryDao] on [_db].
 */
class ContainerEntryDao_JdbcKt(
    public val _db: DoorDatabase
) : ContainerEntryDao()
