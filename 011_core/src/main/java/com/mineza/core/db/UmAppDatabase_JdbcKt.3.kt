/*
 * Adapts a JDBC DataSource and its settings to the UmAppDatabase contract, so the rest of the
 * program can reach every table's DAO and the replication, authentication-cache and key-manager
 * helpers through one object. Each DAO is exposed twice: an overriding property typed to the
 * abstract DAO, whose getter forwards to a public lazily built property typed to the JDBC-specific
 * class. Every DAO and helper is constructed with this database instance as its argument. Lazy
 * members are built on first read and then reused for the life of the object.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzContentJoinDao
import com.mineza.core.db.dao.ClazzContentJoinDao_JdbcKt
import com.mineza.core.db.dao.ClazzDao
import com.mineza.core.db.dao.ClazzDao_JdbcKt
import com.mineza.core.db.dao.ClazzEnrolmentDao
import com.mineza.core.db.dao.ClazzEnrolmentDao_JdbcKt
import com.mineza.core.db.dao.ContentCategoryDao
import com.mineza.core.db.dao.ContentCategoryDao_JdbcKt
import com.mineza.core.db.dao.ContentCategorySchemaDao
import com.mineza.core.db.dao.ContentCategorySchemaDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryDao
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_JdbcKt
import com.mineza.core.db.dao.CourseBlockDao
import com.mineza.core.db.dao.CourseBlockDao_JdbcKt
import com.mineza.core.db.dao.CourseGroupMemberDao
import com.mineza.core.db.dao.CourseGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.CourseGroupSetDao
import com.mineza.core.db.dao.CourseGroupSetDao_JdbcKt
import com.mineza.core.db.dao.CourseTerminologyDao
import com.mineza.core.db.dao.CourseTerminologyDao_JdbcKt
import com.mineza.core.db.dao.LanguageDao
import com.mineza.core.db.dao.LanguageDao_JdbcKt
import com.mineza.core.db.dao.LanguageVariantDao
import com.mineza.core.db.dao.LanguageVariantDao_JdbcKt
import com.mineza.core.db.dao.LeavingReasonDao
import com.mineza.core.db.dao.LeavingReasonDao_JdbcKt
import com.mineza.core.db.dao.NetworkNodeDao
import com.mineza.core.db.dao.NetworkNodeDao_JdbcKt
import com.mineza.core.db.dao.PersonAuthDao
import com.mineza.core.db.dao.PersonAuthDao_JdbcKt
import com.mineza.core.db.dao.PersonDao
import com.mineza.core.db.dao.PersonDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupDao
import com.mineza.core.db.dao.PersonGroupDao_JdbcKt
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.ScrapeQueueItemDao_JdbcKt
import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.DoorUri
import com.mineza.door.IncomingReplicationListenerHelper
import com.mineza.door.attachments.AttachmentFilter
import com.mineza.door.replication.ReplicationNotificationDispatcher
import com.mineza.door.room.RoomDatabase
import com.mineza.door.room.RoomDatabaseJdbcImplHelper
import com.mineza.door.room.RoomJdbcImpl
import com.mineza.door.util.NodeIdAuthCache
import javax.sql.DataSource

/**
 * JDBC implementation of UmAppDatabase. Exposes the database's JDBC source, settings,
 * replication helpers and the lazily created DAO accessors.
 */
