package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * JDBC implementation of [DownloadJobItemDao] on [_db].
 */
class DownloadJobItemDao_JdbcKt(
    public val _db: DoorDatabase
) : DownloadJobItemDao()
