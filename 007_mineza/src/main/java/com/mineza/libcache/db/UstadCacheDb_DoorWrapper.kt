/*
 * Wraps an existing UstadCacheDb so it can also serve as a DoorDatabaseWrapper. Each DAO, table
 * operation, transaction and close call is forwarded unchanged to the wrapped _db. The only state
 * the wrapper adds is a NodeEventManagerJvm, built once at construction from that same database,
 * the message callback, the logger and the given name. The wrapper reports a fixed schema version
 * of 9, and its dbName is made from the wrapped instance's string form.
 */
package com.mineza.libcache.db

import com.mineza.door.DoorDatabaseWrapper
import com.mineza.door.log.DoorLogger
import com.mineza.door.message.DoorMessageCallback
import com.mineza.door.nodeevent.NodeEventManagerCommon
import com.mineza.door.nodeevent.NodeEventManagerJvm
import com.mineza.door.room.InvalidationTracker
import com.mineza.door.room.RoomDatabase
import com.mineza.libcache.db.dao.CacheEntryDao
import com.mineza.libcache.db.dao.RequestedEntryDao
import com.mineza.libcache.db.dao.RetentionLockDao
import kotlin.reflect.KClass

@Suppress("LocalVariableName", "REDUNDANT_PROJECTION_CAST", "REDUNDANT_ELSE_IN_WHEN", "RemoveRedundantQualifierName", "LibraryEntitiesShouldBePublic", "SpellCheckingInspection", "LocalVariableName", "TopLevelVisibilityModifier", "ClassName", "CanBeVal", "UnnecessaryVariable")
class UstadCacheDb_DoorWrapper(
    private val _db: UstadCacheDb,
    override val nodeId: Long,
    private val messageCallback: DoorMessageCallback<UstadCacheDb>,
    logger: DoorLogger,
    dbName: String
) : UstadCacheDb(), DoorDatabaseWrapper<UstadCacheDb> {

    /**
     * The cast needs _db to be a RoomDatabase at runtime; if it is not, constructing the wrapper
     * throws ClassCastException.
     */
    override val nodeEventManager: NodeEventManagerCommon<UstadCacheDb> = NodeEventManagerJvm(
        _db as RoomDatabase, messageCallback, logger, dbName
    )

    override val dbVersion: Int
        get() = 9

    /**
     * This is not the dbName constructor parameter, which goes only to the node event manager.
     */
    override val dbName: String
        get() = "DoorWrapper for [${_db}]"


    override val cacheEntryDao: CacheEntryDao
        get() = _db.cacheEntryDao

    override val requestedEntryDao: RequestedEntryDao
        get() = _db.requestedEntryDao

    override val retentionLockDao: RetentionLockDao
        get() = _db.retentionLockDao

    override val realDatabase: RoomDatabase
        get() = _db as RoomDatabase

    override val invalidationTracker: InvalidationTracker
        get() = _db.invalidationTracker

    override fun createAllTables(): List<String>  {
        return _db.createAllTables()
    }

    override fun clearAllTables() {
        _db.clearAllTables()
    }

    override fun runInTransaction(runnable: Runnable) {
        _db.runInTransaction(runnable)
    }

    /**
     * The when compares KClass values for equality, so only the exact interface classes match. A
     * subclass or any other DAO type throws IllegalArgumentException. The unchecked cast depends
     * on each branch returning the instance for the class it matched.
     */
    override fun <T: Any> getDaoByClass(daoClass: KClass<T>) : T {
        @Suppress("UNCHECKED_CAST")
        val dao = when(daoClass) {
        CacheEntryDao::class -> cacheEntryDao
        RequestedEntryDao::class -> requestedEntryDao
        RetentionLockDao::class -> retentionLockDao
        else -> throw IllegalArgumentException("No such DAO on this DB")
        } as T
        return dao
    }

    override fun close()  {
        _db.close()
    }
}
