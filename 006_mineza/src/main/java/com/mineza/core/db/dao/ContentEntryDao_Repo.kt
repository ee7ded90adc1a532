/*
 * Implements the ContentEntryDao contract by sending each call to one of two places: a local DAO
 * or a remote HTTP endpoint. Three queries, findListOfCategoriesAsync,
 * findUniqueLanguageWithParentUid and getRecursiveDownloadTotals, are fetched with a GET request.
 * Every other method hands its arguments unchanged to _dao and returns that DAO's result as is.
 * The remote calls all build their URL the same way: the base from _endpoint, then
 * "ContentEntryDao/" plus the method name appended to its path. Each of them also sends the node
 * and version headers taken from _repo and the client id.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.getOrNull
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
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Callers use this class through the ContentEntryDao type, so whether a query is answered locally
 * or over the network is decided here per method. _dao receives every local call, while
 * _httpClient, _endpoint, _repo and _clientId are used only by the three remote queries.
 */
public class ContentEntryDao_Repo(
    public val _db: DoorDatabase,
    public val _repo: DoorDatabaseRepository,
    public val _dao: ContentEntryDao,
    public val _httpClient: HttpClient,
    public val _clientId: Long,
    public val _endpoint: String
) : ContentEntryDao() {
  /**
   * Passes newNodeId through unchanged, so any replication work happens inside _dao.
   */
  public override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  public override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  /**
   * Writes go straight to _dao; this class sends no HTTP request on insert, update or replace.
   */
  public override suspend fun insertListAsync(entityList: List<ContentEntry>) {
    _dao.insertListAsync(entityList)
  }

  public override suspend
      fun findEntryWithLanguageByEntryIdAsync(entryUuid: Long): ContentEntryWithLanguage? =
      _dao.findEntryWithLanguageByEntryIdAsync(entryUuid)

  public override suspend
      fun findEntryWithBlockAndLanguageByUidAsync(entityUid: Long): ContentEntryWithBlockAndLanguage?
      = _dao.findEntryWithBlockAndLanguageByUidAsync(entityUid)

  public override suspend
      fun findEntryWithContainerByEntryId(entryUuid: Long): ContentEntryWithMostRecentContainer? =
      _dao.findEntryWithContainerByEntryId(entryUuid)

  /**
   * The returned DoorLiveData comes from _dao, so observers see changes in the local database
   * only.
   */
  public override
      fun findEntryWithContainerByEntryIdLive(entryUuid: Long): DoorLiveData<ContentEntryWithMostRecentContainer?>
      = _dao.findEntryWithContainerByEntryIdLive(entryUuid)

  public override fun findBySourceUrl(sourceUrl: String): ContentEntry? =
      _dao.findBySourceUrl(sourceUrl)

  public override suspend fun findTitleByUidAsync(contentEntryUid: Long): String? =
      _dao.findTitleByUidAsync(contentEntryUid)

  /**
   * The paging factory is the local DAO's own instance, so each page is read from the local store.
   */
  public override
      fun getChildrenByParentUid(parentUid: Long): DoorDataSourceFactory<Int, ContentEntry> =
      _dao.getChildrenByParentUid(parentUid)

  public override suspend
      fun getChildrenByParentAsync(parentUid: Long): List<ContentEntry> =
      _dao.getChildrenByParentAsync(parentUid)

  public override suspend
      fun getContentJobItemParamsByParentUid(parentUid: Long, limit: Int, offset: Int):
      List<ContentEntryContentJobItemParams> = _dao.getContentJobItemParamsByParentUid(parentUid,
      limit, offset)

  public override suspend fun getCountNumberOfChildrenByParentUUidAsync(parentUid: Long): Int =
      _dao.getCountNumberOfChildrenByParentUUidAsync(parentUid)

  public override suspend fun getContentByUuidAsync(parentUid: Long): ContentEntry? =
      _dao.getContentByUuidAsync(parentUid)

  public override suspend fun findAllLanguageRelatedEntriesAsync(entryUuid: Long): List<ContentEntry>
      = _dao.findAllLanguageRelatedEntriesAsync(entryUuid)

  /**
   * The result is read from the server instead of _dao, so the categories depend on reaching
   * _endpoint. The GET response body is converted to a list of DistinctCategorySchema.
   */
  public override suspend fun findListOfCategoriesAsync(parentUid: Long): List<DistinctCategorySchema> =
      _httpClient.get<List<DistinctCategorySchema>>() {
      // takeFrom copies the scheme, host and path from _endpoint, and the next line appends to
      // that path.
      url {
        takeFrom(_endpoint)
        // The name is appended with no separator, so _endpoint must end in a slash. For example, a
        // base path "/api/" gives "/api/ContentEntryDao/findListOfCategoriesAsync".
        encodedPath = "${encodedPath}ContentEntryDao/findListOfCategoriesAsync"
      }
      // Adds the node and version headers that _repo provides, so the server can identify the
      // calling node and its database version.
      doorNodeAndVersionHeaders(_repo)
      // _clientId is sent as the x-nid header on every remote call in this class.
      header("x-nid", _clientId)
      // parentUid is sent as a query parameter named after the Kotlin argument, so the server side
      // must read the same name.
      parameter("parentUid", parentUid)
    }

  public override suspend
      fun findUniqueLanguagesInListAsync(parentUid: Long): List<Language> =
      _dao.findUniqueLanguagesInListAsync(parentUid)

  /**
   * This query is also answered remotely by the same GET pattern, unlike
   * findUniqueLanguagesInListAsync above, which is read locally from _dao.
   */
  public override suspend
      fun findUniqueLanguageWithParentUid(parentUid: Long): List<LangUidAndName> =
      _httpClient.get<List<LangUidAndName>>() {
      // The URL is built the same way as in findListOfCategoriesAsync: the endpoint base, then
      // "ContentEntryDao/findUniqueLanguageWithParentUid" appended.
      url {
        takeFrom(_endpoint)
        encodedPath = "${encodedPath}ContentEntryDao/findUniqueLanguageWithParentUid"
      }
      doorNodeAndVersionHeaders(_repo)
      header("x-nid", _clientId)
      // The only query parameter is parentUid; the response is decoded as a list of
      // LangUidAndName.
      parameter("parentUid", parentUid)
    }

  public override fun update(entity: ContentEntry) {
    _dao.update(entity)
  }

  public override suspend fun findByUidAsync(entryUid: Long): ContentEntry? =
      _dao.findByUidAsync(entryUid)

  public override suspend
      fun findByUidWithLanguageAsync(uid: Long): ContentEntryWithLanguage? =
      _dao.findByUidWithLanguageAsync(uid)

  public override fun findByUid(entryUid: Long): ContentEntry? = _dao.findByUid(entryUid)

  public override fun findByTitle(title: String): DoorLiveData<ContentEntry?> =
      _dao.findByTitle(title)

  public override suspend fun isMeteredAllowedForEntry(contentEntryUid: Long): Boolean =
      _dao.isMeteredAllowedForEntry(contentEntryUid)

  public override suspend
      fun findBySourceUrlWithContentEntryStatusAsync(sourceUrl: String): ContentEntry? =
      _dao.findBySourceUrlWithContentEntryStatusAsync(sourceUrl)

  public override
      fun getChildrenByParentUidWithCategoryFilterOrderByName(
      parentUid: Long,
      langParam: Long,
      categoryParam0: Long,
      personUid: Long,
      showHidden: Boolean,
      onlyFolder: Boolean,
      sortOrder: Int
  ): DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _dao.getChildrenByParentUidWithCategoryFilterOrderByName(parentUid, langParam, categoryParam0,
      personUid, showHidden, onlyFolder, sortOrder)

  public override
      fun getContentFromMyCourses(personUid: Long):
      DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _dao.getContentFromMyCourses(personUid)

  public override
      fun getContentByOwner(personUid: Long):
      DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _dao.getContentByOwner(personUid)

  public override suspend fun updateAsync(entity: ContentEntry): Int = _dao.updateAsync(entity)

  public override fun getChildrenByAll(parentUid: Long): List<ContentEntry> =
      _dao.getChildrenByAll(parentUid)

  public override fun findLiveContentEntry(parentUid: Long): DoorLiveData<ContentEntry?> =
      _dao.findLiveContentEntry(parentUid)

  public override
      fun getContentEntryUidFromXapiObjectId(objectId: String): Long = _dao.getContentEntryUidFromXapiObjectId(objectId)

  public override fun findSimilarIdEntryForKhan(sourceUrl: String): List<ContentEntry> =
      _dao.findSimilarIdEntryForKhan(sourceUrl)

  /**
   * Uses getOrNull rather than get, matching the nullable DownloadJobSizeInfo? return type. The
   * totals come from the server, not from _dao.
   */
  public override suspend
      fun getRecursiveDownloadTotals(contentEntryUid: Long): DownloadJobSizeInfo? =
      _httpClient.getOrNull<DownloadJobSizeInfo>() {
      // The path ends in "ContentEntryDao/getRecursiveDownloadTotals" after the endpoint base.
      url {
        takeFrom(_endpoint)
        encodedPath = "${encodedPath}ContentEntryDao/getRecursiveDownloadTotals"
      }
      doorNodeAndVersionHeaders(_repo)
      header("x-nid", _clientId)
      // The entry whose totals are requested is sent as the contentEntryUid query parameter.
      parameter("contentEntryUid", contentEntryUid)
    }

  public override
      fun getAllEntriesRecursively(contentEntryUid: Long):
      DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndMostRecentContainer> =
      _dao.getAllEntriesRecursively(contentEntryUid)

  public override
      fun getAllEntriesRecursivelyAsList(contentEntryUid: Long):
      List<ContentEntryWithParentChildJoinAndMostRecentContainer> =
      _dao.getAllEntriesRecursivelyAsList(contentEntryUid)

  /**
   * changedTime is passed through as given; this method does not read the clock itself.
   */
  public override fun
      updateContentEntryInActive(
      contentEntryUid: Long,
      ceInactive: Boolean,
      changedTime: Long
  ) {
    _dao.updateContentEntryInActive(contentEntryUid, ceInactive, changedTime)
  }

  /**
   * The argument order here is contentFlag first, then contentEntryUid, and it is kept the same in
   * the call to _dao.
   */
  public override fun
      updateContentEntryContentFlag(
      contentFlag: Int,
      contentEntryUid: Long,
      changedTime: Long
  ) {
    _dao.updateContentEntryContentFlag(contentFlag, contentEntryUid, changedTime)
  }

  public override fun replaceList(entries: List<ContentEntry>) {
    _dao.replaceList(entries)
  }

  public override suspend
      fun getContentEntryFromUids(contentEntryUids: List<Long>): List<UidAndLabel> =
      _dao.getContentEntryFromUids(contentEntryUids)

  public override fun insertWithReplace(entry: ContentEntry) {
    _dao.insertWithReplace(entry)
  }

  public override
      fun findAllLive(): DoorLiveData<List<ContentEntryWithLanguage>> = _dao.findAllLive()

  /**
   * The permission check runs against the local database only, so it reflects what has already
   * reached this node.
   */
  public override suspend
      fun personHasPermissionWithContentEntry(
      accountPersonUid: Long,
      contentEntryUid: Long,
      permission: Long
  ): Boolean = _dao.personHasPermissionWithContentEntry(accountPersonUid, contentEntryUid,
      permission)

  /**
   * jobId is passed as given, and _dao selects the entries whose active flag changes.
   */
  public override fun updateContentEntryActiveByContentJobUid(
      jobId: Long,
      inactive: Boolean,
      changedTime: Long
  ) {
    _dao.updateContentEntryActiveByContentJobUid(jobId, inactive, changedTime)
  }

  /**
   * The whole selectedItem list and a single changedTime go to _dao in one call.
   */
  public override suspend
      fun toggleVisibilityContentEntryItems(
      toggleVisibility: Boolean,
      selectedItem: List<Long>,
      changedTime: Long
  ) {
    _dao.toggleVisibilityContentEntryItems(toggleVisibility, selectedItem, changedTime)
  }

  public override suspend
      fun findContentEntriesWhereIsLeafAndLatestContainerHasNoEntriesOrHasZeroFileSize():
      List<ContentEntry> =
      _dao.findContentEntriesWhereIsLeafAndLatestContainerHasNoEntriesOrHasZeroFileSize()

  public override suspend
      fun buttonsToShowForContentEntry(contentEntryUid: Long, platformDownloadEnabled: Boolean):
      ContentEntryButtonModel? = _dao.buttonsToShowForContentEntry(contentEntryUid,
      platformDownloadEnabled)

  public override suspend fun statusForDownloadDialog(contentEntryUid: Long): Int =
      _dao.statusForDownloadDialog(contentEntryUid)

  public override suspend fun statusForContentEntryList(contentEntryUid: Long):
      ContentJobItemProgressAndStatus? = _dao.statusForContentEntryList(contentEntryUid)

  /**
   * insert returns the Long produced by _dao unchanged, and no request is sent to _endpoint.
   */
  public override fun insert(entity: ContentEntry): Long = _dao.insert(entity)

  public override suspend fun insertAsync(entity: ContentEntry): Long = _dao.insertAsync(entity)

  public override fun insertList(entityList: List<ContentEntry>): Unit = _dao.insertList(entityList)

  public override fun updateList(entityList: List<ContentEntry>): Unit = _dao.updateList(entityList)
}