class UmAppDatabase_JdbcKt(
    override val doorJdbcSourceDatabase: RoomDatabase?,
    override val dataSource: DataSource,
    override val dbName: String,
    attachmentStorageUri: DoorUri?,
    override val realAttachmentFilters: List<AttachmentFilter>,
    override val jdbcQueryTimeout: Int,
) : UmAppDatabase(), DoorDatabaseJdbc, RoomJdbcImpl {

    /**
     * Custom getter returning a literal, so every read yields the same fixed number regardless of
     * what the connected DataSource actually contains.
     */
    override val dbVersion: Int
        get() = 107

    /**
     * Kotlin runs property initializers in declaration order, so this helper receives this
     * instance before any property declared below it is assigned. Moving it, or making it depend
     * on later fields during its own construction, changes what it can see.
     */
    override val jdbcImplHelper: RoomDatabaseJdbcImplHelper = RoomDatabaseJdbcImplHelper(this)

    /**
     * The constructor parameter is not declared as a property, so this field is the only place the
     * attachment location is kept after construction. Null is passed through unchanged.
     */
    override val realAttachmentStorageUri: DoorUri? = attachmentStorageUri

    /**
     * Built on first access with Kotlin's default synchronized lazy, so concurrent first reads
     * still yield a single dispatcher shared by all later callers.
     */
    override val realReplicationNotificationDispatcher: ReplicationNotificationDispatcher by
            lazy { ReplicationNotificationDispatcher(this) }

    /**
     * Unlike the neighbouring helpers, this one is created eagerly while the constructor runs, so
     * it exists even if never read.
     */
    override val realIncomingReplicationListenerHelper: IncomingReplicationListenerHelper =
        IncomingReplicationListenerHelper(this)

    /**
     * Lazily created once and cached; every caller shares the same cache instance.
     */
    override val realNodeIdAuthCache: NodeIdAuthCache by lazy { NodeIdAuthCache(this) }

    /**
     * One shared key manager per database object, created on first use rather than at
     * construction.
     */
    override val realPrimaryKeyManager: DoorPrimaryKeyManager by lazy { DoorPrimaryKeyManager(this) }

    /**
     * Callers typed against UmAppDatabase see only the abstract DAO; the getter re-reads the lazy
     * backing property each time but always returns the same cached instance.
     */
    override val networkNodeDao: NetworkNodeDao
        get() = _NetworkNodeDao

    /**
     * Public and typed to the concrete JDBC class, so code holding this implementation can reach
     * members beyond the abstract DAO. The instance is created on first read of either this
     * property or networkNodeDao.
     */
    val _NetworkNodeDao: NetworkNodeDao_JdbcKt by lazy { NetworkNodeDao_JdbcKt(this) }

    override val personDao: PersonDao
        get() = _PersonDao

    /**
     * Same forwarding pattern as the network node DAO: one instance, created lazily and shared by
     * both accessors.
     */
    val _PersonDao: PersonDao_JdbcKt by lazy { PersonDao_JdbcKt(this) }

    override val clazzDao: ClazzDao
        get() = _ClazzDao

    val _ClazzDao: ClazzDao_JdbcKt by lazy { ClazzDao_JdbcKt(this) }

    override val courseBlockDao: CourseBlockDao
        get() = _CourseBlockDao

    val _CourseBlockDao: CourseBlockDao_JdbcKt by lazy { CourseBlockDao_JdbcKt(this) }

    override val courseTerminologyDao: CourseTerminologyDao
        get() = _CourseTerminologyDao

    val _CourseTerminologyDao: CourseTerminologyDao_JdbcKt by lazy { CourseTerminologyDao_JdbcKt(this) }

    override val courseGroupSetDao: CourseGroupSetDao
        get() = _CourseGroupSetDao

    val _CourseGroupSetDao: CourseGroupSetDao_JdbcKt by lazy { CourseGroupSetDao_JdbcKt(this) }

    override val courseGroupMemberDao: CourseGroupMemberDao
        get() = _CourseGroupMemberDao

    val _CourseGroupMemberDao: CourseGroupMemberDao_JdbcKt by lazy { CourseGroupMemberDao_JdbcKt(this) }

    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get() = _ClazzEnrolmentDao

    val _ClazzEnrolmentDao: ClazzEnrolmentDao_JdbcKt by lazy { ClazzEnrolmentDao_JdbcKt(this) }

    override val leavingReasonDao: LeavingReasonDao
        get() = _LeavingReasonDao

    val _LeavingReasonDao: LeavingReasonDao_JdbcKt by lazy { LeavingReasonDao_JdbcKt(this) }

    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    /**
     * Initialising one DAO never forces another, so reading contentEntryDao leaves the join DAOs
     * below unbuilt until they are read.
     */
    val _ContentEntryDao: ContentEntryDao_JdbcKt by lazy { ContentEntryDao_JdbcKt(this) }

    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _ContentEntryContentCategoryJoinDao

    /**
     * Each join DAO gets its own lazy instance; none is shared with ContentEntryDao_JdbcKt even
     * though both receive the same database object.
     */
    val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao_JdbcKt by lazy { ContentEntryContentCategoryJoinDao_JdbcKt(this) }

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao_JdbcKt by lazy { ContentEntryParentChildJoinDao_JdbcKt(this) }

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao_JdbcKt by lazy { ContentEntryRelatedEntryJoinDao_JdbcKt(this) }

    override val clazzContentJoinDao: ClazzContentJoinDao
        get() = _ClazzContentJoinDao

    val _ClazzContentJoinDao: ClazzContentJoinDao_JdbcKt by lazy { ClazzContentJoinDao_JdbcKt(this) }

    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _ContentCategorySchemaDao

    val _ContentCategorySchemaDao: ContentCategorySchemaDao_JdbcKt by lazy { ContentCategorySchemaDao_JdbcKt(this) }

    override val contentCategoryDao: ContentCategoryDao
        get() = _ContentCategoryDao

    val _ContentCategoryDao: ContentCategoryDao_JdbcKt by lazy { ContentCategoryDao_JdbcKt(this) }

    override val languageDao: LanguageDao
        get() = _LanguageDao

    val _LanguageDao: LanguageDao_JdbcKt by lazy { LanguageDao_JdbcKt(this) }

    override val languageVariantDao: LanguageVariantDao
        get() = _LanguageVariantDao

    val _LanguageVariantDao: LanguageVariantDao_JdbcKt by lazy { LanguageVariantDao_JdbcKt(this) }

    /**
     * The interface property and its backing field must name the same DAO pair; pointing a getter
     * at a different backing field would still compile only if the types happen to match.
     */
    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get() = _ScrapeQueueItemDao

    val _ScrapeQueueItemDao: ScrapeQueueItemDao_JdbcKt by lazy { ScrapeQueueItemDao_JdbcKt(this) }

    override val personAuthDao: PersonAuthDao
        get() = _PersonAuthDao

    val _PersonAuthDao: PersonAuthDao_JdbcKt by lazy { PersonAuthDao_JdbcKt(this) }

    override val personGroupDao: PersonGroupDao
        get() = _PersonGroupDao

    /**
     * Last DAO pair; a DAO added to UmAppDatabase needs both an override here and its own lazy
     * backing property to keep the pattern consistent.
     */
    val _PersonGroupDao: PersonGroupDao_JdbcKt by lazy { PersonGroupDao_JdbcKt(this) }
}
