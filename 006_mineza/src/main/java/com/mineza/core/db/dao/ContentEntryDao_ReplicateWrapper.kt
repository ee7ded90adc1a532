/*
 * Wraps a ContentEntryDao so that whole-entity writes are prepared before they reach the wrapped
 * DAO, while queries and column-level updates pass straight through. Insert and replace paths give
 * any entry whose contentEntryUid is 0 a key from the root database's primary key manager, then
 * set contentEntryLct to the current time. Update paths only set contentEntryLct. Entries are
 * changed in place, so callers holding the same objects see the assigned uid and timestamp
 * afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryButtonModel
import com.mineza.lib.db.entities.ContentEntryContentJobItemParams
import com.mineza.lib.db.entities.ContentEntryWithBlockAndLanguage
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import com.mineza.lib.db.entities.ContentEntryWithMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.lib.db.entities.ContentJobItemProgressAndStatus
import com.mineza.lib.db.entities.DistinctCategorySchema
import com.mineza.lib.db.entities.DownloadJobSizeInfo
import com.mineza.lib.db.entities.LangUidAndName
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.UidAndLabel

/**
 * Extends ContentEntryDao and forwards to _dao, the instance that actually runs the statements.
 * _db is used only to reach its root database's primary key manager. The wrapper keeps no state of
 * its own between calls.
 */
