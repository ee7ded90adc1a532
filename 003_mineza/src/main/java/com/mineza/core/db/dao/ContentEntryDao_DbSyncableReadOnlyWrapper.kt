/*
 * Wraps an existing ContentEntryDao and answers every read query by passing its arguments to that
 * DAO and returning its result unchanged, including paging factories, live data and nulls. Eight
 * single-entity or flag-changing writes (insert, insertAsync, insertWithReplace, update,
 * updateAsync, updateContentEntryInActive, updateContentEntryContentFlag and
 * toggleVisibilityContentEntryItems) throw IllegalStateException without reaching the wrapped DAO.
 * The list writes insertListAsync, insertList, updateList and replaceList are still forwarded. The
 * wrapped DAO is the only state, and no call order is required.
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
 * Extends ContentEntryDao, so it can be handed to any code that expects the DAO; whether a write
 * goes through depends only on which method is called, not on the entity passed.
 */
class ContentEntryDao_DbSyncableReadOnlyWrapper(private val _dao: ContentEntryDao): ContentEntryDao() {
    /**
     * Forwarded as-is, so this list insert writes rows even though insertAsync for a single entity
     * throws.
     */
    override suspend fun insertListAsync(entityList: List<ContentEntry>) {
        _dao.insertListAsync(entityList)
    }
    
