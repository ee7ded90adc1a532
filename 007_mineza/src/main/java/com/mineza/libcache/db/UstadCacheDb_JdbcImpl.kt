/*
 * Implements UstadCacheDb on top of a JDBC DataSource. During construction it builds a
 * RoomDatabaseJdbcImplHelper, which holds the table list, the invalidation tracker and the
 * database type; invalidationTracker, createAllTables and close all go through it. Each of the
 * three DAO implementations is created on first access, is given this database, and is then
 * reused. createAllTables only builds DDL strings and leaves running them to the caller, while
 * clearAllTables runs its DELETE statements directly.
 */
package com.mineza.libcache.db

import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.ext.getNodeIdAuthCache
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.ext.doorDatabaseMetadata
import com.mineza.door.ext.execSqlBatch
import com.mineza.door.ext.mutableLinkedListOf
import com.mineza.door.log.DoorLogger
import com.mineza.door.room.InvalidationTracker
import com.mineza.door.room.RoomDatabase
import com.mineza.door.room.RoomDatabaseJdbcImplHelper
import com.mineza.door.room.RoomJdbcImpl
import com.mineza.door.util.NodeIdAuthCache
import com.mineza.libcache.db.dao.CacheEntryDao
import com.mineza.libcache.db.dao.CacheEntryDao_JdbcImpl
import com.mineza.libcache.db.dao.RequestedEntryDao
import com.mineza.libcache.db.dao.RequestedEntryDao_JdbcImpl
import com.mineza.libcache.db.dao.RetentionLockDao
import com.mineza.libcache.db.dao.RetentionLockDao_JdbcImpl
import javax.sql.DataSource

