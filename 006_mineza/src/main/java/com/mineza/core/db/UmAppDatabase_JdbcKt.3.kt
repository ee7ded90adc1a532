/*
 * Builds the JDBC form of the app database: the constructor takes a DataSource, query timeout,
 * replication and invalidation helpers, and three Lazy delegates for services that are only built
 * when first read. Each DAO is a lazily created JDBC class built from the same DataSource and this
 * database instance. A public backing field holds each DAO, and an override exposes it under the
 * abstract DAO type that UmAppDatabase declares. No DAO is built at construction time, so a DAO
 * that is never read never opens anything through the DataSource.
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
import com.mineza.core.db.dao.EntityRoleDao_JdbcKt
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
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.ScrapeQueueItemDao_JdbcKt
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.DoorUri
import com.mineza.door.IncomingReplicationListenerHelper
import com.mineza.door.attachments.AttachmentFilter
import com.mineza.door.replication.ReplicationNotificationDispatcher
import com.mineza.door.util.DoorInvalidationTracker
import com.mineza.door.util.NodeIdAuthCache
import com.mineza.door.util.TransactionDepthCounter
import javax.sql.DataSource
import kotlin.Lazy

/**
 * JDBC-backed implementation of [UmAppDatabase]. DAOs are created lazily over
 * the given [DataSource].
 */
