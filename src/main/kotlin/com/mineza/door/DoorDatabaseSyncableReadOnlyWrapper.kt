package com.mineza.door

/**
 * A database that hands out read-only DAOs for syncable entities over [realDatabase].
 */
interface DoorDatabaseSyncableReadOnlyWrapper {

    val realDatabase: DoorDatabase

}
