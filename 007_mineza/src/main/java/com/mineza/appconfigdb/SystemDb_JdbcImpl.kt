/*
 * Builds the JDBC-backed system configuration database: four DAO objects are created lazily on
 * first access, and each receives this database. A RoomDatabaseJdbcImplHelper built in init holds
 * the data source, connection details and invalidation tracker, and the other members delegate to
 * it. Schema creation emits per-dialect CREATE statements chosen by the helper's dbType. Clearing
 * issues DELETE statements as one batch. The node-id auth cache is shared with the root database
 * when this instance is not itself the root.
 */
package com.mineza.appconfigdb

import com.mineza.appconfigdb.daos.LearningSpaceConfigDao
import com.mineza.appconfigdb.daos.LearningSpaceConfigDao_JdbcImpl
import com.mineza.appconfigdb.daos.LearningSpaceInfoDao
import com.mineza.appconfigdb.daos.LearningSpaceInfoDao_JdbcImpl
import com.mineza.appconfigdb.daos.SystemConfigAuthDao
import com.mineza.appconfigdb.daos.SystemConfigAuthDao_JdbcImpl
import com.mineza.appconfigdb.daos.SystemConfigDao
import com.mineza.appconfigdb.daos.SystemConfigDao_JdbcImpl
import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.ext.doorDatabaseMetadata
import com.mineza.door.ext.execSqlBatch
import com.mineza.door.ext.mutableLinkedListOf
import com.mineza.door.ext.nodeIdAuthCache
import com.mineza.door.ext.rootDatabase
import com.mineza.door.log.DoorLogger
import com.mineza.door.room.InvalidationTracker
import com.mineza.door.room.RoomDatabase
import com.mineza.door.room.RoomDatabaseJdbcImplHelper
import com.mineza.door.room.RoomJdbcImpl
import com.mineza.door.util.NodeIdAuthCache
import javax.sql.DataSource

/**
 * Jdbc implementation of SystemDb. It provides the DAO implementations and creates and clears
 * the tables using the statements below.
 */
