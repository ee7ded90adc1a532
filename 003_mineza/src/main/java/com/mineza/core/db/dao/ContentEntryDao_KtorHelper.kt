/*
 * Declares the read queries of ContentEntryDao in a form that needs no paging library or live
 * data. Each paged DataSource.Factory query becomes an offset and limit that return a plain List.
 * Each DoorLiveData query returns a single current value instead. Every method takes a trailing
 * clientId Int, and no implementation is given here.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import com.mineza.lib.db.entities.ContentEntryWithMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.lib.db.entities.Language

/**
 * clientId always comes last, after any offset and limit, so implementations can treat it
 * uniformly.
 */
interface ContentEntryDao_KtorHelper {
    /**
     * An offset and limit replace the paging factory; offset 40 with limit 20 asks for at most 20
     * rows after the first 40.
     */
    fun downloadedRootItemsAsc(personUid: Long, offset: Int, limit: Int, clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>
    fun downloadedRootItemsDesc(personUid: Long, offset: Int, limit: Int, clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>
    /**
     * ceInactive and personUid keep the DAO's order, and the paging pair and clientId follow them.
     */
    fun recycledItems(ceInactive: Boolean, personUid: Long, offset: Int, limit: Int, clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>
    /**
     * A nullable result lets an entry that is not found come back as null instead of throwing.
     */
    suspend fun findEntryWithLanguageByEntryIdAsync(entryUuid: Long, clientId: Int): ContentEntryWithLanguage?
    suspend fun findEntryWithContainerByEntryId(entryUuid: Long, clientId: Int): ContentEntryWithMostRecentContainer?
    fun findBySourceUrl(sourceUrl: String, clientId: Int): ContentEntry?
    fun getChildrenByParentUid(parentUid: Long, offset: Int, limit: Int, clientId: Int): List<ContentEntry>
    /**
     * Unlike the DAO version, these list results are nullable, so callers must handle null as well
     * as an empty list.
     */
    suspend fun getChildrenByParentAsync(parentUid: Long, clientId: Int): List<ContentEntry>?
    suspend fun getContentByUuidAsync(parentUid: Long, clientId: Int): ContentEntry?
    suspend fun findAllLanguageRelatedEntriesAsync(entryUuid: Long, clientId: Int): List<ContentEntry>?
    suspend fun findUniqueLanguagesInListAsync(parentUid: Long, clientId: Int): List<Language>?
    suspend fun findByUidAsync(entryUid: Long, clientId: Int): ContentEntry?
    fun findByUid(entryUid: Long, clientId: Int): ContentEntry?
    fun findByTitle(title: String, clientId: Int): ContentEntry?
    suspend fun findBySourceUrlWithContentEntryStatusAsync(sourceUrl: String, clientId: Int): ContentEntry?
    fun getChildrenByParentUidWithCategoryFilterOrderByNameAsc(parentUid: Long, langParam: Long, categoryParam0: Long, personUid: Long, showHidden: Boolean, onlyFolder: Boolean, offset: Int, limit: Int, clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>
    /**
     * The six filter arguments keep the DAO order, with offset, limit and clientId added after
     * them, here and in the ascending variant.
     */
    fun getChildrenByParentUidWithCategoryFilterOrderByNameDesc(parentUid: Long, langParam: Long, categoryParam0: Long, personUid: Long, showHidden: Boolean, onlyFolder: Boolean, offset: Int, limit: Int, clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>
    /**
     * The unpaged child query returns the whole list at once.
     */
    fun getChildrenByAll(parentUid: Long, clientId: Int): List<ContentEntry>
    /**
     * Returns a one-time nullable snapshot where the DAO returns DoorLiveData, and findByTitle
     * does the same.
     */
    fun findLiveContentEntry(parentUid: Long, clientId: Int): ContentEntry?
    fun findSimilarIdEntryForKhan(sourceUrl: String, clientId: Int): List<ContentEntry>
    /**
     * The paged form of the recursive query, limited by offset and limit.
     */
    fun getAllEntriesRecursively(contentEntryUid: Long, offset: Int, limit: Int, clientId: Int): List<ContentEntryWithParentChildJoinAndMostRecentContainer>
    /**
     * The same recursive query without paging, returning every row in one list.
     */
    fun getAllEntriesRecursivelyAsList(contentEntryUid: Long, clientId: Int): List<ContentEntryWithParentChildJoinAndMostRecentContainer>
    /**
     * Takes the uid list as given and adds only clientId.
     */
    fun getContentEntryFromUids(contentEntryUids: List<Long>, clientId: Int): List<ContentEntry>
    /**
     * Returns the current list once, in place of the DAO's live stream.
     */
    fun findAllLive(clientId: Int): List<ContentEntryWithLanguage>
}
