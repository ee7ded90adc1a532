/*
 * Wraps the local ContentEntryContentCategoryJoinDao as a repository. Each read runs a
 * RepositoryLoadHelper that fetches from the server into the local database, then returns the
 * local DAO's answer, repeating while the helper asks for another mirror. Writes stamp the entity
 * through stampNew or stampChanged, delegate to the DAO, then tell the repository that the table
 * changed. The node id is read from the database on every stamp through _clientIdFn.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking

/**
 * The repository form of [ContentEntryContentCategoryJoinDao] (UmAppDatabase_Repo builds it; the
 * generated code holds its two load helpers, `loadHelper`, and not the class): each query asks
 * the server first and stores what it answers, then reads the local DAO; a write stamps this node
 * as the last changer, takes a key in this node's range for a new row and a new change sequence
 * number.
 */
class ContentEntryContentCategoryJoinDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContentEntryContentCategoryJoinDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ContentEntryContentCategoryJoinDao_SyncHelper
) : ContentEntryContentCategoryJoinDao() {

    /**
     * A getter, not a stored value: every stamp calls _clientIdFn again.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    override fun publicContentEntryContentCategoryJoins(): List<ContentEntryContentCategoryJoin> {
        // The lambda receives each mirror's endpoint and forwards it, with the query's arguments,
        // to loadHelper.
        val _loadHelper = RepositoryLoadHelper(_repo, uri = "ContentEntryContentCategoryJoinDao/publicContentEntryContentCategoryJoins") { endpoint ->
            loadHelper(endpoint)
        }
        var _daoResult: List<ContentEntryContentCategoryJoin>
        do {
            // runBlocking holds the calling thread until the request ends, since this query is not
            // a suspend function.
            runBlocking {
                try {
                    _loadHelper.doRequest()
                } catch (_e: Exception) {
                    // A failed request is only printed. The local DAO is still read, so without
                    // the server the caller gets what is stored locally.
                    println("Caught doRequest exception: $_e")
                }
            }
            _daoResult = _dao.publicContentEntryContentCategoryJoins()
        } while (_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    override fun findJoinByParentChildUuids(categoryUid: Long, contentEntry: Long): ContentEntryContentCategoryJoin? {
        val _loadHelper = RepositoryLoadHelper(_repo, uri = "ContentEntryContentCategoryJoinDao/findJoinByParentChildUuids") { endpoint ->
            loadHelper(endpoint, categoryUid, contentEntry)
        }
        var _daoResult: ContentEntryContentCategoryJoin?
        do {
            runBlocking {
                try {
                    _loadHelper.doRequest()
                } catch (_e: Exception) {
                    println("Caught doRequest exception: $_e")
                }
            }
            _daoResult = _dao.findJoinByParentChildUuids(categoryUid, contentEntry)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    /**
     * Returns the uid stamped on the entity, not the DAO's return value. For example, a row given
     * with uid 0 gets the value of nextId(3), and that value comes back.
     */
    override fun insert(entity: ContentEntryContentCategoryJoin): Long {
        stampNew(entity)
        _dao.insert(entity)
        _repo.handleTableChanged("ContentEntryContentCategoryJoin")
        return entity.ceccjUid
    }

    override suspend fun insertAsync(entity: ContentEntryContentCategoryJoin): Long {
        entity.ceccjLastChangedBy = _clientId
        // Same stamp as stampNew, using the suspend nextIdAsync. The cast throws
        // ClassCastException if _repo is not a DoorDatabaseSyncRepository.
        if (entity.ceccjUid == 0L) entity.ceccjUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(3)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ContentEntryContentCategoryJoin")
        return entity.ceccjUid
    }

    override fun insertList(entityList: List<ContentEntryContentCategoryJoin>) {
        entityList.forEach { stampNew(it) }
        _dao.insertList(entityList)
        _repo.handleTableChanged("ContentEntryContentCategoryJoin")
    }

    override fun updateList(entityList: List<ContentEntryContentCategoryJoin>) {
        entityList.forEach { stampChanged(it) }
        _dao.updateList(entityList)
        _repo.handleTableChanged("ContentEntryContentCategoryJoin")
    }

    override fun update(entity: ContentEntryContentCategoryJoin) {
        stampChanged(entity)
        _dao.update(entity)
        _repo.handleTableChanged("ContentEntryContentCategoryJoin")
    }

    /**
     * A nonzero uid is kept, so callers can insert rows with a key they chose.
     */
    private fun stampNew(entity: ContentEntryContentCategoryJoin) {
        entity.ceccjLastChangedBy = _clientId
        if (entity.ceccjUid == 0L) entity.ceccjUid = (_repo as DoorDatabaseSyncRepository).nextId(3)
    }

    private fun stampChanged(entity: ContentEntryContentCategoryJoin) {
        entity.ceccjLastChangedBy = _clientId
        // On the primary database the master number is zeroed; on any other database the local one
        // is. The other number is left as it was.
        if (_db.syncableAndPrimary) entity.ceccjMasterChangeSeqNum = 0L else entity.ceccjLocalChangeSeqNum = 0L
    }
}
