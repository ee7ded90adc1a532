/*
 * Wraps a local ContentCategoryDao so that writes and reads also go through a
 * DoorDatabaseRepository. Each insert stamps the current client id as last changer and gives a uid
 * to entities whose uid is 0. It then writes through _dao and tells the repository the
 * ContentCategory table changed. Each update stamps the client id and zeroes one change sequence
 * number, chosen by whether the database is a syncable primary. Each query runs a
 * RepositoryLoadHelper request on a blocking coroutine, then reads the answer from the local DAO,
 * repeating while the helper asks to try another mirror.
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
import com.mineza.lib.db.entities.ContentCategory
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom
import kotlinx.coroutines.runBlocking

class ContentCategoryDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContentCategoryDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ContentCategoryDao_SyncHelper
) : ContentCategoryDao() {
  /**
   * _clientIdFn is called again on every read, so this value is never cached.
   */
  val _clientId: Int
    get() = _clientIdFn(_db)

  @Insert
  override fun insert(entity: ContentCategory): Long {
    entity.contentCategoryLastChangedBy = _clientId
    // Only a uid of 0 counts as unassigned, so a caller-set uid such as 42 is kept as is. The cast
    // throws ClassCastException if _repo is not a DoorDatabaseSyncRepository.
    entity.takeIf { it.contentCategoryUid == 0L }?.also{
      it.contentCategoryUid = (_repo as DoorDatabaseSyncRepository).nextId(1)
    }
    _dao.insert(entity)
    // The notice is sent only after the local insert returns, so an insert that throws sends no
    // notice.
    _repo.handleTableChanged("ContentCategory")
    // Returns the entity's uid, not _dao.insert's return value, so an entity passed in with uid 0
    // comes back with the id from nextId.
    return entity.contentCategoryUid
  }

  @Insert
  override suspend fun insertAsync(entity: ContentCategory): Long {
    entity.contentCategoryLastChangedBy = _clientId
    // Same uid rule as insert, but the id comes from the suspending nextIdAsync.
    entity.takeIf { it.contentCategoryUid == 0L }?.also{
      it.contentCategoryUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(1)
    }
    _dao.insertAsync(entity)
    _repo.handleTableChanged("ContentCategory")
    return entity.contentCategoryUid
  }

  @Insert
  override fun insertList(entityList: List<ContentCategory>) {
    entityList.forEach {
        it.contentCategoryLastChangedBy = _clientId
        // Each new entity gets its own nextId(1) call, so a list holding three uid-0 entities
        // makes three calls.
        it.takeIf { it.contentCategoryUid == 0L }?.also{
        it.contentCategoryUid = (_repo as DoorDatabaseSyncRepository).nextId(1)
      }
    }
    _dao.insertList(entityList)
    // One table-changed notice is sent for the whole list, not one per entity.
    _repo.handleTableChanged("ContentCategory")
  }

  @Update
  override fun updateList(entityList: List<ContentCategory>) {
    // Read once before the loop, so every entity in the list gets the same branch.
    val _isSyncablePrimary = getSyncableAndPrimary(_db)
    entityList.forEach {
        it.contentCategoryLastChangedBy = _clientId
        // A syncable primary zeroes the master change sequence number, and any other database
        // zeroes the local one. The other number is left as it was.
        if(_isSyncablePrimary) {
        it.contentCategoryMasterChangeSeqNum = 0
      }else {
        it.contentCategoryLocalChangeSeqNum = 0
      }
    }
    _dao.updateList(entityList)
    _repo.handleTableChanged("ContentCategory")
  }

  @Update
  override fun update(entity: ContentCategory) {
    val _isSyncablePrimary = getSyncableAndPrimary(_db)
    entity.contentCategoryLastChangedBy = _clientId
    if(_isSyncablePrimary) {
        entity.contentCategoryMasterChangeSeqNum = 0
      }else {
        entity.contentCategoryLocalChangeSeqNum = 0
      }
    _dao.update(entity)
    _repo.handleTableChanged("ContentCategory")
  }

  @Query("SELECT ContentCategory.* FROM ContentCategory")
  override fun publicContentCategories(): List<ContentCategory> {
    // loadFn gets the endpoint picked by the helper and passes it on to the generated load helper.
    val _loadHelper = RepositoryLoadHelper(
      repository = _repo,
      autoRetryEmptyMirrorResult = false,
        uri = "ContentCategoryDao/publicContentCategories",
      loadFn = { endpoint ->
        ContentCategoryDao_Repo_PublicContentCategoriesLoadHelper(this).invokeSuspend(endpoint)
      })
    var _loadHelperResult: List<ContentCategory>
    // Load from the DAO again whenever the helper wants to retry with another mirror
    do {
      // runBlocking holds the calling thread until doRequest ends. Exceptions are only printed, so
      // a failed request still falls through to the local read.
      runBlocking {
        try {
            _loadHelper.doRequest()
          }catch(_e: Exception) {
          println("Caught doRequest exception: $_e")
        }
      }
      // The result always comes from the local _dao, never straight from the remote response.
      _loadHelperResult = _dao.publicContentCategories()
    } while(_loadHelper.shouldTryAnotherMirror())
    return _loadHelperResult
  }

  @Query("SELECT * FROM ContentCategory WHERE ctnCatContentCategorySchemaUid = :schemaId AND name = :name")
  override fun findCategoryBySchemaIdAndName(schemaId: Long, name: String):
      ContentCategory? {
    // Same request-then-local-read loop as publicContentCategories, with schemaId and name passed
    // into CategoryLoadHelper.
    val _loadHelper = RepositoryLoadHelper(
      repository = _repo,
      autoRetryEmptyMirrorResult = false,
        uri = "ContentCategoryDao/findCategoryBySchemaIdAndName",
      loadFn = { endpoint ->
        CategoryLoadHelper(this, schemaId, name).load(endpoint)
      })
    var _loadHelperResult: ContentCategory?
    do {
      runBlocking {
        try {
            _loadHelper.doRequest()
          }catch(_e: Exception) {
          println("Caught doRequest exception: $_e")
        }
      }
      // Null when no local row matches both schemaId and name.
      _loadHelperResult = _dao.findCategoryBySchemaIdAndName(schemaId, name)
    } while(_loadHelper.shouldTryAnotherMirror())
    return _loadHelperResult
  }

}
