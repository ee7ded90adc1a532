/*
 * Declares the queries on links between a content entry and its related entries, beyond the
 * inserts and updates inherited from BaseDao. The JDBC class that implements them follows.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLangName
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage

/**
 * The ContentEntryRelatedEntryJoinDao queries, as ContentEntryRelatedEntryJoinDao_DbSyncableReadOnlyWrapper passes them on;
 * ContentEntryRelatedEntryJoinDao_JdbcKt implements them.
 */
abstract class ContentEntryRelatedEntryJoinDao : BaseDao<ContentEntryRelatedEntryJoin> {

    abstract fun publicContentEntryRelatedEntryJoins(): List<ContentEntryRelatedEntryJoin>

    abstract fun findPrimaryByTranslation(contentEntryUid: Long): ContentEntryRelatedEntryJoin?

    abstract suspend fun findAllTranslationsForContentEntryAsync(contentEntryUid: Long): List<ContentEntryRelatedEntryJoinWithLangName>

    /**
     * Returns a paging factory rather than a list, so rows are loaded page by page through a limit
     * and offset.
     */
    abstract fun findAllTranslationsWithContentEntryUid(contentEntryUid: Long): DataSource.Factory<Int,ContentEntryRelatedEntryJoinWithLanguage>

}
