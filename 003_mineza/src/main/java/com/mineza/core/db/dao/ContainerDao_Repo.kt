/*
 * Puts a server-loading and change-announcing layer in front of the local ContainerDao held in
 * _dao, which does all the SQL work. Reads that use RepositoryLoadHelper come in two forms:
 * suspend ones call doRequest directly and let CancellationException escape, while blocking ones
 * wrap it in runBlocking and print every exception. In both forms a failed request is only
 * printed, so the caller still gets whatever the local table holds.
 * getFileSizeOfMostRecentContainerForContentEntry, findLocalAvailabilityByUid and
 * getMostRecentContaineUidAndMimeType never use the helper. Writes need _repo to be a
 * DoorDatabaseSyncRepository whenever an inserted Container has containerUid 0.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContainerUidAndMimeType
import com.mineza.lib.db.entities.ContainerWithContentEntry

import io.ktor.client.HttpClient

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Repository wrapper for ContainerDao: writes get the client id as last modifier and a sync id when
 * none is set, and announce the table change; reads run the load helper (retrying other mirrors when
 * it asks to) before returning the result from the local DAO.
 */
class ContainerDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository, val _dao: ContainerDao,
        val _httpClient: HttpClient, val _clientIdFn: (DoorDatabase) -> Int, val _endpoint: String,
        val _dbPath: String, val _attachmentsDir: String, val _syncHelper: ContainerDao_SyncHelper) : ContainerDao() {

    /**
     * Not cached: every read calls _clientIdFn(_db) again, so inserting a list of three containers
     * calls it three times.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @Insert
    override suspend fun insertListAsync(containerList: List<Container>) {
        // Entities are changed in place before the DAO call, so the caller's objects come back
        // with cntLastModBy and any new containerUid set.
        containerList.forEach {
            it.cntLastModBy = _clientId
            // Zero counts as no id yet. A nonzero uid is kept as given, so an existing uid reaches
            // the DAO unchanged. The cast throws ClassCastException if _repo is any other kind of
            // repository.
            if(it.containerUid == 0L)
                it.containerUid = (_repo as DoorDatabaseSyncRepository).nextId(51)
        }
        _dao.insertListAsync(containerList)
        // Called only after the DAO insert returns; if the insert throws, no change is announced.
        _repo.handleTableChanged("Container")
    }


    @Insert
    override fun insertListAndReturnIds(containerList: List<Container>): Array<Long> {
        containerList.forEach {
            it.cntLastModBy = _clientId
            if(it.containerUid == 0L)
                it.containerUid = (_repo as DoorDatabaseSyncRepository).nextId(51)
        }
        // The ids the DAO returns are dropped, and the returned array is built from the entities
        // themselves.
        _dao.insertListAndReturnIds(containerList)
        _repo.handleTableChanged("Container")
        // Keeps the input order: for uids [0, 7], the result is [the id from nextId, 7].
        return containerList.map { it.containerUid }.toTypedArray()
    }


    /**
     * Same query as getMostRecentContainerForContentEntry and its Async and Live forms; only the
     * load function and the calling form differ.
     */
    @Query("Select Container.* FROM Container WHERE Container.containerContentEntryUid = :contentEntry ORDER BY Container.cntLastModified DESC LIMIT 1")
    override suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry: Long): Container? {
        
        // loadFn receives the helper's argument `it`; the helper decides when loadFn runs and
        // whether another mirror should be tried.
        val _loadHelper = RepositoryLoadHelper<Container?>(repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContainerDao/getMostRecentDownloadedContainerForContentEntryAsync",
                loadFn = {
loadHelper(it, contentEntry)
})
        var _daoResult: Container? = null
        do {
            // CancellationException is rethrown so that cancelling the caller's coroutine stops
            // the loop. Any other failure is printed, and the local query still runs.
            try{_loadHelper.doRequest()}catch(e:Exception){if(e is CancellationException) throw e; println("Caught doRequest exception: $e")}
            // The local table is queried again after each request attempt, so the value returned
            // is the one read after the last attempt.
            _daoResult = _dao.getMostRecentDownloadedContainerForContentEntryAsync(contentEntry)
        }
        // Because this is a do-while, at least one request and one local read happen even when no
        // further mirror is tried.
        while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }


    @Query("Select Container.* FROM Container WHERE Container.containerContentEntryUid = :contentEntry ORDER BY Container.cntLastModified DESC LIMIT 1")
    override fun getMostRecentContainerForContentEntry(contentEntry: Long): Container? {
        
        val _loadHelper = RepositoryLoadHelper<Container?>(repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContainerDao/getMostRecentContainerForContentEntry",
                loadFn = {
ContainerLoadHelper(this, contentEntry)(it)
})
        var _daoResult: Container? = null
        do {
            // runBlocking lets this non-suspend method call the suspend doRequest, blocking the
            // calling thread until it finishes.
            runBlocking {
                // Unlike the suspend variants, this catches every Exception, including a
                // CancellationException, and prints it.
                try{_loadHelper.doRequest()}catch(e:Exception){println("Caught doRequest exception: $e")}
            } 
            _daoResult = _dao.getMostRecentContainerForContentEntry(contentEntry)
        }
        while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("Select Container.* FROM Container WHERE Container.containerContentEntryUid = :contentEntry ORDER BY Container.cntLastModified DESC LIMIT 1")
    override fun getMostRecentContainerForContentEntryLive(contentEntry: Long): DoorLiveData<Container?> { 
 
        
        // The live data comes straight from the local DAO and is returned at once, without waiting
        // for any server request.
        val _daoResult = _dao.getMostRecentContainerForContentEntryLive(contentEntry)
        // Runs the suspend variant's load-and-query loop in GlobalScope, tied to no caller's
        // lifecycle; the Container it returns is discarded.
        GlobalScope.launch {getMostRecentContainerForContentEntryAsync(contentEntry)}
        

        return _daoResult
    }


    @Query("SELECT Container.fileSize FROM Container WHERE Container.containerContentEntryUid = :contentEntryUid ORDER BY Container.cntLastModified DESC LIMIT 1")
    override fun getFileSizeOfMostRecentContainerForContentEntry(contentEntryUid: Long): Long{ 
 
        
        // No load helper is used here: the file size is read only from the local table.
        val _result = _dao.getFileSizeOfMostRecentContainerForContentEntry(contentEntryUid)
        

        return _result
    }


    /**
     * A blocking read by primary key; findByUidAsync below runs the same lookup in suspend form
     * with its own load function.
     */
    @Query("SELECT * FROM Container WHERE containerUid = :uid")
    override fun findByUid(uid: Long): Container? {
        
        val _loadHelper = RepositoryLoadHelper<Container?>(repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContainerDao/findByUid",
                loadFn = {
ContainerDaoRepoFindByUidLoadHelper(this, uid).load(it)
})
        var _daoResult: Container? = null
        do {
            runBlocking {
                try{_loadHelper.doRequest()}catch(e:Exception){println("Caught doRequest exception: $e")}
            } 
            _daoResult = _dao.findByUid(uid)
        }
        while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }


    /**
     * The self LEFT JOIN keeps a row only when no row for the same content entry has a later
     * cntLastModified. Example: entry 5 has rows modified at 10 and 20. The row at 10 joins the
     * row at 20 and is dropped, while the row at 20 finds no match and is kept. Two rows that
     * share the top time are both kept.
     */
    @Query("SELECT recent.* FROM Container recent LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid IN (:contentEntries)")
    override suspend fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries: List<Long>): List<Container> {
        
        val _loadHelper = RepositoryLoadHelper<List<Container>>(repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContainerDao/findRecentContainerToBeMonitoredWithEntriesUid",
                loadFn = {
loadRecentContainers(it, contentEntries)
})
        // Needs no initial value, because the do block always assigns it before the loop condition
        // or the return reads it.
        var _daoResult: List<Container>
        do {
            try{_loadHelper.doRequest()}catch(e:Exception){if(e is CancellationException) throw e; println("Caught doRequest exception: $e")}
            _daoResult = _dao.findRecentContainerToBeMonitoredWithEntriesUid(contentEntries)
        }
        while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }


    /**
     * Newest first with no LIMIT, so every container of the entry is returned, not just the
     * latest.
     */
    @Query("Select Container.* FROM Container WHERE Container.containerContentEntryUid = :contentEntryUid ORDER BY Container.cntLastModified DESC")
    override suspend fun findFilesByContentEntryUid(contentEntryUid: Long): List<Container> {
        
        val _loadHelper = RepositoryLoadHelper<List<Container>>(repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContainerDao/findFilesByContentEntryUid",
                loadFn = {
ContainerDaoRepoFindFilesByContentEntryUidLoadHelper1(this, contentEntryUid)(it)
})
        var _daoResult: List<Container>
        do {
            try{_loadHelper.doRequest()}catch(e:Exception){if(e is CancellationException) throw e; println("Caught doRequest exception: $e")}
            _daoResult = _dao.findFilesByContentEntryUid(contentEntryUid)
        }
        while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }


    /**
     * ContentEntry.publik is the whole WHERE condition. A container with no matching ContentEntry
     * row gets NULL there and is left out despite the LEFT JOIN.
     */
    @Query("SELECT Container.* FROM Container LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = containerContentEntryUid WHERE ContentEntry.publik")
    override fun findAllPublikContainers(): List<Container> {
        
        val _loadHelper = RepositoryLoadHelper<List<Container>>(repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContainerDao/findAllPublikContainers",
                loadFn = {
PublikContainersLoadHelper(it)
})
        var _daoResult: List<Container>
        do {
            runBlocking {
                try{_loadHelper.doRequest()}catch(e:Exception){println("Caught doRequest exception: $e")}
            } 
            _daoResult = _dao.findAllPublikContainers()
        }
        while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }


    @Query("SELECT * From Container WHERE Container.containerUid = :containerUid LIMIT 1")
    override suspend fun findByUidAsync(containerUid: Long): Container? {
        
        val _loadHelper = RepositoryLoadHelper<Container?>(repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContainerDao/findByUidAsync",
                loadFn = {
findByUidLoadHelper(it, containerUid)
})
        var _daoResult: Container? = null
        do {
            try{_loadHelper.doRequest()}catch(e:Exception){if(e is CancellationException) throw e; println("Caught doRequest exception: $e")}
            _daoResult = _dao.findByUidAsync(containerUid)
        }
        while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    /**
     * Recounts the entries of one container and re-sums their compressed sizes through
     * ContainerEntryFile. SUM over no rows is NULL in SQL, so a container with no entries gets
     * cntNumEntries 0 and a NULL result for fileSize.
     */
    @Query("UPDATE Container SET cntNumEntries = (SELECT COUNT(*) FROM ContainerEntry WHERE ceContainerUid = Container.containerUid),fileSize = (SELECT SUM(ContainerEntryFile.ceCompressedSize) AS totalSize FROM ContainerEntry JOIN ContainerEntryFile ON ContainerEntry.ceCefUid = ContainerEntryFile.cefUid WHERE ContainerEntry.ceContainerUid = Container.containerUid) WHERE containerUid = :containerUid")
    override fun updateContainerSizeAndNumEntries(containerUid: Long){ 
 
        _dao.updateContainerSizeAndNumEntries(containerUid)
        // Announced even when the WHERE clause matched no row, since the DAO call reports nothing
        // back.
        _repo.handleTableChanged("Container")
    }


    /**
     * There is no WHERE clause, so the fileSize of every Container row is recomputed.
     */
    @Query("UPDATE Container SET fileSize = (SELECT SUM(ContainerEntryFile.ceCompressedSize) AS totalSize FROM ContainerEntry JOIN ContainerEntryFile ON ContainerEntry.ceCefUid = ContainerEntryFile.cefUid WHERE ContainerEntry.ceContainerUid = Container.containerUid)")
    override suspend fun updateFileSizeForAllContainers() { 
 
        _dao.updateFileSizeForAllContainers()
        _repo.handleTableChanged("Container")
    }

    /**
     * Returns the uid only when the number of local ContainerEntry rows equals cntNumEntries,
     * meaning all expected entries are present.
     */
    @Query("SELECT Container.containerUid FROM Container WHERE Container.containerUid = :containerUid AND (SELECT COUNT(*) FROM ContainerEntry WHERE ceContainerUid = Container.containerUid) = Container.cntNumEntries")
    override fun findLocalAvailabilityByUid(containerUid: Long): Long{ 
 
        
        // Local only, with no server request.
        val _result = _dao.findLocalAvailabilityByUid(containerUid)
        

        return _result
    }

    @Query("SELECT * FROM Container WHERE Container.containerUid = :containerUid")
    override fun findAllWithId(containerUid: Long): List<Container>{ 
 
        
        val _loadHelper = RepositoryLoadHelper<List<Container>>(repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContainerDao/findAllWithId",
                loadFn = {
loadContainersFromServer(containerUid, it)
})
        var _daoResult: List<Container>
        do {
            runBlocking {
                try{_loadHelper.doRequest()}catch(e:Exception){println("Caught doRequest exception: $e")}
            } 
            _daoResult = _dao.findAllWithId(containerUid)
        }
        while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }


    /**
     * Selects containers whose ContentEntry publisher contains the literal text in the LIKE
     * pattern and whose mimeType is exactly video/mp4.
     */
    @Query("SELECT Container.*, ContentEntry.entryId, ContentEntry.sourceUrl FROM Container LEFT JOIN ContentEntry ON Container.containerContentEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publisher LIKE '%Khan Academy%' AND Container.mimeType = 'video/mp4'")
    override fun findKhanContainers(): List<ContainerWithContentEntry> { 
 
        
        val _loadHelper = RepositoryLoadHelper<List<ContainerWithContentEntry>>(repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContainerDao/findKhanContainers",
                loadFn = {
KhanContainersLoadHelper(this)(it)
})
        var _daoResult: List<ContainerWithContentEntry>
        do {
            runBlocking {
                try{_loadHelper.doRequest()}catch(e:Exception){println("Caught doRequest exception: $e")}
            } 
            _daoResult = _dao.findKhanContainers()
        }
        while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("DELETE FROM Container WHERE containerUid = :containerUid")
    override fun deleteByUid(containerUid: Long){ 
 
        // The change is announced whether or not a row with that uid existed.
        _dao.deleteByUid(containerUid)
        _repo.handleTableChanged("Container")
    }

    @Query("UPDATE Container SET mimeType = :mimeType WHERE Container.containerUid = :containerUid")
    override fun updateMimeType(mimeType: String, containerUid: Long){ 
 
        // The mimeType is written as given. No entity is passed, so nothing is stamped with the
        // client id.
        _dao.updateMimeType(mimeType, containerUid)
        _repo.handleTableChanged("Container")
    }


    @Query("Select Container.* FROM Container WHERE Container.containerContentEntryUid = :contentEntry ORDER BY Container.cntLastModified DESC LIMIT 1")
    override suspend fun getMostRecentContainerForContentEntryAsync(contentEntry: Long): Container? {
        
        val _loadHelper = RepositoryLoadHelper<Container?>(repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContainerDao/getMostRecentContainerForContentEntryAsync",
                loadFn = {
loadMostRecentContainer(it, contentEntry)
})
        var _daoResult: Container? = null
        do {
            try{_loadHelper.doRequest()}catch(e:Exception){if(e is CancellationException) throw e; println("Caught doRequest exception: $e")}
            _daoResult = _dao.getMostRecentContainerForContentEntryAsync(contentEntry)
        }
        while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("Select Container.containerUid, Container.mimeType FROM Container WHERE Container.containerContentEntryUid = :contentEntry ORDER BY Container.cntLastModified DESC LIMIT 1")
    override suspend fun getMostRecentContaineUidAndMimeType(contentEntry: Long): ContainerUidAndMimeType?{ 
 
        
        // Local only: no load helper runs, unlike getMostRecentContainerForContentEntryAsync,
        // which uses the same ordering.
        val _result = _dao.getMostRecentContaineUidAndMimeType(contentEntry)
        

        return _result
    }


    /**
     * With REPLACE, a row whose containerUid already exists is removed and this one is written in
     * its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override fun replaceList(entries: List<Container>) {
        entries.forEach {
            it.cntLastModBy = _clientId
            if(it.containerUid == 0L)
                it.containerUid = (_repo as DoorDatabaseSyncRepository).nextId(51)
        }
        _dao.replaceList(entries)
        _repo.handleTableChanged("Container")
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override fun insertWithReplace(container: Container) {
        // Follows the same stamping and zero-uid rule as the list inserts, applied to one entity
        // before the REPLACE insert.
        container.cntLastModBy = _clientId
        if(container.containerUid == 0L)
            container.containerUid = (_repo as DoorDatabaseSyncRepository).nextId(51)
        _dao.insertWithReplace(container)
        _repo.handleTableChanged("Container")
    }

    @Insert
    override fun insert(entity: Container): Long {
        entity.cntLastModBy = _clientId
        if(entity.containerUid == 0L)
            entity.containerUid = (_repo as DoorDatabaseSyncRepository).nextId(51)
        _dao.insert(entity)
        _repo.handleTableChanged("Container")
        // Returns containerUid, whether preset or newly assigned, rather than the value the DAO
        // returns.
        return entity.containerUid
    }

    @Insert
    override suspend fun insertAsync(entity: Container): Long {
        entity.cntLastModBy = _clientId
        if(entity.containerUid == 0L)
            // Uses nextIdAsync instead of the nextId used by the other inserts.
            entity.containerUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(51)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("Container")
        return entity.containerUid
    }

    @Insert
    override fun insertList(entityList: List<Container>) {
        entityList.forEach {
            it.cntLastModBy = _clientId
            if(it.containerUid == 0L)
                it.containerUid = (_repo as DoorDatabaseSyncRepository).nextId(51)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("Container")
    }

    
    @Update
    override fun updateList(entityList: List<Container>) {
        // Read once before the loop, so every entity in the list has the same field reset.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entityList.forEach {
            it.cntLastModBy = _clientId
            // A syncable primary database zeroes cntMasterCsn, and any other database zeroes
            // cntLocalCsn; the other field keeps its value.
            if(_isSyncablePrimary) {
                it.cntMasterCsn = 0L
            }
            else {
                it.cntLocalCsn = 0L
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("Container")
    }

    @Update
    override fun update(entity: Container) {
        // Applies the updateList rule to a single entity. Unlike the inserts, containerUid is
        // neither checked nor assigned here.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.cntLastModBy = _clientId
        if(_isSyncablePrimary) {
            entity.cntMasterCsn = 0L
        }
        else {
            entity.cntLocalCsn = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("Container")
    }

  // The member 007's ContainerDao adds (schema 179): this 003 repository has no form of it, so it
  // writes to the local database and reports the change.
  override suspend fun updateContainerSizeAndNumEntriesAsync(containerUid: Long) {
    // handleTableChanged runs only after the DAO update completes; there is no load helper and no
    // id assignment.
    _dao.updateContainerSizeAndNumEntriesAsync(containerUid)
    _repo.handleTableChanged("Container")
  }
}
