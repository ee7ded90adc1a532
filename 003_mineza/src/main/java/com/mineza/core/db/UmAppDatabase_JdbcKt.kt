package com.mineza.core.db

import com.mineza.core.db.dao.AccessTokenDao
import com.mineza.core.db.dao.AccessTokenDao_JdbcKt
import com.mineza.core.db.dao.ClazzDao
import com.mineza.core.db.dao.ClazzDao_JdbcKt
import com.mineza.core.db.dao.ClazzMemberDao
import com.mineza.core.db.dao.ClazzMemberDao_JdbcKt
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
import com.mineza.core.db.dao.LanguageDao
import com.mineza.core.db.dao.LanguageDao_JdbcKt
import com.mineza.core.db.dao.LanguageVariantDao
import com.mineza.core.db.dao.LanguageVariantDao_JdbcKt
import com.mineza.core.db.dao.NetworkNodeDao
import com.mineza.core.db.dao.NetworkNodeDao_JdbcKt
import com.mineza.core.db.dao.PersonAuthDao
import com.mineza.core.db.dao.PersonAuthDao_JdbcKt
import com.mineza.core.db.dao.PersonDao
import com.mineza.core.db.dao.PersonDao_JdbcKt
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.ScrapeQueueItemDao_JdbcKt

/**
 * JDBC implementation of UmAppDatabase: each DAO is created lazily on first access.
 */
class UmAppDatabase_JdbcKt(private val master: Boolean) : UmAppDatabase() {

    /**
     * The version is a fixed value, the same on every call and for every instance, whatever master
     * is passed.
     */
    override val dbVersion: Int
        get() = 54

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls build exactly one DAO,
     * and every later access returns that same instance. The block runs only on first access, so
     * constructing the database builds no DAOs, and each DAO is handed a fully constructed
     * database. If the DAO constructor throws, nothing is cached and the next access tries again.
     */
    val _NetworkNodeDao: NetworkNodeDao_JdbcKt by lazy { NetworkNodeDao_JdbcKt(this) }

    /**
     * Returns the cached instance typed as the interface, while the underscored property exposes
     * the same object with its JDBC type. Callers of either side share one DAO.
     */
    override val networkNodeDao: NetworkNodeDao
        get() = _NetworkNodeDao

    /**
     * Same single lazily built, shared instance as the other DAOs, bound to this database.
     */
    val _DownloadJobDao: DownloadJobDao_JdbcKt by lazy { DownloadJobDao_JdbcKt(this) }

    override val downloadJobDao: DownloadJobDao
        get() = _DownloadJobDao

    val _DownloadJobItemDao: DownloadJobItemDao_JdbcKt by lazy { DownloadJobItemDao_JdbcKt(this) }

    override val downloadJobItemDao: DownloadJobItemDao
        get() = _DownloadJobItemDao

    /**
     * The join DAO is created independently of _DownloadJobItemDao, so touching one never forces
     * construction of the other.
     */
    val _DownloadJobItemParentChildJoinDao: DownloadJobItemParentChildJoinDao_JdbcKt by lazy { DownloadJobItemParentChildJoinDao_JdbcKt(this) }

    override val downloadJobItemParentChildJoinDao: DownloadJobItemParentChildJoinDao
        get() = _DownloadJobItemParentChildJoinDao

    val _DownloadJobItemHistoryDao: DownloadJobItemHistoryDao_JdbcKt by lazy { DownloadJobItemHistoryDao_JdbcKt(this) }

    override val downloadJobItemHistoryDao: DownloadJobItemHistoryDao
        get() = _DownloadJobItemHistoryDao

    val _PersonDao: PersonDao_JdbcKt by lazy { PersonDao_JdbcKt(this) }

    override val personDao: PersonDao
        get() = _PersonDao

    val _ClazzDao: ClazzDao_JdbcKt by lazy { ClazzDao_JdbcKt(this) }

    override val clazzDao: ClazzDao
        get() = _ClazzDao

    val _ClazzMemberDao: ClazzMemberDao_JdbcKt by lazy { ClazzMemberDao_JdbcKt(this) }

    override val clazzMemberDao: ClazzMemberDao
        get() = _ClazzMemberDao

    val _ContentEntryDao: ContentEntryDao_JdbcKt by lazy { ContentEntryDao_JdbcKt(this) }

    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao_JdbcKt by lazy { ContentEntryContentCategoryJoinDao_JdbcKt(this) }

    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _ContentEntryContentCategoryJoinDao

    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao_JdbcKt by lazy { ContentEntryParentChildJoinDao_JdbcKt(this) }

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao_JdbcKt by lazy { ContentEntryRelatedEntryJoinDao_JdbcKt(this) }

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    val _ContentCategorySchemaDao: ContentCategorySchemaDao_JdbcKt by lazy { ContentCategorySchemaDao_JdbcKt(this) }

    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _ContentCategorySchemaDao

    val _ContentCategoryDao: ContentCategoryDao_JdbcKt by lazy { ContentCategoryDao_JdbcKt(this) }

    override val contentCategoryDao: ContentCategoryDao
        get() = _ContentCategoryDao

    val _LanguageDao: LanguageDao_JdbcKt by lazy { LanguageDao_JdbcKt(this) }

    override val languageDao: LanguageDao
        get() = _LanguageDao

    val _LanguageVariantDao: LanguageVariantDao_JdbcKt by lazy { LanguageVariantDao_JdbcKt(this) }

    override val languageVariantDao: LanguageVariantDao
        get() = _LanguageVariantDao

    val _ScrapeQueueItemDao: ScrapeQueueItemDao_JdbcKt by lazy { ScrapeQueueItemDao_JdbcKt(this) }

    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get() = _ScrapeQueueItemDao

    /**
     * Built on first use like the rest, so an instance that never reads personAuthDao never
     * creates one.
     */
    val _PersonAuthDao: PersonAuthDao_JdbcKt by lazy { PersonAuthDao_JdbcKt(this) }

    override val personAuthDao: PersonAuthDao
        get() = _PersonAuthDao

    /**
     * Each DAO property here is read-only. To swap an implementation, replace the lazy block,
     * because the interface getter always returns the underscored instance.
     */
    val _AccessTokenDao: AccessTokenDao_JdbcKt by lazy { AccessTokenDao_JdbcKt(this) }

    override val accessTokenDao: AccessTokenDao
        get() = _AccessTokenDao

}
