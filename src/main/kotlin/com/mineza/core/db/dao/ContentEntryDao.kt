/*
 * Declares content-entry data access on top of BaseDao's insert and update. List screens get
 * paging DataSource.Factory results, single entries and the full language list come as
 * DoorLiveData, and one-off reads and writes are suspend functions or plain blocking calls. In the
 * JDBC implementation, several list queries take a personUid only to attach that person's active
 * progress to each row.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import com.mineza.lib.db.entities.ContentEntryWithMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.lib.db.entities.DistinctCategorySchema
import com.mineza.lib.db.entities.DownloadJobSizeInfo
import com.mineza.lib.db.entities.LangUidAndName
import com.mineza.lib.db.entities.Language

/**
 * The ContentEntryDao queries, as ContentEntryDao_DbSyncableReadOnlyWrapper passes them on;
 * ContentEntryDao_JdbcKt implements them.
 */
abstract class ContentEntryDao : BaseDao<ContentEntry> {

    abstract suspend fun insertListAsync(entityList: List<ContentEntry>)

    /**
     * 0 when the parent has no children.
     */
    abstract suspend fun getCountNumberOfChildrenByParentUUidAsync(parentUid: Long): Int

    abstract fun downloadedRootItemsAsc(personUid: Long): DataSource.Factory<Int,ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    abstract fun downloadedRootItemsDesc(personUid: Long): DataSource.Factory<Int,ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    /**
     * Lists the entries whose ceInactive equals the argument, so false gives the active ones.
     */
    abstract fun recycledItems(ceInactive: Boolean, personUid: Long): DataSource.Factory<Int,ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    abstract suspend fun findEntryWithLanguageByEntryIdAsync(entryUuid: Long): ContentEntryWithLanguage?

    abstract suspend fun findEntryWithContainerByEntryId(entryUuid: Long): ContentEntryWithMostRecentContainer?

    abstract fun findBySourceUrl(sourceUrl: String): ContentEntry?

    abstract suspend fun findTitleByUidAsync(contentEntryUid: Long): String?

    abstract fun getChildrenByParentUid(parentUid: Long): DataSource.Factory<Int,ContentEntry>

    abstract suspend fun getChildrenByParentAsync(parentUid: Long): List<ContentEntry>

    /**
     * Looks up the entry whose own uid equals parentUid, not its children.
     */
    abstract suspend fun getContentByUuidAsync(parentUid: Long): ContentEntry?

    abstract suspend fun findAllLanguageRelatedEntriesAsync(entryUuid: Long): List<ContentEntry>

    abstract suspend fun findListOfCategoriesAsync(parentUid: Long): List<DistinctCategorySchema>

    abstract suspend fun findUniqueLanguagesInListAsync(parentUid: Long): List<Language>

    abstract suspend fun findUniqueLanguageWithParentUid(parentUid: Long): List<LangUidAndName>

    /**
     * Non-null result: the JDBC implementation fails when no entry has the uid, where findByUid
     * returns null.
     */
    abstract suspend fun findByUidAsync(entryUid: Long): ContentEntry

    abstract fun findByUid(entryUid: Long): ContentEntry?

    abstract fun findByTitle(title: String): DoorLiveData<ContentEntry>

    abstract suspend fun findBySourceUrlWithContentEntryStatusAsync(sourceUrl: String): ContentEntry?

    abstract fun getChildrenByParentUidWithCategoryFilterOrderByNameAsc(parentUid: Long, langParam: Long, categoryParam0: Long, personUid: Long, showHidden: Boolean, onlyFolder: Boolean): DataSource.Factory<Int,ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    /**
     * Ordered by title descending. Filters as in the ascending form, with 0 for langParam or
     * categoryParam0 meaning no filter.
     */
    abstract fun getChildrenByParentUidWithCategoryFilterOrderByNameDesc(parentUid: Long, langParam: Long, categoryParam0: Long, personUid: Long, showHidden: Boolean, onlyFolder: Boolean): DataSource.Factory<Int,ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    /**
     * Returns the number of rows updated: 0 when no entry has the entity's uid.
     */
    abstract suspend fun updateAsync(entity: ContentEntry): Int

    abstract fun getChildrenByAll(parentUid: Long): List<ContentEntry>

    abstract fun findLiveContentEntry(parentUid: Long): DoorLiveData<ContentEntry>

    /**
     * Gives 0 when no entry has objectId as its entryId.
     */
    abstract fun getContentEntryUidFromXapiObjectId(objectId: String): Long

    /**
     * sourceUrl is a LIKE pattern, so callers add % where they want partial matches.
     */
    abstract fun findSimilarIdEntryForKhan(sourceUrl: String): List<ContentEntry>

    /**
     * Counts the entry and its descendants and sums the sizes of their latest containers. An
     * unknown uid gives 0 and 0.
     */
    abstract suspend fun getRecursiveDownloadTotals(contentEntryUid: Long): DownloadJobSizeInfo

    abstract fun getAllEntriesRecursively(contentEntryUid: Long): DataSource.Factory<Int,ContentEntryWithParentChildJoinAndMostRecentContainer>

    abstract fun getAllEntriesRecursivelyAsList(contentEntryUid: Long): List<ContentEntryWithParentChildJoinAndMostRecentContainer>

    abstract fun updateContentEntryInActive(contentEntryUid: Long, ceInactive: Boolean)

    abstract fun updateContentEntryContentFlag(contentFlag: Int, contentEntryUid: Long)

    /**
     * Inserts each entry, replacing any row with the same uid.
     */
    abstract fun replaceList(entries: List<ContentEntry>)

    abstract fun getContentEntryFromUids(contentEntryUids: List<Long>): List<ContentEntry>

    abstract fun insertWithReplace(entry: ContentEntry)

    abstract fun findAllLive(): DoorLiveData<List<ContentEntryWithLanguage>>

    /**
     * True for admins, or when a role on this entry grants any bit of permission.
     */
    abstract suspend fun personHasPermissionWithContentEntry(accountPersonUid: Long, contentEntryUid: Long, permission: Long): Boolean

    /**
     * Sets ceInactive to toggleVisibility on every uid in selectedItem in one statement.
     */
    abstract suspend fun toggleVisibilityContentEntryItems(toggleVisibility: Boolean, selectedItem: List<Long>)

}