   override  suspend fun getCountNumberOfChildrenByParentUUidAsync(parentUid: Long) : Int {
        return _dao.getCountNumberOfChildrenByParentUUidAsync(parentUid)
    }
   /**
    * The DataSource.Factory comes straight from the wrapped DAO, so paging and invalidation behave
    * exactly as they do there.
    */
   override  fun downloadedRootItemsAsc(personUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> 
            {
        return _dao.downloadedRootItemsAsc(personUid)
    }
   override  fun downloadedRootItemsDesc(personUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> 
            {
        return _dao.downloadedRootItemsDesc(personUid)
    }
   /**
    * ceInactive comes first and personUid second, the same order as in the wrapped DAO, so the two
    * arguments stay distinguishable by type.
    */
   override  fun recycledItems(ceInactive: Boolean, personUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> 
            {
        return _dao.recycledItems(ceInactive, personUid)
    }
    override suspend fun findEntryWithLanguageByEntryIdAsync(entryUuid: Long): ContentEntryWithLanguage? {
        return _dao.findEntryWithLanguageByEntryIdAsync(entryUuid)
    }

    override suspend fun findEntryWithContainerByEntryId(entryUuid: Long): ContentEntryWithMostRecentContainer? {
        return _dao.findEntryWithContainerByEntryId(entryUuid)
    }
    /**
     * A missing row comes back as null from the wrapped DAO and is returned as null here.
     */
    override fun findBySourceUrl(sourceUrl: String): ContentEntry? {
        return _dao.findBySourceUrl(sourceUrl)
    }
    override suspend fun findTitleByUidAsync(contentEntryUid: Long): String? {
        return _dao.findTitleByUidAsync(contentEntryUid)
    }
    
   override  fun getChildrenByParentUid(parentUid: Long): DataSource.Factory<Int, ContentEntry> 
            {
        return _dao.getChildrenByParentUid(parentUid)
    }
   override  suspend fun getChildrenByParentAsync(parentUid: Long): List<ContentEntry>{
        return _dao.getChildrenByParentAsync(parentUid)
    }
   /**
    * The argument named parentUid is used only as the lookup key that getContentByUuidAsync
    * receives.
    */
   override  suspend fun getContentByUuidAsync(parentUid: Long): ContentEntry? {
        return _dao.getContentByUuidAsync(parentUid)
    }
    override suspend fun findAllLanguageRelatedEntriesAsync(entryUuid: Long): List<ContentEntry>{
        return _dao.findAllLanguageRelatedEntriesAsync(entryUuid)
    }
    override suspend fun findListOfCategoriesAsync(parentUid: Long): List<DistinctCategorySchema> {
        return _dao.findListOfCategoriesAsync(parentUid)
    }
    
      override  suspend fun findUniqueLanguagesInListAsync(parentUid: Long): List<Language> {
        return _dao.findUniqueLanguagesInListAsync(parentUid)
    }
    
      override  suspend fun findUniqueLanguageWithParentUid(parentUid: Long): List<LangUidAndName> {
        return _dao.findUniqueLanguageWithParentUid(parentUid)
    }
    /**
     * Throws before the wrapped DAO is touched, so a caller that catches the exception can be sure
     * nothing was written.
     */
    override fun update(entity: ContentEntry) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
   /**
    * The non-null return type is simply whatever the wrapped findByUidAsync returns; this wrapper
    * adds no check of its own.
    */
   override  suspend fun findByUidAsync(entryUid: Long): ContentEntry{
        return _dao.findByUidAsync(entryUid)
    }
   override  fun findByUid(entryUid: Long): ContentEntry? {
        return _dao.findByUid(entryUid)
    }
   /**
    * The DoorLiveData is the wrapped DAO's own object, so observers see that DAO's updates
    * directly.
    */
   override  fun findByTitle(title: String): DoorLiveData<ContentEntry> {
        return _dao.findByTitle(title)
    }
   override  suspend fun findBySourceUrlWithContentEntryStatusAsync(sourceUrl: String): ContentEntry? {
        return _dao.findBySourceUrlWithContentEntryStatusAsync(sourceUrl)
    }
    
    
    /**
     * parentUid, langParam, categoryParam0 and personUid are all Long, so the compiler would not
     * catch a reordering; the forwarded order must match the wrapped signature exactly.
     */
    override fun getChildrenByParentUidWithCategoryFilterOrderByNameAsc(
            parentUid: Long,
            langParam: Long,
            categoryParam0: Long,
            personUid: Long,
            showHidden: Boolean,
            onlyFolder: Boolean
        ): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        return _dao.getChildrenByParentUidWithCategoryFilterOrderByNameAsc(
                                parentUid, langParam, categoryParam0, personUid, showHidden, onlyFolder)
        }
    
     
    /**
     * The same six filters as the ascending variant, forwarded in the same order; only the sort
     * direction differs.
     */
    override fun getChildrenByParentUidWithCategoryFilterOrderByNameDesc(
            parentUid: Long,
            langParam: Long,
            categoryParam0: Long,
            personUid: Long,
            showHidden: Boolean,
            onlyFolder: Boolean
        ): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        return _dao.getChildrenByParentUidWithCategoryFilterOrderByNameDesc(
                                parentUid, langParam, categoryParam0, personUid, showHidden, onlyFolder)
        }
    
    /**
     * Throws instead of returning a count, so callers never get an update total from this wrapper.
     */
    override suspend fun updateAsync(entity: ContentEntry): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

   override  fun getChildrenByAll(parentUid: Long): List<ContentEntry>{
        return _dao.getChildrenByAll(parentUid)
    }
   override  fun findLiveContentEntry(parentUid: Long): DoorLiveData<ContentEntry>  {
        return _dao.findLiveContentEntry(parentUid)
    }
   override  fun getContentEntryUidFromXapiObjectId(objectId: String): Long {
        return _dao.getContentEntryUidFromXapiObjectId(objectId)
    }
    override fun findSimilarIdEntryForKhan(sourceUrl: String): List<ContentEntry>{
        return _dao.findSimilarIdEntryForKhan(sourceUrl)
    }

   override  suspend fun getRecursiveDownloadTotals(contentEntryUid: Long): DownloadJobSizeInfo {
         return _dao.getRecursiveDownloadTotals(contentEntryUid)
    }
   override  fun getAllEntriesRecursively(contentEntryUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndMostRecentContainer> 
            {
        return _dao.getAllEntriesRecursively(contentEntryUid)
    }
   override  fun getAllEntriesRecursivelyAsList(contentEntryUid: Long): List<ContentEntryWithParentChildJoinAndMostRecentContainer> {
        return _dao.getAllEntriesRecursivelyAsList(contentEntryUid)
    }
   /**
    * Changing the inactive flag is refused even for a single uid, because it is a modification.
    */
   override  fun updateContentEntryInActive(contentEntryUid: Long, ceInactive: Boolean) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
   /**
    * Refused like the other single-row updates; contentFlag is never read.
    */
   override  fun updateContentEntryContentFlag(contentFlag: Int, contentEntryUid: Long){
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
   /**
    * Forwarded, so a bulk replace still reaches the database even though insertWithReplace for one
    * entry throws.
    */
   override  fun replaceList(entries: List<ContentEntry>) {
        _dao.replaceList(entries)
    }
    override fun getContentEntryFromUids(contentEntryUids: List<Long>): List<ContentEntry> {
        return _dao.getContentEntryFromUids(contentEntryUids)
    }
   /**
    * A single replace-insert is refused, so callers that need a replace must pass a one-element
    * list to replaceList.
    */
   override  fun insertWithReplace(entry: ContentEntry) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
   override  fun findAllLive(): DoorLiveData<List<ContentEntryWithLanguage>>{
        return _dao.findAllLive()
    }
   override  suspend fun personHasPermissionWithContentEntry(accountPersonUid: Long, contentEntryUid: Long, permission: Long): Boolean {
        return _dao.personHasPermissionWithContentEntry(accountPersonUid, contentEntryUid, permission)
    }
    /**
     * Throws whatever the list holds, even when it is empty, so no visibility change happens here.
     */
    override suspend fun toggleVisibilityContentEntryItems(toggleVisibility :Boolean, selectedItem: List<Long>) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    /**
     * No id is returned, because the method throws before the wrapped DAO could produce one.
     */
    override fun insert(entity: ContentEntry) : Long{
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ContentEntry): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * A synchronous bulk insert that is forwarded like insertListAsync, unlike insert.
     */
    override fun insertList(entityList: List<ContentEntry>) {
        _dao.insertList(entityList)
    }

    /**
     * Bulk update is forwarded, even though single update and updateAsync throw.
     */
    override fun updateList(entityList: List<ContentEntry>) {
        _dao.updateList(entityList)
    }
}
