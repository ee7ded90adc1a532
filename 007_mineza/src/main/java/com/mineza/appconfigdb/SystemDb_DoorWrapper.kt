/*
 * Wraps a SystemDb and passes the table, DAO, transaction, clearing and closing calls straight to
 * the wrapped instance, while itself being both a SystemDb and a DoorDatabaseWrapper. The wrapped
 * database is the only real state, and callers reach it through realDatabase. Apart from that
 * forwarding, the wrapper builds a node event manager over the same database from the
 * constructor's callback, logger and name.
 */
package com.mineza.appconfigdb

import com.mineza.appconfigdb.daos.LearningSpaceConfigDao
import com.mineza.appconfigdb.daos.LearningSpaceInfoDao
import com.mineza.appconfigdb.daos.SystemConfigAuthDao
import com.mineza.appconfigdb.daos.SystemConfigDao
import com.mineza.door.DoorDatabaseWrapper
import com.mineza.door.log.DoorLogger
import com.mineza.door.message.DoorMessageCallback
import com.mineza.door.nodeevent.NodeEventManagerCommon
import com.mineza.door.nodeevent.NodeEventManagerJvm
import com.mineza.door.room.InvalidationTracker
import com.mineza.door.room.RoomDatabase
import kotlin.reflect.KClass

class SystemDb_DoorWrapper(private val _db: SystemDb, val nodeId: Long,
        private val messageCallback: DoorMessageCallback<SystemDb>, logger: DoorLogger,
        dbName: String): SystemDb(), DoorDatabaseWrapper<SystemDb> {
    /**
     * Built eagerly, so each wrapper construction also creates a NodeEventManagerJvm over the
     * wrapped database.
     */
    val nodeEventManager: NodeEventManagerCommon<SystemDb> = NodeEventManagerJvm(_db, messageCallback,
            logger, dbName)

    override val invalidationTracker: InvalidationTracker
            get() = _db.invalidationTracker

    val dbVersion: Int
            get() = 1

    /**
     * Describes the wrapped instance instead of returning the dbName constructor argument, which
     * goes only to the node event manager.
     */
    override val dbName: String
        get() = "DoorWrapper for [$_db]"

    override val realDatabase: RoomDatabase
        get() = _db

    override fun createAllTables(): List<String> {
        return _db.createAllTables()
    }

    override fun learningSpaceInfoDao(): LearningSpaceInfoDao {
        return _db.learningSpaceInfoDao()
    }

    override fun learningSpaceConfigDao(): LearningSpaceConfigDao {
        return _db.learningSpaceConfigDao()
    }

    override fun serverConfigDao(): SystemConfigDao {
        return _db.serverConfigDao()
    }

    override fun systemConfigAuthDao(): SystemConfigAuthDao {
        return _db.systemConfigAuthDao()
    }

    override fun clearAllTables() {
        _db.clearAllTables()
    }

    override fun runInTransaction(runnable: Runnable) {
        _db.runInTransaction(runnable)
    }

    /**
     * Maps a DAO class to its accessor: SystemConfigDao::class, for example, reaches
     * serverConfigDao(), and any other class throws IllegalArgumentException.
     */
    override fun <T : Any> getDaoByClass(daoClass: KClass<T>): T {
        @Suppress("UNCHECKED_CAST")
        return (when(daoClass) {
            LearningSpaceInfoDao::class -> learningSpaceInfoDao()
            LearningSpaceConfigDao::class -> learningSpaceConfigDao()
            SystemConfigDao::class -> serverConfigDao()
            SystemConfigAuthDao::class -> systemConfigAuthDao()
            else -> throw IllegalArgumentException("No such DAO on this DB")
        }) as T
    }

    override fun close() {
        _db.close()
    }
}
