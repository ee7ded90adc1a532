/*
 * Builds the same UmAppDatabaseSyncDao_JdbcKt as UmAppDatabaseToSyncDao.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase

object UmAppDatabaseToSyncDao2: (UmAppDatabase) -> UmAppDatabaseSyncDao_JdbcKt  {
    /**
     * Throws on a non-DoorDatabase argument.
     */
    override fun invoke(it: UmAppDatabase) =  UmAppDatabaseSyncDao_JdbcKt(it as DoorDatabase)
}
