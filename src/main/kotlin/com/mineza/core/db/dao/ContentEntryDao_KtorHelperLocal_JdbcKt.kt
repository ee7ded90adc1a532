package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * The ContentEntryDao queries for a client node on a local database: as on the primary
 * ([ContentEntryDao_KtorHelperMaster_JdbcKt]), with the local change sequence numbers.
 */
class ContentEntryDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
) : ContentEntryDao_KtorHelperLocal(), ContentEntryDao_KtorHelper by ContentEntryDao_KtorHelperJdbc(_db, false)
