/*
 * Provides JDBC-backed DAO objects for UmAppDatabase over a DataSource that is passed straight to
 * the base class. Each DAO is a concrete JDBC class held in a lazily initialised field and then
 * exposed through an overriding property typed as its DAO interface. Callers therefore work only
 * with interfaces, while every database object keeps one shared instance of each DAO. Nothing is
 * built at construction: a DAO is created the first time either its field or its interface
 * property is read, and it receives this database object. The class also reports a fixed schema
 * version and the master flag given at construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AccessTokenDao
import com.mineza.core.db.dao.AccessTokenDao_JdbcKt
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
import com.mineza.core.db.dao.DownloadJobDao
import com.mineza.core.db.dao.DownloadJobDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemDao
import com.mineza.core.db.dao.DownloadJobItemDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemHistoryDao
import com.mineza.core.db.dao.DownloadJobItemHistoryDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao_JdbcKt
import com.mineza.core.db.dao.EntityRoleDao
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
import com.mineza.core.db.dao.PersonPictureDao_JdbcKt
import com.mineza.core.db.dao.RoleDao
import com.mineza.core.db.dao.RoleDao_JdbcKt
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.ScrapeQueueItemDao_JdbcKt

import javax.sql.DataSource

/**
 * JDBC implementation of UmAppDatabase. Each DAO implementation is created
 * lazily on first access.
 */
class UmAppDatabase_JdbcKt(source: DataSource, override val master: Boolean = false) : UmAppDatabase(source) {

    /**
     * The getter returns the same constant on every call and reads no state from the DataSource,
     * so the reported version changes only when this number is edited.
     */
    override val dbVersion: Int
        get() = 179

    /**
     * Kotlin's default lazy delegate is synchronized, so concurrent first reads still build
     * exactly one NetworkNodeDao_JdbcKt. Building it on first read, rather than in the
     * constructor, means the DAO is handed a fully constructed database object. The same pattern
     * and reasoning apply to every underscore field below.
     */
    val _NetworkNodeDao: NetworkNodeDao_JdbcKt by lazy { NetworkNodeDao_JdbcKt(this) }

    /**
     * The download-related DAOs in this group are created independently of each other. Reading one
     * of them does not create the others, so a caller that only uses download jobs never builds
     * the item, join or history DAOs.
     */
    val _DownloadJobDao: DownloadJobDao_JdbcKt by lazy { DownloadJobDao_JdbcKt(this) }

    val _DownloadJobItemDao: DownloadJobItemDao_JdbcKt by lazy { DownloadJobItemDao_JdbcKt(this) }

    val _DownloadJobItemParentChildJoinDao: DownloadJobItemParentChildJoinDao_JdbcKt by lazy { DownloadJobItemParentChildJoinDao_JdbcKt(this) }

    val _DownloadJobItemHistoryDao: DownloadJobItemHistoryDao_JdbcKt by lazy { DownloadJobItemHistoryDao_JdbcKt(this) }

    /**
     * Like every field here, this one is typed as the concrete JDBC class rather than the
     * interface. Code that reads the underscore field directly can reach members of
     * PersonDao_JdbcKt that the personDao property, being typed as PersonDao, does not expose.
     */
    val _PersonDao: PersonDao_JdbcKt by lazy { PersonDao_JdbcKt(this) }

    val _ClazzDao: ClazzDao_JdbcKt by lazy { ClazzDao_JdbcKt(this) }

    val _ClazzEnrolmentDao: ClazzEnrolmentDao_JdbcKt by lazy { ClazzEnrolmentDao_JdbcKt(this) }

    val _LeavingReasonDao: LeavingReasonDao_JdbcKt by lazy { LeavingReasonDao_JdbcKt(this) }

    val _ContentEntryDao: ContentEntryDao_JdbcKt by lazy { ContentEntryDao_JdbcKt(this) }

    val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao_JdbcKt by lazy { ContentEntryContentCategoryJoinDao_JdbcKt(this) }

    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao_JdbcKt by lazy { ContentEntryParentChildJoinDao_JdbcKt(this) }

    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao_JdbcKt by lazy { ContentEntryRelatedEntryJoinDao_JdbcKt(this) }

    val _ClazzContentJoinDao: ClazzContentJoinDao_JdbcKt by lazy { ClazzContentJoinDao_JdbcKt(this) }

