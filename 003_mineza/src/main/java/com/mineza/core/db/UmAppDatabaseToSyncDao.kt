/*
 * Function object that turns a UmAppDatabase into a new UmAppDatabaseSyncDao_JdbcKt.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase

object UmAppDatabaseToSyncDao: (UmAppDatabase) -> UmAppDatabaseSyncDao_JdbcKt  {
    /**
     * Throws on a non-DoorDatabase argument.
     */
    override fun invoke(it: UmAppDatabase) =  UmAppDatabaseSyncDao_JdbcKt(it as DoorDatabase)
}