@Suppress("LocalVariableName", "REDUNDANT_PROJECTION_CAST", "REDUNDANT_ELSE_IN_WHEN", "RemoveRedundantQualifierName", "LibraryEntitiesShouldBePublic", "SpellCheckingInspection", "LocalVariableName", "TopLevelVisibilityModifier", "ClassName", "CanBeVal", "UnnecessaryVariable", "RemoveExplicitTypeArguments")
class UstadCacheDb_JdbcImpl(
    override val doorJdbcSourceDatabase: RoomDatabase?,
    override val dataSource: DataSource,
    dbUrl: String,
    override val dbName: String,
    override val jdbcQueryTimeout: Int,
    jdbcDbType: Int,
    logger: DoorLogger
) : UstadCacheDb(), DoorDatabaseJdbc, RoomJdbcImpl {

    override val dbVersion: Int
        get() = 9

    /**
     * Runs during property initialisation and reads the table names from the runtime class's
     * metadata. The same list names the helper's tables and seeds the InvalidationTracker, so
     * every table gets an invalidation entry.
     */
    override val jdbcImplHelper = let {
                    val allTables = this::class.doorDatabaseMetadata().allTables
            RoomDatabaseJdbcImplHelper(
                    dataSource = dataSource,
                    roomDatabase = this,
                    dbUrl = dbUrl,
                    dbName = dbName,
                    logger = logger,
                    allTableNames = allTables,
                    invalidationTracker = InvalidationTracker(*allTables.toTypedArray()),
                    jdbcDbType = jdbcDbType
            )
    }


    /**
     * Created on first use. A root database owns its own NodeIdAuthCache; any other instance
     * reuses the cache held by its root, so all databases under one root share a single cache.
     */
    override val realNodeIdAuthCache: NodeIdAuthCache by lazy {
            if(this == this.getRootDatabase()) {
                    NodeIdAuthCache(this)
            }else {
                    this.getRootDatabase().getNodeIdAuthCache()
            }
    }

    /**
     * Built from the keys of the replicated entities in UstadCacheDb's metadata, looked up on the
     * declared class and not on this::class.
     */
    override val realPrimaryKeyManager: DoorPrimaryKeyManager by lazy {
        DoorPrimaryKeyManager(UstadCacheDb::class.doorDatabaseMetadata().replicateEntities.keys)
    }



    /**
     * The lazy delegate creates the DAO once. After that, both this property and cacheEntryDao
     * return the same instance; the other two DAOs follow the same pattern.
     */
    val _CacheEntryDao: CacheEntryDao_JdbcImpl by lazy {
        CacheEntryDao_JdbcImpl(this)
    }

    override val cacheEntryDao: CacheEntryDao
        get() = _CacheEntryDao


    val _RequestedEntryDao: RequestedEntryDao_JdbcImpl by lazy {
        RequestedEntryDao_JdbcImpl(this)
    }

    override val requestedEntryDao: RequestedEntryDao
        get() = _RequestedEntryDao


    val _RetentionLockDao: RetentionLockDao_JdbcImpl by lazy {
        RetentionLockDao_JdbcImpl(this)
    }

    override val retentionLockDao: RetentionLockDao
        get() = _RetentionLockDao


    /**
     * Returns the tracker the helper built over all tables, not a separate instance.
     */
    override val invalidationTracker: InvalidationTracker
        get() = jdbcImplHelper.invalidationTracker

    /**
     * Picks a statement set by the helper's dbType. Any value other than 1 or 2 returns an empty
     * list. In each branch the _doorwayinfo table is created and given its row first, and every
     * table comes before its index, because CREATE INDEX needs the table to exist.
     */
    override fun createAllTables(): List<String>  {
        val _stmtList = mutableLinkedListOf<String>()
        when(jdbcImplHelper.dbType) {
        1 -> {
        _stmtList.add("CREATE TABLE IF NOT EXISTS _doorwayinfo (dbVersion int primary key, dbHash varchar(255))")
        // The stored version 9 matches dbVersion above.
        _stmtList.add("INSERT INTO _doorwayinfo VALUES (9, '')")
        _stmtList.add("CREATE TABLE IF NOT EXISTS CacheEntry (  key  TEXT  PRIMARY KEY  NOT NULL , url  TEXT  NOT NULL , message  TEXT  NOT NULL , statusCode  INTEGER  NOT NULL , cacheFlags  INTEGER  NOT NULL , method  INTEGER  NOT NULL , lastAccessed  INTEGER  NOT NULL , lastValidated  INTEGER  NOT NULL , integrity  TEXT , responseHeaders  TEXT  NOT NULL , storageUri  TEXT  NOT NULL , storageSize  INTEGER  NOT NULL , uncompressedSize  INTEGER  NOT NULL  DEFAULT 0 )")
        _stmtList.add("CREATE INDEX idx_lastAccessed ON CacheEntry (lastAccessed)")
        _stmtList.add("CREATE TABLE IF NOT EXISTS RequestedEntry (  requestSha256  TEXT  NOT NULL , requestedKey  TEXT  NOT NULL , batchId  INTEGER  NOT NULL , id  INTEGER  PRIMARY KEY  AUTOINCREMENT  NOT NULL )")
        _stmtList.add("CREATE TABLE IF NOT EXISTS RetentionLock (  lockKey  TEXT  NOT NULL , lockRemark  TEXT  NOT NULL , lockId  INTEGER  PRIMARY KEY  AUTOINCREMENT  NOT NULL )")
        _stmtList.add("CREATE INDEX idx_lockKey ON RetentionLock (lockKey)")
        }
        2 -> {
        _stmtList.add("CREATE TABLE IF NOT EXISTS _doorwayinfo (dbVersion int primary key, dbHash varchar(255))")
        _stmtList.add("INSERT INTO _doorwayinfo VALUES (9, '')")
        // This branch declares the timestamp and size columns as BIGINT, where branch 1 declares
        // them as INTEGER.
        _stmtList.add("CREATE TABLE IF NOT EXISTS CacheEntry (  key  TEXT  PRIMARY KEY  NOT NULL , url  TEXT  NOT NULL , message  TEXT  NOT NULL , statusCode  INTEGER  NOT NULL , cacheFlags  INTEGER  NOT NULL , method  INTEGER  NOT NULL , lastAccessed  BIGINT  NOT NULL , lastValidated  BIGINT  NOT NULL , integrity  TEXT , responseHeaders  TEXT  NOT NULL , storageUri  TEXT  NOT NULL , storageSize  BIGINT  NOT NULL , uncompressedSize  BIGINT  NOT NULL  DEFAULT 0 )")
        _stmtList.add("CREATE INDEX idx_lastAccessed ON CacheEntry (lastAccessed)")
        // Keys come from SERIAL and BIGSERIAL here instead of INTEGER AUTOINCREMENT, so the
        // database assigns ids when inserts leave them out.
        _stmtList.add("CREATE TABLE IF NOT EXISTS RequestedEntry (  requestSha256  TEXT  NOT NULL , requestedKey  TEXT  NOT NULL , batchId  INTEGER  NOT NULL , id  SERIAL  PRIMARY KEY  NOT NULL )")
        _stmtList.add("CREATE TABLE IF NOT EXISTS RetentionLock (  lockKey  TEXT  NOT NULL , lockRemark  TEXT  NOT NULL , lockId  BIGSERIAL  PRIMARY KEY  NOT NULL )")
        _stmtList.add("CREATE INDEX idx_lockKey ON RetentionLock (lockKey)")
        }
        else -> { /* Unknown DB Type do nothing */ }
        }
        return _stmtList
    }



    /**
     * Only the three data tables are emptied; _doorwayinfo is left alone, so the stored version
     * row survives a clear. The method is public, so callers can get the statements without
     * running them.
     */
    fun makeClearAllTablesSql(): List<String> {
        val _stmtList = mutableListOf<String>()
        _stmtList.add("DELETE FROM CacheEntry")
        _stmtList.add("DELETE FROM RequestedEntry")
        _stmtList.add("DELETE FROM RetentionLock")
        return _stmtList
    }



    override fun clearAllTables() {
        // Spreads the list into the vararg batch call, so all three deletes run in one batch.
        execSqlBatch(*makeClearAllTablesSql().toTypedArray())
    }

    override fun close()  {
        // Closing goes through the helper, which was given the DataSource.
        jdbcImplHelper.close()
    }
}