@Suppress("LocalVariableName", "PropertyName")
class SystemDb_JdbcImpl(
    val doorJdbcSourceDatabase: RoomDatabase?,
    override val dataSource: DataSource,
    dbUrl: String,
    override val dbName: String,
    override val jdbcQueryTimeout: Int,
    jdbcDbType: Int,
    logger: DoorLogger
): SystemDb(), DoorDatabaseJdbc, RoomJdbcImpl {

    /**
     * Created on first use, so building the database does not instantiate DAOs that are never
     * requested; the same pattern holds for the other three DAO fields.
     */
    val _LearningSpaceInfoDao: LearningSpaceInfoDao_JdbcImpl by lazy {
        LearningSpaceInfoDao_JdbcImpl(this)
    }

    val _LearningSpaceConfigDao: LearningSpaceConfigDao_JdbcImpl by lazy {
        LearningSpaceConfigDao_JdbcImpl(this)
    }

    val _SystemConfigDao: SystemConfigDao_JdbcImpl by lazy {
        SystemConfigDao_JdbcImpl(this)
    }

    val _SystemConfigAuthDao: SystemConfigAuthDao_JdbcImpl by lazy {
        SystemConfigAuthDao_JdbcImpl(this)
    }

    /**
     * Only the root database creates its own cache; any other instance reuses the root's, so every
     * wrapper of one root sees the same node-id auth state.
     */
    override val realNodeIdAuthCache: NodeIdAuthCache by lazy {
        if(this == rootDatabase) {
            NodeIdAuthCache(this)
        }else {
            rootDatabase.nodeIdAuthCache
        }
    }

    /**
     * Keyed by the entity classes listed as replicated in SystemDb's metadata.
     */
    override val realPrimaryKeyManager: DoorPrimaryKeyManager by lazy {
        DoorPrimaryKeyManager(SystemDb::class.doorDatabaseMetadata().replicateEntities.keys)
    }

    /**
     * Assigned once in init; invalidationTracker and close both read it.
     */
    override val jdbcImplHelper: RoomDatabaseJdbcImplHelper

    /**
     * Matches the version row written into _doorwayinfo by createAllTables.
     */
    val dbVersion: Int
        get() = 1

    init {
        val allTables = this::class.doorDatabaseMetadata().allTables
        // One tracker covers every table in the metadata, so writes to any of them can be reported
        // to observers.
        val invalidationTracker = InvalidationTracker(*allTables.toTypedArray())

        jdbcImplHelper = RoomDatabaseJdbcImplHelper(dataSource, this, dbUrl, dbName, logger,
            allTables, invalidationTracker, jdbcDbType)
    }

    override val invalidationTracker: InvalidationTracker
        get() = jdbcImplHelper.invalidationTracker

    override fun createAllTables(): List<String> {
        val stmtList = mutableLinkedListOf<String>()
        // The helper's dbType picks the SQL dialect; a value other than 1 or 2 matches no branch,
        // and the returned list is empty.
        when(jdbcImplHelper.dbType){
            // SQLite
            1 -> {
                stmtList.add("CREATE TABLE IF NOT EXISTS _doorwayinfo (dbVersion int primary key, dbHash varchar(255))")
                // Records schema version 1 in the table created on the line above.
                stmtList.add("INSERT INTO _doorwayinfo VALUES (1, '')")
                stmtList.add("CREATE TABLE IF NOT EXISTS LearningSpaceInfo (  lsUid  INTEGER  PRIMARY KEY  NOT NULL , lsUrl  TEXT  NOT NULL , lsName  TEXT  NOT NULL , lsDescription  TEXT  NOT NULL , lsLastModified  INTEGER  NOT NULL , lsStored  INTEGER  NOT NULL )")
                stmtList.add("CREATE TABLE IF NOT EXISTS LearningSpaceConfig (  lscUid  INTEGER  PRIMARY KEY  NOT NULL , lscUrl  TEXT  NOT NULL , lscDbUrl  TEXT  NOT NULL , lscDbUsername  TEXT  NOT NULL , lscDbPassword  TEXT  NOT NULL )")
                stmtList.add("CREATE TABLE IF NOT EXISTS SystemConfig (  scUid  INTEGER  PRIMARY KEY  NOT NULL , scPasskeyRpId  TEXT  NOT NULL , scSystemBaseUrl  TEXT  NOT NULL , scNewPersonalAccountLsUrl  TEXT , scPresetLsUrl  TEXT , scLastModified  INTEGER  NOT NULL , scAdditionalConfig  TEXT  NOT NULL )")
                // Only this table has SQLite generate its key via AUTOINCREMENT; the other tables
                // declare a plain primary key with no generation.
                stmtList.add("CREATE TABLE IF NOT EXISTS SystemConfigAuth (  scaAuthType  INTEGER  NOT NULL , scaAuthId  TEXT  NOT NULL , scaAuthCredential  TEXT  NOT NULL , scaAuthSalt  TEXT , scaUid  INTEGER  PRIMARY KEY  AUTOINCREMENT  NOT NULL )")

            }
            // PostgreSQL
            2 -> {
                stmtList.add("CREATE TABLE IF NOT EXISTS _doorwayinfo (dbVersion int primary key, dbHash varchar(255))")
                stmtList.add("INSERT INTO _doorwayinfo VALUES (1, '')")
                stmtList.add("CREATE TABLE IF NOT EXISTS LearningSpaceInfo (  lsUid  BIGINT  PRIMARY KEY  NOT NULL , lsUrl  TEXT  NOT NULL , lsName  TEXT  NOT NULL , lsDescription  TEXT  NOT NULL , lsLastModified  BIGINT  NOT NULL , lsStored  BIGINT  NOT NULL )")
                stmtList.add("CREATE TABLE IF NOT EXISTS LearningSpaceConfig (  lscUid  BIGINT  PRIMARY KEY  NOT NULL , lscUrl  TEXT  NOT NULL , lscDbUrl  TEXT  NOT NULL , lscDbUsername  TEXT  NOT NULL , lscDbPassword  TEXT  NOT NULL )")
                stmtList.add("CREATE TABLE IF NOT EXISTS SystemConfig (  scUid  BIGINT  PRIMARY KEY  NOT NULL , scPasskeyRpId  TEXT  NOT NULL , scSystemBaseUrl  TEXT  NOT NULL , scNewPersonalAccountLsUrl  TEXT , scPresetLsUrl  TEXT , scLastModified  BIGINT  NOT NULL , scAdditionalConfig  TEXT  NOT NULL )")
                // BIGSERIAL is the PostgreSQL counterpart of the SQLite AUTOINCREMENT key, and the
                // other integer ids and timestamps use BIGINT in place of INTEGER.
                stmtList.add("CREATE TABLE IF NOT EXISTS SystemConfigAuth (  scaAuthType  INTEGER  NOT NULL , scaAuthId  TEXT  NOT NULL , scaAuthCredential  TEXT  NOT NULL , scaAuthSalt  TEXT , scaUid  BIGSERIAL  PRIMARY KEY  NOT NULL )")

            }
        }

        return stmtList
    }

    /**
     * Removes rows but keeps the table definitions; _doorwayinfo is not listed, so the version row
     * survives.
     */
    fun makeClearAllTablesSql(): List<String>{
        val stmtList = mutableListOf<String>()

        stmtList.add("DELETE FROM LearningSpaceInfo")

        stmtList.add("DELETE FROM LearningSpaceConfig")

        stmtList.add("DELETE FROM SystemConfig")

        stmtList.add("DELETE FROM SystemConfigAuth")

        return stmtList
    }

    override fun clearAllTables() {
        // Sends all four DELETE statements through execSqlBatch in one call.
        execSqlBatch(*(makeClearAllTablesSql().toTypedArray()))
    }

    override fun learningSpaceInfoDao(): LearningSpaceInfoDao {
        // Upcasts the lazily built implementation to its interface type.
        return _LearningSpaceInfoDao as LearningSpaceInfoDao
    }

    override fun learningSpaceConfigDao(): LearningSpaceConfigDao {
        return _LearningSpaceConfigDao as LearningSpaceConfigDao
    }

    override fun serverConfigDao(): SystemConfigDao {
        return _SystemConfigDao as SystemConfigDao
    }

    override fun systemConfigAuthDao(): SystemConfigAuthDao {
        return _SystemConfigAuthDao as SystemConfigAuthDao
    }

    override fun close() {
        // Delegates shutdown to the helper that holds the data source and tracker.
        jdbcImplHelper.close()
    }


}
