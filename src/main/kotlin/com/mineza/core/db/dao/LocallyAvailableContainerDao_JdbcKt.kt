package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * JDBC implementation of [LocallyAvailableContainerDao] on [_db].
 */
class LocallyAvailableContainerDao_JdbcKt(
    public val _db: DoorDatabase
) : LocallyAvailableContainerDao()
