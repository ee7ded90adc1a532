package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * JDBC implementation of [ScrapeRunDao] on [_db].
 */
class ScrapeRunDao_JdbcKt(
    public val _db: DoorDatabase
) : ScrapeRunDao()