    val _ContentCategorySchemaDao: ContentCategorySchemaDao_JdbcKt by lazy { ContentCategorySchemaDao_JdbcKt(this) }

    val _ContentCategoryDao: ContentCategoryDao_JdbcKt by lazy { ContentCategoryDao_JdbcKt(this) }

    val _LanguageDao: LanguageDao_JdbcKt by lazy { LanguageDao_JdbcKt(this) }

    val _LanguageVariantDao: LanguageVariantDao_JdbcKt by lazy { LanguageVariantDao_JdbcKt(this) }

    val _ScrapeQueueItemDao: ScrapeQueueItemDao_JdbcKt by lazy { ScrapeQueueItemDao_JdbcKt(this) }

    val _PersonAuthDao: PersonAuthDao_JdbcKt by lazy { PersonAuthDao_JdbcKt(this) }

    val _AccessTokenDao: AccessTokenDao_JdbcKt by lazy { AccessTokenDao_JdbcKt(this) }

    val _RoleDao: RoleDao_JdbcKt by lazy { RoleDao_JdbcKt(this) }

    val _PersonGroupDao: PersonGroupDao_JdbcKt by lazy { PersonGroupDao_JdbcKt(this) }

    val _PersonGroupMemberDao: PersonGroupMemberDao_JdbcKt by lazy { PersonGroupMemberDao_JdbcKt(this) }

    val _EntityRoleDao: EntityRoleDao_JdbcKt by lazy { EntityRoleDao_JdbcKt(this) }

    /**
     * This is the only lazily built DAO in the class without a matching interface-typed property
     * here. Within this class it is reachable only through this field, as the concrete
     * PersonPictureDao_JdbcKt type.
     */
    val _PersonPictureDao: PersonPictureDao_JdbcKt by lazy { PersonPictureDao_JdbcKt(this) }

    /**
     * Each overriding property simply returns its lazy field, upcast to the interface. Reading the
     * property or the field first makes no difference: both trigger the same single creation and
     * return the same object. Renaming or removing an underscore field means updating its matching
     * getter as well.
     */
    override val networkNodeDao: NetworkNodeDao
        get() = _NetworkNodeDao

    override val downloadJobDao: DownloadJobDao
        get() = _DownloadJobDao

    override val downloadJobItemDao: DownloadJobItemDao
        get() = _DownloadJobItemDao

    override val downloadJobItemParentChildJoinDao: DownloadJobItemParentChildJoinDao
        get() = _DownloadJobItemParentChildJoinDao

    override val downloadJobItemHistoryDao: DownloadJobItemHistoryDao
        get() = _DownloadJobItemHistoryDao

    override val personDao: PersonDao
        get() = _PersonDao

    override val clazzDao: ClazzDao
        get() = _ClazzDao

    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get() = _ClazzEnrolmentDao

    override val leavingReasonDao: LeavingReasonDao
        get() = _LeavingReasonDao

    /**
     * Content entries are linked to categories, parent and child entries, related entries and
     * classes by the separate join DAOs that follow. Each of those is its own lazy instance, so
     * using contentEntryDao alone creates none of them.
     */
    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _ContentEntryContentCategoryJoinDao

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    override val clazzContentJoinDao: ClazzContentJoinDao
        get() = _ClazzContentJoinDao

    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _ContentCategorySchemaDao

    override val contentCategoryDao: ContentCategoryDao
        get() = _ContentCategoryDao

    override val languageDao: LanguageDao
        get() = _LanguageDao

    override val languageVariantDao: LanguageVariantDao
        get() = _LanguageVariantDao

    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get() = _ScrapeQueueItemDao

    /**
     * personAuthDao and accessTokenDao are backed by separate instances with no shared state in
     * this class. Anything that needs both must obtain them separately, and neither is created
     * until its own property or field is first read.
     */
    override val personAuthDao: PersonAuthDao
        get() = _PersonAuthDao

    override val accessTokenDao: AccessTokenDao
        get() = _AccessTokenDao

    override val roleDao: RoleDao
        get() = _RoleDao

    override val personGroupDao: PersonGroupDao
        get() = _PersonGroupDao

    override val personGroupMemberDao: PersonGroupMemberDao
        get() = _PersonGroupMemberDao

    /**
     * This is the last interface-typed getter. As with the others, repeated reads return the one
     * EntityRoleDao_JdbcKt built on first access, for as long as this database object exists.
     */
    override val entityRoleDao: EntityRoleDao
        get() = _EntityRoleDao
}