class ContentEntryDao_ReplicateWrapper(private val _db: DoorDatabase,
    private val _dao: ContentEntryDao) : ContentEntryDao() {

    /**
     * Forwarded unchanged; the wrapper adds nothing to either replication hook.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * Prepares every entry before one bulk insert. For example, given entries with uids 0 and 7,
     * the first receives a fresh key from the manager and the second keeps 7. Both get
     * contentEntryLct set. An empty list makes no key requests and is still forwarded.
     */
    override suspend fun insertListAsync(entityList: List<ContentEntry>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Only a uid of exactly 0 counts as unassigned, so any caller-chosen nonzero uid,
            // including a negative one, is kept as given.
            if(it.contentEntryUid == 0L) {
                // The suspending variant of the key request is used here because this method is
                // itself suspend. The non-suspend paths below call nextId with the same argument.
                val _newPk = _pkManager.nextIdAsync(42)
                it.contentEntryUid = _newPk
                _generatedPks += _newPk
            }
            // The clock is read once per entry rather than once per call, so entries in one list
            // may end up with slightly different contentEntryLct values.
            it.contentEntryLct = systemTimeInMillis()
        }
        // Keys and timestamps are fully assigned before the wrapped insert runs, so the wrapped
        // DAO never sees an entry with uid 0.
        return _dao.insertListAsync(entityList)
    }

    /**
     * This and the other read methods below are pure pass-throughs with no key or timestamp
     * handling.
     */
    override suspend fun findEntryWithLanguageByEntryIdAsync(entryUuid: Long): ContentEntryWithLanguage? {
        return _dao.findEntryWithLanguageByEntryIdAsync(entryUuid)
    }

    override suspend fun findEntryWithBlockAndLanguageByUidAsync(entityUid: Long): ContentEntryWithBlockAndLanguage? {
        return _dao.findEntryWithBlockAndLanguageByUidAsync(entityUid)
    }

    override suspend fun findEntryWithContainerByEntryId(entryUuid: Long): ContentEntryWithMostRecentContainer? {
        return _dao.findEntryWithContainerByEntryId(entryUuid)
    }

    override fun findEntryWithContainerByEntryIdLive(entryUuid: Long): DoorLiveData<ContentEntryWithMostRecentContainer?> {
        return _dao.findEntryWithContainerByEntryIdLive(entryUuid)
    }

    override fun findBySourceUrl(sourceUrl: String): ContentEntry? {
        return _dao.findBySourceUrl(sourceUrl)
    }

    override suspend fun findTitleByUidAsync(contentEntryUid: Long): String? {
        return _dao.findTitleByUidAsync(contentEntryUid)
    }

    override fun getChildrenByParentUid(parentUid: Long): DoorDataSourceFactory<Int, ContentEntry> {
        return _dao.getChildrenByParentUid(parentUid)
    }

    override suspend fun getChildrenByParentAsync(parentUid: Long): List<ContentEntry> {
        return _dao.getChildrenByParentAsync(parentUid)
    }

    override suspend fun getContentJobItemParamsByParentUid(
        parentUid: Long,
        limit: Int,
        offset: Int,
    ): List<ContentEntryContentJobItemParams> {
        return _dao.getContentJobItemParamsByParentUid(parentUid, limit, offset)
    }

    override suspend fun getCountNumberOfChildrenByParentUUidAsync(parentUid: Long): Int {
        return _dao.getCountNumberOfChildrenByParentUUidAsync(parentUid)
    }

    override suspend fun getContentByUuidAsync(parentUid: Long): ContentEntry? {
        return _dao.getContentByUuidAsync(parentUid)
    }

    override suspend fun findAllLanguageRelatedEntriesAsync(entryUuid: Long): List<ContentEntry> {
        return _dao.findAllLanguageRelatedEntriesAsync(entryUuid)
    }


    override suspend fun findListOfCategoriesAsync(parentUid: Long): List<DistinctCategorySchema> {
        return _dao.findListOfCategoriesAsync(parentUid)
    }

    override suspend fun findUniqueLanguagesInListAsync(parentUid: Long): List<Language> {
        return _dao.findUniqueLanguagesInListAsync(parentUid)
    }

    override suspend fun findUniqueLanguageWithParentUid(parentUid: Long): List<LangUidAndName> {
        return _dao.findUniqueLanguageWithParentUid(parentUid)
    }

    /**
     * Sets contentEntryLct on the passed object before delegating, so the stored row carries the
     * update time, not whatever the caller last set.
     */
    override fun update(entity: ContentEntry) {
        entity.contentEntryLct = systemTimeInMillis()
        return _dao.update(entity)
    }

    override suspend fun findByUidAsync(entryUid: Long): ContentEntry? {
        return _dao.findByUidAsync(entryUid)
    }

    override suspend fun findByUidWithLanguageAsync(uid: Long): ContentEntryWithLanguage? {
        return _dao.findByUidWithLanguageAsync(uid)
    }

    override fun findByUid(entryUid: Long): ContentEntry? {
        return _dao.findByUid(entryUid)
    }

    override fun findByTitle(title: String): DoorLiveData<ContentEntry?> {
        return _dao.findByTitle(title)
    }

    override suspend fun isMeteredAllowedForEntry(contentEntryUid: Long): Boolean {
        return _dao.isMeteredAllowedForEntry(contentEntryUid)
    }

    override suspend fun findBySourceUrlWithContentEntryStatusAsync(sourceUrl: String): ContentEntry? {
        return _dao.findBySourceUrlWithContentEntryStatusAsync(sourceUrl)
    }

    override fun getChildrenByParentUidWithCategoryFilterOrderByName(
        parentUid: Long,
        langParam: Long,
        categoryParam0: Long,
        personUid: Long,
        showHidden: Boolean,
        onlyFolder: Boolean,
        sortOrder: Int,
    ): DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        return _dao.getChildrenByParentUidWithCategoryFilterOrderByName(parentUid,
            langParam, categoryParam0, personUid, showHidden, onlyFolder, sortOrder)
    }

    override fun getContentFromMyCourses(personUid: Long): DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        return _dao.getContentFromMyCourses(personUid)
    }

    override fun getContentByOwner(personUid: Long): DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        return _dao.getContentByOwner(personUid)
    }

    /**
     * Same as update, but suspending. It returns the wrapped DAO's result unchanged.
     */
    override suspend fun updateAsync(entity: ContentEntry): Int {
        entity.contentEntryLct = systemTimeInMillis()
        return _dao.updateAsync(entity)
    }

    override fun getChildrenByAll(parentUid: Long): List<ContentEntry> {
        return _dao.getChildrenByAll(parentUid)
    }

    override fun findLiveContentEntry(parentUid: Long): DoorLiveData<ContentEntry?> {
        return _dao.findLiveContentEntry(parentUid)
    }

    override fun getContentEntryUidFromXapiObjectId(objectId: String): Long {
        return _dao.getContentEntryUidFromXapiObjectId(objectId)
    }

    override fun findSimilarIdEntryForKhan(sourceUrl: String): List<ContentEntry> {
        return _dao.findSimilarIdEntryForKhan(sourceUrl)
    }

    override suspend fun getRecursiveDownloadTotals(contentEntryUid: Long): DownloadJobSizeInfo? {
        return _dao.getRecursiveDownloadTotals(contentEntryUid)
    }

    override fun getAllEntriesRecursively(contentEntryUid: Long): DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndMostRecentContainer> {
        return _dao.getAllEntriesRecursively(contentEntryUid)
    }

    override fun getAllEntriesRecursivelyAsList(contentEntryUid: Long): List<ContentEntryWithParentChildJoinAndMostRecentContainer> {
        return _dao.getAllEntriesRecursivelyAsList(contentEntryUid)
    }


    /**
     * Column-level updates like this one do not touch contentEntryLct in the wrapper. The caller's
     * changedTime is forwarded as-is, and any timestamp written comes from that argument.
     */
    override fun updateContentEntryInActive(contentEntryUid: Long, ceInactive: Boolean, changedTime: Long) {
        return _dao.updateContentEntryInActive(contentEntryUid, ceInactive, changedTime)
    }

    override fun updateContentEntryContentFlag(contentFlag: Int, contentEntryUid: Long, changedTime: Long) {
        return _dao.updateContentEntryContentFlag(contentFlag, contentEntryUid, changedTime)
    }

    /**
     * Follows the same preparation as insertList, giving keys to uid-0 entries and stamping every
     * entry, before the wrapped replace. An entry that already has a uid goes through with that
     * uid, so the replace targets an existing row when that uid is already stored.
     */
    override fun replaceList(entries: List<ContentEntry>) {

        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entries.forEach {
            if(it.contentEntryUid == 0L) {
                // This is the blocking key request because replaceList is not suspend. It must
                // therefore not be called where blocking the current thread is disallowed.
                val _newPk = _pkManager.nextId(42)
                it.contentEntryUid = _newPk
                _generatedPks += _newPk
            }
            
            it.contentEntryLct = systemTimeInMillis()
        }
        
        
        return _dao.replaceList(entries)
    }

    override suspend fun getContentEntryFromUids(contentEntryUids: List<Long>): List<UidAndLabel> {
        return _dao.getContentEntryFromUids(contentEntryUids)
    }

    /**
     * Handles a single entity with the same rules as replaceList. A uid of 0 gets a new key, and
     * the timestamp is always refreshed before delegating.
     */
    override fun insertWithReplace(entry: ContentEntry) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entry.contentEntryUid == 0L) {
            val _newPk = _pkManager.nextId(42)
            entry.contentEntryUid = _newPk
            
        }
        entry.contentEntryLct = systemTimeInMillis()
        return _dao.insertWithReplace(entry)
    }


    override fun findAllLive(): DoorLiveData<List<ContentEntryWithLanguage>> {
        return _dao.findAllLive()
    }

    /**
     * The permission check is forwarded untouched, and the wrapper applies no filtering of its
     * own.
     */
    override suspend fun personHasPermissionWithContentEntry(accountPersonUid: Long, contentEntryUid: Long, permission: Long): Boolean {
        return _dao.personHasPermissionWithContentEntry(accountPersonUid, contentEntryUid, permission)
    }

    override fun updateContentEntryActiveByContentJobUid(jobId: Long, inactive: Boolean, changedTime: Long) {
        return _dao.updateContentEntryActiveByContentJobUid(jobId, inactive, changedTime)
    }

    /**
     * Forwarded with the caller's changedTime. The wrapper does not stamp the selected entries.
     */
    override suspend fun toggleVisibilityContentEntryItems(toggleVisibility: Boolean, selectedItem: List<Long>, changedTime: Long) {
        return _dao.toggleVisibilityContentEntryItems(toggleVisibility, selectedItem, changedTime)
    }

    override suspend fun findContentEntriesWhereIsLeafAndLatestContainerHasNoEntriesOrHasZeroFileSize(): List<ContentEntry> {
        return _dao.findContentEntriesWhereIsLeafAndLatestContainerHasNoEntriesOrHasZeroFileSize()
    }




    /**
     * Read-only and forwarded unchanged.
     */
    override suspend fun buttonsToShowForContentEntry(contentEntryUid: Long, platformDownloadEnabled: Boolean): ContentEntryButtonModel? {
        return _dao.buttonsToShowForContentEntry(contentEntryUid, platformDownloadEnabled)
    }

    override suspend fun statusForDownloadDialog(contentEntryUid: Long): Int {
        return _dao.statusForDownloadDialog(contentEntryUid)
    }

    override suspend fun statusForContentEntryList(contentEntryUid: Long): ContentJobItemProgressAndStatus? {
        return _dao.statusForContentEntryList(contentEntryUid)
    }

    /**
     * Assigns a key if needed, stamps the entity, inserts it, then reports the uid held on the
     * entity.
     */
    override fun insert(entity: ContentEntry): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.contentEntryUid == 0L) {
            val _newPk = _pkManager.nextId(42)
            entity.contentEntryUid = _newPk
            
        }
        entity.contentEntryLct = systemTimeInMillis()
        // The value returned by the wrapped insert is not used.
        _dao.insert(entity)
        
        // Returns the uid on the entity after preparation. That is either the newly generated key
        // or the nonzero uid the caller supplied, for example 7 stays 7.
        return entity.contentEntryUid
    }

    /**
     * Suspending counterpart of insert. It uses nextIdAsync for the key and returns the entity's
     * uid rather than the wrapped DAO's return value.
     */
    override suspend fun insertAsync(entity: ContentEntry): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.contentEntryUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(42)
            entity.contentEntryUid = _newPk
            
        }
        entity.contentEntryLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        
        return entity.contentEntryUid
    }

    /**
     * Blocking counterpart of insertListAsync. Each uid-0 entry gets a key from nextId and every
     * entry is stamped, all before the single delegated call.
     */
    override fun insertList(entityList: List<ContentEntry>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.contentEntryUid == 0L) {
                val _newPk = _pkManager.nextId(42)
                it.contentEntryUid = _newPk
                _generatedPks += _newPk
            }
            it.contentEntryLct = systemTimeInMillis()
        }
        return _dao.insertList(entityList)
    }

    /**
     * Updates never assign keys. Entries with uid 0 are forwarded as they are, and only
     * contentEntryLct is refreshed on each one before the bulk update.
     */
    override fun updateList(entityList: List<ContentEntry>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.contentEntryLct = systemTimeInMillis()
        }
        return _dao.updateList(entityList)
    }
}
