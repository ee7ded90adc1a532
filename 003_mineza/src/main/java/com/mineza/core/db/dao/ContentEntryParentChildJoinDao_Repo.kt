/*
 * Wraps a local DAO for the join rows that link a parent content entry to a child, adding a
 * repository layer on top. Every write stamps the rows with the current client id and hands them
 * to _dao. Most writes also fill in a uid when it is 0, and every write then calls
 * handleTableChanged on the repository. Most reads build a RepositoryLoadHelper for a remote uri,
 * attempt its request, and then read the answer from the local DAO, repeating while the helper
 * asks for another mirror. Updates also clear one change sequence field, chosen by the database's
 * role, before they are forwarded.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import io.ktor.client.HttpClient

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.runBlocking

/**
 * Extends the DAO type, so it can be used wherever the DAO is expected. Each override either
 * forwards straight to _dao or wraps that call with stamping or remote loading.
 */
public class ContentEntryParentChildJoinDao_Repo(
	val _db: DoorDatabase,
	val _repo: DoorDatabaseRepository,
	val _dao: ContentEntryParentChildJoinDao,
	val _httpClient: HttpClient,
	val _clientIdFn: (DoorDatabase) -> Int,
	val _endpoint: String,
	val _dbPath: String,
	val _attachmentsDir: String,
	val _syncHelper: ContentEntryParentChildJoinDao_SyncHelper
) : ContentEntryParentChildJoinDao() {
  // Looked up on every access so a change of client id on the database is picked up
  val _clientId: Int
    get() = _clientIdFn(_db)

  @Insert
  override suspend fun insertListAsync(entityList: List<ContentEntryParentChildJoin>) {
    // Mutates the caller's objects in place. A uid of 0 counts as unassigned: a row with cepcjUid
    // 0 gets a fresh id, while a row with 42 keeps 42. The cast requires _repo to be a
    // DoorDatabaseSyncRepository whenever any row has uid 0, otherwise it throws
    // ClassCastException.
    entityList.forEach {
        it.cepcjLastChangedBy = _clientId
        if(it.cepcjUid == 0L)
            it.cepcjUid = (_repo as DoorDatabaseSyncRepository).nextId(7)
    }
    _dao.insertListAsync(entityList)
    // Called once per batch, after the insert, so listeners see the new rows. It is also called
    // for an empty list.
    _repo.handleTableChanged("ContentEntryParentChildJoin")
  }

  /**
   * Because the WHERE tests publik on both joined entries, the LEFT JOINs act like inner joins. A
   * join whose parent or child entry is missing has NULL there and is dropped.
   */
  @Query("SELECT ContentEntryParentChildJoin.* FROM ContentEntryParentChildJoin LEFT JOIN ContentEntry parentEntry ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = parentEntry.contentEntryUid LEFT JOIN ContentEntry childEntry ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = childEntry.contentEntryUid WHERE parentEntry.publik AND childEntry.publik")
  public override fun publicContentEntryParentChildJoins(): List<ContentEntryParentChildJoin> {
    // The block is what the helper runs for each request, with an argument the helper supplies. No
    // retry is made just because a mirror returned an empty result.
    val _loadHelper = RepositoryLoadHelper<List<ContentEntryParentChildJoin>>(_repo,
        autoRetryEmptyMirrorResult = false,
        uri = "ContentEntryParentChildJoinDao/publicContentEntryParentChildJoins") {
        publicContentEntryParentChildJoinsLoadHelper(it)
    }
    var _result: List<ContentEntryParentChildJoin>
    // The returned value always comes from the local database, never directly from the request. If
    // the request fails, the caller still gets whatever is stored locally.
    do {
        // runBlocking lets this non-suspending method run the suspending request, but it blocks
        // the calling thread until the request finishes.
        runBlocking {
            try {
                _loadHelper.doRequest()
            } catch(_e: Exception) {
                // Request errors are only printed. The local read below still runs.
                println("Caught doRequest exception: ${_e}")
            }
        }
        _result = _dao.publicContentEntryParentChildJoins(
        )
    } while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  @Query("SELECT * FROM ContentEntryParentChildJoin")
  public override fun all(): List<ContentEntryParentChildJoin> {
    val _loadHelper = RepositoryLoadHelper<List<ContentEntryParentChildJoin>>(_repo,
        autoRetryEmptyMirrorResult = false,
        uri = "ContentEntryParentChildJoinDao/all") {
        // A new helper object is built for each request and is given this repository.
        ContentEntryParentChildJoinDao_Repo_all_loadHelper_1(this).load(it)
    }
    var _result: List<ContentEntryParentChildJoin>
    do {
        runBlocking {
            try {
                _loadHelper.doRequest()
            } catch(_e: Exception) {
                println("Caught doRequest exception: ${_e}")
            }
        }
        _result = _dao.all(
        )
    } while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  @Query("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = :childEntryContentUid LIMIT 1")
  public override fun findParentByChildUuids(childEntryContentUid: Long): ContentEntryParentChildJoin? {
    val _loadHelper = RepositoryLoadHelper<ContentEntryParentChildJoin?>(_repo,
        autoRetryEmptyMirrorResult = false,
        uri = "ContentEntryParentChildJoinDao/findParentByChildUuids") {
        loadHelper(childEntryContentUid, it)
    }
    var _result: ContentEntryParentChildJoin?
    do {
        runBlocking {
            try {
                _loadHelper.doRequest()
            } catch(_e: Exception) {
                println("Caught doRequest exception: ${_e}")
            }
        }
        _result = _dao.findParentByChildUuids(
            childEntryContentUid = childEntryContentUid, 
        )
    } while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  @Query("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = :childEntryContentUid")
  public override fun findListOfParentsByChildUuid(childEntryContentUid: Long): List<ContentEntryParentChildJoin> {
    val _loadHelper = RepositoryLoadHelper<List<ContentEntryParentChildJoin>>(_repo,
        autoRetryEmptyMirrorResult = false,
        uri = "ContentEntryParentChildJoinDao/findListOfParentsByChildUuid") {
        this._loadHelper(it, childEntryContentUid)
    }
    var _result: List<ContentEntryParentChildJoin>
    do {
        runBlocking {
            try {
                _loadHelper.doRequest()
            } catch(_e: Exception) {
                println("Caught doRequest exception: ${_e}")
            }
        }
        _result = _dao.findListOfParentsByChildUuid(
            childEntryContentUid = childEntryContentUid, 
        )
    } while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  @Query("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = :parentUid")
  public override fun findListOfChildsByParentUuid(parentUid: Long): List<ContentEntryParentChildJoin> {
    val _loadHelper = RepositoryLoadHelper<List<ContentEntryParentChildJoin>>(_repo,
        autoRetryEmptyMirrorResult = false,
        uri = "ContentEntryParentChildJoinDao/findListOfChildsByParentUuid") {
        findListOfChildsByParentUuidLoadHelper(it, parentUid)
    }
    var _result: List<ContentEntryParentChildJoin>
    do {
        runBlocking {
            try {
                _loadHelper.doRequest()
            } catch(_e: Exception) {
                println("Caught doRequest exception: ${_e}")
            }
        }
        _result = _dao.findListOfChildsByParentUuid(
            parentUid = parentUid, 
        )
    } while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  @Query("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = :parentUid AND cepcjChildContentEntryUid = :childUid LIMIT 1")
  public override fun findJoinByParentChildUuids(parentUid: Long, childUid: Long): ContentEntryParentChildJoin? {
    val _loadHelper = RepositoryLoadHelper<ContentEntryParentChildJoin?>(_repo,
        autoRetryEmptyMirrorResult = false,
        uri = "ContentEntryParentChildJoinDao/findJoinByParentChildUuids") {
        loadHelper(it, parentUid, childUid)
    }
    var _result: ContentEntryParentChildJoin?
    do {
        runBlocking {
            try {
                _loadHelper.doRequest()
            } catch(_e: Exception) {
                println("Caught doRequest exception: ${_e}")
            }
        }
        _result = _dao.findJoinByParentChildUuids(
            parentUid = parentUid, 
            childUid = childUid, 
        )
    } while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  /**
   * The recursion starts at the given entry with the size of its most recently modified container.
   * It then adds each child of any row already reached, also with its latest container size. The
   * sum and count cover only rows whose size is non-zero and not NULL. Example: root 100, child A
   * 50, child B with no container gives fileSize 150 and numEntries 2. UNION ALL keeps an entry
   * twice if two paths reach it. This method reads locally only, with no remote request.
   */
  @Query("WITH RECURSIVE ContentEntryRecursive(contentEntryUid,containerSize) AS (VALUES (:contentEntryUid,  (SELECT Container.fileSize FROM Container WHERE Container.containerContentEntryUid = :contentEntryUid ORDER BY Container.cntLastModified DESC LIMIT 1 )) UNION ALL SELECT inner_pcj.cepcjChildContentEntryUid as contentEntryUid,(SELECT Container.fileSize FROM Container WHERE Container.containerContentEntryUid = inner_pcj.cepcjChildContentEntryUid ORDER BY Container.cntLastModified DESC LIMIT 1 ) AS containerSize FROM ContentEntryParentChildJoin as inner_pcj JOIN ContentEntryRecursive  AS outer_pcj ON outer_pcj.contentEntryUid = inner_pcj.cepcjParentContentEntryUid)  SELECT sum(ContentEntryRecursive.containerSize) as fileSize, count(*) as numEntries FROM ContentEntryRecursive WHERE containerSize != 0")
  public override suspend fun getParentChildContainerRecursiveAsync(contentEntryUid: Long):
        UmContentEntriesWithFileSize? = _dao.getParentChildContainerRecursiveAsync(contentEntryUid)

  /**
   * Selects entries that are never a child but are the parent of at least one join, meaning roots
   * that actually have children.
   */
  @Query("SELECT ContentEntry.* FROM ContentEntry WHERE NOT EXISTS(SELECT cepcjUid FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ContentEntry.contentEntryUid) AND EXISTS(SELECT cepcjUid FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ContentEntry.contentEntryUid)")
  public override suspend fun selectTopEntries(): List<ContentEntry> {
    val _loadHelper = RepositoryLoadHelper<List<ContentEntry>>(_repo,
        autoRetryEmptyMirrorResult = false,
        uri = "ContentEntryParentChildJoinDao/selectTopEntries") {
        loadHelper(it)
    }
    var _result: List<ContentEntry>
    do {
        // Being suspending, this calls the request directly instead of through runBlocking.
        try {
            _loadHelper.doRequest()
        } catch(_e: Exception) {
            // Rethrown so that coroutine cancellation still propagates instead of being printed
            // and swallowed.
            if(_e is CancellationException) throw _e
            println("Caught doRequest exception: ${_e}")
        }
        _result = _dao.selectTopEntries(
        )
    } while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  @Insert(onConflict = 1)
  override fun replaceList(entries: List<ContentEntryParentChildJoin>) {
    entries.forEach {
        it.cepcjLastChangedBy = _clientId
        if(it.cepcjUid == 0L)
            it.cepcjUid = (_repo as DoorDatabaseSyncRepository).nextId(7)
    }
    _dao.replaceList(entries)
    _repo.handleTableChanged("ContentEntryParentChildJoin")
  }

  @Insert(onConflict = 1)
  override fun insertWithReplace(parentChildJoinDao: ContentEntryParentChildJoin) {
    parentChildJoinDao.cepcjLastChangedBy = _clientId
    if(parentChildJoinDao.cepcjUid == 0L)
        parentChildJoinDao.cepcjUid = (_repo as DoorDatabaseSyncRepository).nextId(7)
    // The join row is stamped and forwarded in place, and the caller's object keeps any uid
    // assigned here.
    _dao.insertWithReplace(parentChildJoinDao)
    _repo.handleTableChanged("ContentEntryParentChildJoin")
  }

  /**
   * This method does no stamping in Kotlin. The SQL sets cepcjLastChangedBy from the first
   * SyncNode row instead of from _clientId, and it changes only the parent uid of the listed join
   * uids.
   */
  @Query("UPDATE ContentEntryParentChildJoin \n               SET cepcjParentContentEntryUid = :contentEntryUid, \n               cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n               WHERE cepcjUid IN (:selectedItems)")
  public override suspend fun moveListOfEntriesToNewParent(contentEntryUid: Long,
      selectedItems: List<Long>) {
    _dao.moveListOfEntriesToNewParent(contentEntryUid, selectedItems)
    _repo.handleTableChanged("ContentEntryParentChildJoin")
  }

  @Insert
  override fun insert(entity: ContentEntryParentChildJoin): Long {
    entity.cepcjLastChangedBy = _clientId
    if(entity.cepcjUid == 0L)
        entity.cepcjUid = (_repo as DoorDatabaseSyncRepository).nextId(7)
    _dao.insert(entity)
    _repo.handleTableChanged("ContentEntryParentChildJoin")
    // Returns the uid held on the entity, whether it was already set or was assigned above. The
    // value returned by _dao.insert is not used.
    return entity.cepcjUid
  }

  @Insert
  override suspend fun insertAsync(entity: ContentEntryParentChildJoin): Long {
    entity.cepcjLastChangedBy = _clientId
    if(entity.cepcjUid == 0L)
        // Uses the suspending nextIdAsync, so no thread is blocked while the id is fetched.
        entity.cepcjUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(7)
    _dao.insertAsync(entity)
    _repo.handleTableChanged("ContentEntryParentChildJoin")
    return entity.cepcjUid
  }

  @Insert
  override fun insertList(entityList: List<ContentEntryParentChildJoin>) {
    entityList.forEach {
        it.cepcjLastChangedBy = _clientId
        if(it.cepcjUid == 0L)
            it.cepcjUid = (_repo as DoorDatabaseSyncRepository).nextId(7)
    }
    _dao.insertList(entityList)
    _repo.handleTableChanged("ContentEntryParentChildJoin")
  }

  @Update
  override fun updateList(entityList: List<ContentEntryParentChildJoin>) {
    // The role is read once per batch, and all rows get the same treatment.
    val _isSyncablePrimary = _db.getSyncableAndPrimary()
    entityList.forEach {
        it.cepcjLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            // On a syncable primary the master sequence number is zeroed; on any other database
            // the local one is zeroed instead. The other field is left as the caller set it.
            it.cepcjMasterChangeSeqNum = 0
        }else {
            it.cepcjLocalChangeSeqNum = 0
        }
    }
    _dao.updateList(entityList)
    _repo.handleTableChanged("ContentEntryParentChildJoin")
  }

  @Update
  override fun update(entity: ContentEntryParentChildJoin) {
    // Single-row form of updateList, with the same stamping and sequence-field rule.
    val _isSyncablePrimary = _db.getSyncableAndPrimary()
    entity.cepcjLastChangedBy = _clientId
    if(_isSyncablePrimary) {
        entity.cepcjMasterChangeSeqNum = 0
    }else {
        entity.cepcjLocalChangeSeqNum = 0
    }
    _dao.update(entity)
    _repo.handleTableChanged("ContentEntryParentChildJoin")
  }
}