class UmAppDatabase_JdbcKt(
        override val doorJdbcSourceDatabase: DoorDatabase?,
        override val dataSource: DataSource,
        override val dbName: String,
        override val realAttachmentStorageUri: DoorUri?,
        override val realAttachmentFilters: List<AttachmentFilter>,
        override val jdbcQueryTimeout: Int,
        override val transactionDepthCounter: TransactionDepthCounter,
        override val invalidationTracker: DoorInvalidationTracker,
        override val realIncomingReplicationListenerHelper: IncomingReplicationListenerHelper,
        realReplicationNotificationDispatcherDelegate: Lazy<ReplicationNotificationDispatcher>,
        realNodeIdAuthCacheDelegate: Lazy<NodeIdAuthCache>,
        realPrimaryKeyManagerDelegate: Lazy<DoorPrimaryKeyManager>) : UmAppDatabase(), DoorDatabaseJdbc {

    /**
     * A getter with no backing field, so every read returns the same fixed value and nothing can
     * change it at runtime.
     */
    override val dbVersion: Int
        get() = 106

    /**
     * Delegates to the Lazy supplied by the caller, so the dispatcher is created on first read,
     * not during construction; how concurrent first reads behave depends on how the caller built
     * that Lazy.
     */
    override val realReplicationNotificationDispatcher: ReplicationNotificationDispatcher by realReplicationNotificationDispatcherDelegate

    /**
     * Works the same way as the dispatcher above: the first read triggers the supplied Lazy, and
     * later reads return its cached value.
     */
    override val realNodeIdAuthCache: NodeIdAuthCache by realNodeIdAuthCacheDelegate

    /**
     * Also backed by a caller-supplied Lazy, so the key manager exists only once something reads
     * this property.
     */
    override val realPrimaryKeyManager: DoorPrimaryKeyManager by realPrimaryKeyManagerDelegate

    /**
     * Kotlin's lazy defaults to synchronized mode, so the constructor runs once even if threads
     * race on first access, and every later read returns that one instance; passing this hands the
     * DAO its owning database, which is fully constructed by the time any lazy block runs.
     */
    val _NetworkNodeDao: NetworkNodeDao_JdbcKt by lazy { NetworkNodeDao_JdbcKt(dataSource, this) }

    /**
     * Reads the lazy backing field on each call, so repeated calls return the same
     * NetworkNodeDao_JdbcKt object typed as the abstract DAO.
     */
    override val networkNodeDao: NetworkNodeDao
        get() = _NetworkNodeDao

    /**
     * Built on first read with the shared DataSource; later reads of personDao or _PersonDao
     * return this one instance.
     */
    val _PersonDao: PersonDao_JdbcKt by lazy { PersonDao_JdbcKt(dataSource, this) }

    override val personDao: PersonDao
        get() = _PersonDao

    /**
     * Like every DAO field here, the first read of either this field or its override triggers the
     * build, because the override just reads this field.
     */
    val _ClazzDao: ClazzDao_JdbcKt by lazy { ClazzDao_JdbcKt(dataSource, this) }

    override val clazzDao: ClazzDao
        get() = _ClazzDao

    /**
     * Built on first read and then cached for the life of this database object.
     */
    val _CourseBlockDao: CourseBlockDao_JdbcKt by lazy { CourseBlockDao_JdbcKt(dataSource, this) }

    override val courseBlockDao: CourseBlockDao
        get() = _CourseBlockDao

    /**
     * Built lazily from the same DataSource, so all DAOs draw connections from one pool-like
     * source.
     */
    val _CourseTerminologyDao: CourseTerminologyDao_JdbcKt by lazy { CourseTerminologyDao_JdbcKt(dataSource, this) }

    override val courseTerminologyDao: CourseTerminologyDao
        get() = _CourseTerminologyDao

    val _CourseGroupSetDao: CourseGroupSetDao_JdbcKt by lazy { CourseGroupSetDao_JdbcKt(dataSource, this) }

    override val courseGroupSetDao: CourseGroupSetDao
        get() = _CourseGroupSetDao

    /**
     * Built once on first access; concurrent first reads still produce a single instance.
     */
    val _CourseGroupMemberDao: CourseGroupMemberDao_JdbcKt by lazy { CourseGroupMemberDao_JdbcKt(dataSource, this) }

    override val courseGroupMemberDao: CourseGroupMemberDao
        get() = _CourseGroupMemberDao

    /**
     * Built on first read; the override below hides the JDBC type from callers that use the
     * abstract property.
     */
    val _ClazzEnrolmentDao: ClazzEnrolmentDao_JdbcKt by lazy { ClazzEnrolmentDao_JdbcKt(dataSource, this) }

    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get() = _ClazzEnrolmentDao

    val _LeavingReasonDao: LeavingReasonDao_JdbcKt by lazy { LeavingReasonDao_JdbcKt(dataSource, this) }

    override val leavingReasonDao: LeavingReasonDao
        get() = _LeavingReasonDao

    /**
     * Built lazily with the shared DataSource and a reference back to this database.
     */
    val _ContentEntryDao: ContentEntryDao_JdbcKt by lazy { ContentEntryDao_JdbcKt(dataSource, this) }

    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    /**
     * Built on first read and cached; the override below exposes it under the abstract join DAO
     * type.
     */
    val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao_JdbcKt by lazy { ContentEntryContentCategoryJoinDao_JdbcKt(dataSource, this) }

    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _ContentEntryContentCategoryJoinDao

    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao_JdbcKt by lazy { ContentEntryParentChildJoinDao_JdbcKt(dataSource, this) }

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    /**
     * Built lazily and returned unchanged on every later access.
     */
    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao_JdbcKt by lazy { ContentEntryRelatedEntryJoinDao_JdbcKt(dataSource, this) }

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    val _ClazzContentJoinDao: ClazzContentJoinDao_JdbcKt by lazy { ClazzContentJoinDao_JdbcKt(dataSource, this) }

    override val clazzContentJoinDao: ClazzContentJoinDao
        get() = _ClazzContentJoinDao

    /**
     * Built on first read from the shared DataSource and this database.
     */
    val _ContentCategorySchemaDao: ContentCategorySchemaDao_JdbcKt by lazy { ContentCategorySchemaDao_JdbcKt(dataSource, this) }

    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _ContentCategorySchemaDao

    val _ContentCategoryDao: ContentCategoryDao_JdbcKt by lazy { ContentCategoryDao_JdbcKt(dataSource, this) }

    override val contentCategoryDao: ContentCategoryDao
        get() = _ContentCategoryDao

    /**
     * Built once on first access; both this field and languageDao yield the same object.
     */
    val _LanguageDao: LanguageDao_JdbcKt by lazy { LanguageDao_JdbcKt(dataSource, this) }

    override val languageDao: LanguageDao
        get() = _LanguageDao

    val _LanguageVariantDao: LanguageVariantDao_JdbcKt by lazy { LanguageVariantDao_JdbcKt(dataSource, this) }

    override val languageVariantDao: LanguageVariantDao
        get() = _LanguageVariantDao

    /**
     * Built lazily and cached like the other DAO fields.
     */
    val _ScrapeQueueItemDao: ScrapeQueueItemDao_JdbcKt by lazy { ScrapeQueueItemDao_JdbcKt(dataSource, this) }

    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get() = _ScrapeQueueItemDao

    /**
     * Built on first read with the same DataSource and owning database as every other DAO here.
     */
    val _PersonAuthDao: PersonAuthDao_JdbcKt by lazy { PersonAuthDao_JdbcKt(dataSource, this) }

    override val personAuthDao: PersonAuthDao
        get() = _PersonAuthDao

    val _PersonGroupDao: PersonGroupDao_JdbcKt by lazy { PersonGroupDao_JdbcKt(dataSource, this) }

    override val personGroupDao: PersonGroupDao
        get() = _PersonGroupDao

    /**
     * Built once on first read and then returned unchanged.
     */
    val _PersonGroupMemberDao: PersonGroupMemberDao_JdbcKt by lazy { PersonGroupMemberDao_JdbcKt(dataSource, this) }

    override val personGroupMemberDao: PersonGroupMemberDao
        get() = _PersonGroupMemberDao

    /**
     * Built lazily like the other DAO fields, but no override in this class returns it, so callers
     * read it directly and get the concrete EntityRoleDao_JdbcKt type.
     */
    val _EntityRoleDao: EntityRoleDao_JdbcKt by lazy { EntityRoleDao_JdbcKt(dataSource, this) }

}
