/*
 * Wraps a local ContentEntryDao and sends every call down one of a few paths. Reads either wait
 * for a remote load before querying _dao, or return the _dao result at once while a GlobalScope
 * coroutine fetches. Writes first stamp each entity through stampNew or stampChanged and hand it
 * to _dao. Then they call _repo.handleTableChanged("ContentEntry"). The uri each read passes is
 * "ContentEntryDao/" plus the method's own name, and the helper is built from that uri and a load
 * function that receives the endpoint string.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import com.mineza.lib.db.entities.ContentEntryWithMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.lib.db.entities.DistinctCategorySchema
import com.mineza.lib.db.entities.DownloadJobSizeInfo
import com.mineza.lib.db.entities.LangUidAndName
import com.mineza.lib.db.entities.Language

import io.ktor.client.HttpClient

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

//suppress unused
@Suppress("UNUSED_VARIABLE", "REDUNDANT_MODALITY_MODIFIER", "CanBeVal",
        "LocalVariableName", "FunctionName", "PropertyName", "UnnecessaryVariable", "RedundantVisibilityModifier")
/**
 * Each query first tries to refresh from a remote endpoint over _httpClient, then always answers
 * from the local _dao. A query that returns a page factory or live data answers from the local
 * _dao at once and refreshes in the background; the queries that have no load function, and the
 * writes, work on the local _dao alone.
 */
class ContentEntryDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContentEntryDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ContentEntryDao_SyncHelper
) : ContentEntryDao(){

    /**
     * Recomputed on every read by calling _clientIdFn with _db, so each stamp call asks for the id
     * afresh rather than using a cached value.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)


    override fun getAllEntriesRecursivelyAsList(contentEntryUid: Long): List<ContentEntryWithParentChildJoinAndMostRecentContainer> {
        // The lambda receives each endpoint the helper tries and passes it, with contentEntryUid,
        // to getAllEntriesRecursivelyAsListLoadHelper.
        val _loadHelper = RepositoryLoadHelper(_repo) { _endpointToTry ->
            getAllEntriesRecursivelyAsListLoadHelper(_endpointToTry, contentEntryUid)
        }
        // a failed remote load is only reported; the local result is returned either way
        runBlocking {
            try {
                // doRequest is called once; unlike loadThenLocal there is no
                // shouldTryAnotherMirror loop, so the local query below runs only once.
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                // The exception goes to standard output and is not rethrown, so the caller gets
                // the local result with no sign that the refresh failed.
                println("Caught doRequest exception: $_e")
            }
        }
        // Runs only after runBlocking returns, so this local query never overlaps the remote
        // request.
        return _dao.getAllEntriesRecursivelyAsList(contentEntryUid)
    }


    /**
     * Same shape as getAllEntriesRecursivelyAsList, with getChildrenByAllLoadHelper as the load
     * function and parentUid passed through.
     */
    override fun getChildrenByAll(parentUid: Long): List<ContentEntry> {
        val _loadHelper = RepositoryLoadHelper(_repo) { _endpointToTry ->
            getChildrenByAllLoadHelper(_endpointToTry, parentUid)
        }
        // a failed remote load is only reported; the local result is returned either way
        runBlocking {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                println("Caught doRequest exception: $_e")
            }
        }
        return _dao.getChildrenByAll(parentUid)
    }

    /** Asks the server through [loadFn], then answers from the local database with [local]. */
    private suspend fun <T> loadThenLocal(uri: String, loadFn: suspend (String) -> Any?, local: suspend () -> T): T {
        // One helper serves every attempt in the loop below, so the state behind
        // shouldTryAnotherMirror carries over from one pass to the next.
        val _loadHelper = RepositoryLoadHelper(_repo, uri = uri, loadFn = loadFn)
        var _daoResult: T
        // A do-while loop, so at least one fetch check and one local query happen even when no
        // mirror is tried. Each extra pass runs local again and overwrites the earlier result.
        // Example: if shouldTryAnotherMirror returns true once and then false, local runs twice
        // and the second result is returned.
        do {
            _loadHelper.doFetchFromMirrorIfNeeded()
            _daoResult = local()
        } while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    /**
     * For the non-suspending DAO methods. The calling thread is held through every mirror attempt
     * and every local query until the loop ends.
     */
    private fun <T> loadThenLocalBlocking(uri: String, loadFn: suspend (String) -> Any?, local: () -> T): T =
        runBlocking { loadThenLocal(uri, loadFn) { local() } }

    /** Answers [local] at once and refreshes its rows from the server in the background. */
    private fun <T> localThenLoad(uri: String, loadFn: suspend (String) -> Any?, local: T): T {
        // GlobalScope ties the fetch to no caller lifecycle, so it keeps running after the caller
        // is gone, and nothing here catches its exceptions. Only a single fetch is attempted, with
        // no mirror loop.
        GlobalScope.launch { RepositoryLoadHelper(_repo, uri = uri, loadFn = loadFn).doFetchFromMirrorIfNeeded() }
        // The caller built local before this call, so returning it never waits on the launched
        // fetch.
        return local
    }

    /**
     * Shared by every insert path. A uid of 0L marks an entity as new and gives it an id from
     * nextId, while a nonzero uid set by the caller is kept. When a uid is 0, _repo must be a
     * DoorDatabaseSyncRepository or the cast throws ClassCastException.
     */
    private fun stampNew(entity: ContentEntry) {
        entity.contentEntryLastChangedBy = _clientId
        if(entity.contentEntryUid == 0L)
            entity.contentEntryUid = (_repo as DoorDatabaseSyncRepository).nextId(42)
    }

    /**
     * Shared by every update path. When _db is syncable and primary, only the master sequence
     * number is reset to 0; otherwise only the local one is, and the other is left as it was.
     */
    private fun stampChanged(entity: ContentEntry) {
        entity.contentEntryLastChangedBy = _clientId
        if(_db.syncableAndPrimary) entity.contentEntryMasterChangeSeqNum = 0 else entity.contentEntryLocalChangeSeqNum = 0
    }

    /**
     * All entities are stamped in memory on the caller's own objects before the single DAO call.
     * handleTableChanged runs once per call, even for an empty list.
     */
    override suspend fun insertListAsync(entityList: List<ContentEntry>) {
        entityList.forEach { stampNew(it) }
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("ContentEntry")
    }

    /**
     * No remote load here; the count comes from the local database alone.
     */
    override suspend fun getCountNumberOfChildrenByParentUUidAsync(parentUid: Long): Int =
        _dao.getCountNumberOfChildrenByParentUUidAsync(parentUid)

    /**
     * The _dao factory is built eagerly as the third argument, before localThenLoad launches the
     * background fetch.
     */
    override fun downloadedRootItemsAsc(personUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
        localThenLoad("ContentEntryDao/downloadedRootItemsAsc", { DownloadedRootItemsAsc(this, personUid)._loadHelper(it) },
            _dao.downloadedRootItemsAsc(personUid))

    override fun downloadedRootItemsDesc(personUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
        localThenLoad("ContentEntryDao/downloadedRootItemsDesc", { ContentEntryDaoRepoLoadHelper(this, personUid).loadHelper(it) },
            _dao.downloadedRootItemsDesc(personUid))

    /**
     * ceInactive and personUid go to both the load helper and the local query, so a change to one
     * call must be matched in the other.
     */
    override fun recycledItems(ceInactive: Boolean, personUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
        localThenLoad("ContentEntryDao/recycledItems", { RecycledItemsLoadHelper(this, ceInactive, personUid).loadHelper(it) },
            _dao.recycledItems(ceInactive, personUid))

    /**
     * Suspends instead of blocking; the local query runs inside the lambda after each fetch
     * attempt in loadThenLocal.
     */
    override suspend fun findEntryWithLanguageByEntryIdAsync(entryUuid: Long): ContentEntryWithLanguage? =
        loadThenLocal("ContentEntryDao/findEntryWithLanguageByEntryIdAsync", { loadHelper(it, entryUuid) }) {
            _dao.findEntryWithLanguageByEntryIdAsync(entryUuid)
        }

    override suspend fun findEntryWithContainerByEntryId(entryUuid: Long): ContentEntryWithMostRecentContainer? =
        loadThenLocal("ContentEntryDao/findEntryWithContainerByEntryId", { findEntryWithContainerByEntryIdLoadHelper(it, entryUuid) }) {
            _dao.findEntryWithContainerByEntryId(entryUuid)
        }

    /**
     * findBySourceUrl is not suspend, so this goes through runBlocking and holds the thread until
     * the mirror loop ends.
     */
    override fun findBySourceUrl(sourceUrl: String): ContentEntry? =
        loadThenLocalBlocking("ContentEntryDao/findBySourceUrl", { loadHelper(it, sourceUrl) }) { _dao.findBySourceUrl(sourceUrl) }

    override suspend fun findTitleByUidAsync(contentEntryUid: Long): String? = _dao.findTitleByUidAsync(contentEntryUid)

    /**
     * Here the background work invokes ContentEntryDaoRepoChildrenByParentUid directly, not
     * through localThenLoad, so the retry and uri handling of the helpers do not apply.
     */
    override fun getChildrenByParentUid(parentUid: Long): DataSource.Factory<Int, ContentEntry> {
        val _result = _dao.getChildrenByParentUid(parentUid)
        // The qualified this is needed because inside launch, a bare this refers to the
        // CoroutineScope, not to the repository.
        GlobalScope.launch { ContentEntryDaoRepoChildrenByParentUid(this@ContentEntryDao_Repo, parentUid)() }
        return _result
    }

    override suspend fun getChildrenByParentAsync(parentUid: Long): List<ContentEntry> =
        loadThenLocal("ContentEntryDao/getChildrenByParentAsync", { ContentEntryDaoLoadHelper(this, parentUid).loadHelper(it) }) {
            _dao.getChildrenByParentAsync(parentUid)
        }

    override suspend fun getContentByUuidAsync(parentUid: Long): ContentEntry? =
        loadThenLocal("ContentEntryDao/getContentByUuidAsync", { getContentByUuidAsyncLoadHelper(it, parentUid) }) {
            _dao.getContentByUuidAsync(parentUid)
        }

    override suspend fun findAllLanguageRelatedEntriesAsync(entryUuid: Long): List<ContentEntry> =
        loadThenLocal("ContentEntryDao/findAllLanguageRelatedEntriesAsync", { FindAllLanguageRelatedEntriesLoadHelper(this, entryUuid).load(it) }) {
            _dao.findAllLanguageRelatedEntriesAsync(entryUuid)
        }

    /**
     * Local only, like findUniqueLanguageWithParentUid below: no load function is built for these
     * category and language lookups.
     */
    override suspend fun findListOfCategoriesAsync(parentUid: Long): List<DistinctCategorySchema> =
        _dao.findListOfCategoriesAsync(parentUid)

    override suspend fun findUniqueLanguagesInListAsync(parentUid: Long): List<Language> =
        loadThenLocal("ContentEntryDao/findUniqueLanguagesInListAsync", { UniqueLanguagesLoadHelper(this, parentUid)(it) }) {
            _dao.findUniqueLanguagesInListAsync(parentUid)
        }

    override suspend fun findUniqueLanguageWithParentUid(parentUid: Long): List<LangUidAndName> =
        _dao.findUniqueLanguageWithParentUid(parentUid)

    /**
     * The declared type is non-null, while the other lookups by uid here return a nullable type.
     */
    override suspend fun findByUidAsync(entryUid: Long): ContentEntry =
        loadThenLocal("ContentEntryDao/findByUidAsync", { _loadHelper(it, entryUid) }) { _dao.findByUidAsync(entryUid) }

    /**
     * Blocking variant beside findByUidAsync; both use the same loop but different load functions.
     */
    override fun findByUid(entryUid: Long): ContentEntry? =
        loadThenLocalBlocking("ContentEntryDao/findByUid", { ContentEntryDaoRepoFindByUidLoadHelper(this, entryUid).load(it) }) {
            _dao.findByUid(entryUid)
        }

    override fun findByTitle(title: String): DoorLiveData<ContentEntry> =
        localThenLoad("ContentEntryDao/findByTitle", { _loadHelper(it, title) }, _dao.findByTitle(title))

    override suspend fun findBySourceUrlWithContentEntryStatusAsync(sourceUrl: String): ContentEntry? =
        loadThenLocal("ContentEntryDao/findBySourceUrlWithContentEntryStatusAsync", { FindBySourceUrlLoadHelper(this, sourceUrl)(it) }) {
            _dao.findBySourceUrlWithContentEntryStatusAsync(sourceUrl)
        }

    /**
     * All six filter arguments go in the same order to both the load helper and the local query;
     * keep the two calls in step when adding a filter.
     */
    override fun getChildrenByParentUidWithCategoryFilterOrderByNameAsc(parentUid: Long, langParam: Long, categoryParam0: Long,
            personUid: Long, showHidden: Boolean, onlyFolder: Boolean): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
        localThenLoad("ContentEntryDao/getChildrenByParentUidWithCategoryFilterOrderByNameAsc", {
            ContentEntryDaoRepoChildrenByNameAscLoadHelper(this, parentUid, langParam, categoryParam0, personUid, showHidden, onlyFolder).loadHelper(it)
        }, _dao.getChildrenByParentUidWithCategoryFilterOrderByNameAsc(parentUid, langParam, categoryParam0, personUid, showHidden, onlyFolder))

    override fun getChildrenByParentUidWithCategoryFilterOrderByNameDesc(parentUid: Long, langParam: Long, categoryParam0: Long,
            personUid: Long, showHidden: Boolean, onlyFolder: Boolean): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
        localThenLoad("ContentEntryDao/getChildrenByParentUidWithCategoryFilterOrderByNameDesc", {
            ChildrenQuery(this, parentUid, langParam, categoryParam0, personUid, showHidden, onlyFolder).loadHelper(it)
        }, _dao.getChildrenByParentUidWithCategoryFilterOrderByNameDesc(parentUid, langParam, categoryParam0, personUid, showHidden, onlyFolder))

    /**
     * stampChanged runs before the DAO update so the stamped fields are part of the same row
     * write. The also block fires handleTableChanged only after the update returns, and the
     * update's Int result is passed back unchanged.
     */
    override suspend fun updateAsync(entity: ContentEntry): Int {
        stampChanged(entity)
        return _dao.updateAsync(entity).also { _repo.handleTableChanged("ContentEntry") }
    }

    override fun findLiveContentEntry(parentUid: Long): DoorLiveData<ContentEntry> =
        localThenLoad("ContentEntryDao/findLiveContentEntry", { findLiveContentEntryLoadHelper(it, parentUid) },
            _dao.findLiveContentEntry(parentUid))

    /**
     * Local only; no remote load is attempted for the xAPI object id lookup.
     */
    override fun getContentEntryUidFromXapiObjectId(objectId: String): Long = _dao.getContentEntryUidFromXapiObjectId(objectId)

    override fun findSimilarIdEntryForKhan(sourceUrl: String): List<ContentEntry> =
        loadThenLocalBlocking("ContentEntryDao/findSimilarIdEntryForKhan", { FindSimilarIdEntryForKhanLoadHelper(this, sourceUrl).load(it) }) {
            _dao.findSimilarIdEntryForKhan(sourceUrl)
        }

    override suspend fun getRecursiveDownloadTotals(contentEntryUid: Long): DownloadJobSizeInfo =
        _dao.getRecursiveDownloadTotals(contentEntryUid)

    /**
     * The load function here takes contentEntryUid first and the endpoint second.
     */
    override fun getAllEntriesRecursively(contentEntryUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndMostRecentContainer> =
        localThenLoad("ContentEntryDao/getAllEntriesRecursively", { getAllEntriesRecursively(contentEntryUid, it) },
            _dao.getAllEntriesRecursively(contentEntryUid))

    /**
     * Works by uid alone, so no entity is stamped in this method before handleTableChanged.
     */
    override fun updateContentEntryInActive(contentEntryUid: Long, ceInactive: Boolean) {
        _dao.updateContentEntryInActive(contentEntryUid, ceInactive)
        _repo.handleTableChanged("ContentEntry")
    }

    override fun updateContentEntryContentFlag(contentFlag: Int, contentEntryUid: Long) {
        _dao.updateContentEntryContentFlag(contentFlag, contentEntryUid)
        _repo.handleTableChanged("ContentEntry")
    }

    /**
     * Stamped like an insert, so entries with uid 0 get a fresh id and the others keep theirs.
     */
    override fun replaceList(entries: List<ContentEntry>) {
        entries.forEach { stampNew(it) }
        _dao.replaceList(entries)
        _repo.handleTableChanged("ContentEntry")
    }

    /**
     * loadHelper takes the uid list first and the endpoint second, the reverse of the single-uid
     * overloads used above.
     */
    override fun getContentEntryFromUids(contentEntryUids: List<Long>): List<ContentEntry> =
        loadThenLocalBlocking("ContentEntryDao/getContentEntryFromUids", { loadHelper(contentEntryUids, it) }) {
            _dao.getContentEntryFromUids(contentEntryUids)
        }

    override fun insertWithReplace(entry: ContentEntry) {
        stampNew(entry)
        _dao.insertWithReplace(entry)
        _repo.handleTableChanged("ContentEntry")
    }

    override fun findAllLive(): DoorLiveData<List<ContentEntryWithLanguage>> =
        localThenLoad("ContentEntryDao/findAllLive", { loadHelper(it) }, _dao.findAllLive())

    override suspend fun personHasPermissionWithContentEntry(accountPersonUid: Long, contentEntryUid: Long, permission: Long): Boolean =
        _dao.personHasPermissionWithContentEntry(accountPersonUid, contentEntryUid, permission)

    /**
     * Changes rows by a list of uids without stamping them; handleTableChanged runs even for an
     * empty selectedItem.
     */
    override suspend fun toggleVisibilityContentEntryItems(toggleVisibility: Boolean, selectedItem: List<Long>) {
        _dao.toggleVisibilityContentEntryItems(toggleVisibility, selectedItem)
        _repo.handleTableChanged("ContentEntry")
    }

    /**
     * Returns the uid read back from the entity, not a value from _dao.insert. Example: an entity
     * passed with uid 0 gets the value from nextId, and that value is returned.
     */
    override fun insert(entity: ContentEntry): Long {
        stampNew(entity)
        _dao.insert(entity)
        _repo.handleTableChanged("ContentEntry")
        return entity.contentEntryUid
    }

    /**
     * Suspending twin of insert, with the same stamping, notification and return value.
     */
    override suspend fun insertAsync(entity: ContentEntry): Long {
        stampNew(entity)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ContentEntry")
        return entity.contentEntryUid
    }

    override fun insertList(entityList: List<ContentEntry>) {
        entityList.forEach { stampNew(it) }
        _dao.insertList(entityList)
        _repo.handleTableChanged("ContentEntry")
    }

    /**
     * Each entity is stamped through stampChanged before the batch update, then one table-changed
     * notice covers the whole list.
     */
    override fun updateList(entityList: List<ContentEntry>) {
        entityList.forEach { stampChanged(it) }
        _dao.updateList(entityList)
        _repo.handleTableChanged("ContentEntry")
    }

    /**
     * Single-entity form of updateList: stamp, write, then notify.
     */
    override fun update(entity: ContentEntry) {
        stampChanged(entity)
        _dao.update(entity)
        _repo.handleTableChanged("ContentEntry")
    }

}
