/*
 * Wraps a StatementDao delegate so that local writes carry sync metadata and reads try a remote
 * load before querying the local database. Each insert stamps the entity with the current client
 * id and, when its uid is 0, assigns one from the repository. Each update zeroes a change sequence
 * number chosen by whether the database is syncable and primary. After every write the repository
 * is told that the StatementEntity table changed. Most single-result reads run the load helper's
 * request and then the local query, repeating while the helper asks for another mirror. Raw
 * queries go straight to the delegate.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.XLangMapEntry

import io.ktor.client.HttpClient

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class StatementDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: StatementDao,
        val _httpClient: HttpClient,
        val _clientIdFn: (DoorDatabase) -> Int,
        val _endpoint: String,
        val _dbPath: String,
        val _attachmentsDir: String,
        val _syncHelper: StatementDao_SyncHelper
): StatementDao() {

    /**
     * Recomputed on every access by calling _clientIdFn with _db, so each write is stamped with
     * whatever that function returns at that moment.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @Insert
    override fun insert(entity: StatementEntity): Long {
        entity.statementLastChangedBy = _clientId
        // A uid of 0 counts as unassigned, and only then is one requested from the repository; a
        // nonzero uid supplied by the caller is kept. The cast throws ClassCastException if _repo
        // is not a DoorDatabaseSyncRepository.
        if(entity.statementUid == 0L){
            entity.statementUid = (_repo as DoorDatabaseSyncRepository).nextId(60)
        }
        _dao.insert(entity)
        // The table-change notice follows the delegate write. The returned value is the uid stored
        // on the entity, not the delegate's return value.
        _repo.handleTableChanged("StatementEntity")
        return entity.statementUid
    }

    @Insert
    override suspend fun insertAsync(entity: StatementEntity): Long {
        entity.statementLastChangedBy = _clientId
        if(entity.statementUid == 0L){
            // Same flow as insert, but the uid comes from the suspending nextIdAsync.
            entity.statementUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(60)
        }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("StatementEntity")
        return entity.statementUid
    }

    @Insert
    override fun insertList(entityList: List<StatementEntity>) {
        // Every entity in the list is stamped, and given a uid if needed, in place before the
        // single delegate call.
        entityList.forEach {
            it.statementLastChangedBy = _clientId
            if(it.statementUid == 0L){
                it.statementUid = (_repo as DoorDatabaseSyncRepository).nextId(60)
            }
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("StatementEntity")
    }

    @Insert
    override suspend fun insertListAsync(entityList: List<StatementEntity>) {
        entityList.forEach {
            it.statementLastChangedBy = _clientId
            if(it.statementUid == 0L){
                it.statementUid = (_repo as DoorDatabaseSyncRepository).nextId(60)
            }
        }
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("StatementEntity")

    }

    @Update
    override fun updateList(entityList: List<StatementEntity>) {
        // Read once before the loop. When the database is syncable and primary, only the master
        // change sequence number is set to 0; otherwise only the local one is, and the other field
        // is left as it was.
        val _isSyncablePrimary = (_db.syncableAndPrimary)
        entityList.forEach{
            it.statementLastChangedBy = _clientId
            if(_isSyncablePrimary){
                it.statementMasterChangeSeqNum = 0L
            }else {
                it.statementLocalChangeSeqNum = 0L
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("StatementEntity")
    }


    @Update
    override fun update(entity: StatementEntity) {
        // Single-entity form of updateList, with the same stamping rules.
        val _isSyncablePrimary = (_db.syncableAndPrimary)
        entity.statementLastChangedBy =  _clientId
        if(_isSyncablePrimary) {
            entity.statementMasterChangeSeqNum = 0
        }else {
            entity.statementLocalChangeSeqNum = 0
        }
        _dao.update(entity)
        _repo.handleTableChanged("StatementEntity")
    }

    @Query("SELECT * FROM StatementEntity WHERE statementId = :id LIMIT 1")
    override fun findByStatementId(id: String): com.mineza.lib.db.entities.StatementEntity?{
        val _loadHelper = RepositoryLoadHelper(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                loadFn = { with(FindByStatementIdLoadHelper(this, id)) { it.load() } },
                uri = "StatementDao/findByStatementId"
        )

        // Each pass runs the remote request through the load helper, then reads the local table.
        // The loop ends only when the helper reports that no other mirror should be tried, and the
        // local result from that last pass is returned.
        do {
            runBlocking {
                try {
                    _loadHelper.doRequest()
                }catch (e: Exception) {
                    // A failed remote request is only printed, so the local query still runs and
                    // its result can be returned without any remote data.
                    println("Caught doRequest exception: $e")
                }
            }

            val _daoResult = _dao.findByStatementId(id)
            if(!_loadHelper.shouldTryAnotherMirror()) {
                return _daoResult
            }
        }while(true)
    }

    @Query("SELECT * FROM StatementEntity WHERE statementId IN (:id)")
    override fun findByStatementIdList(id: List<String>): List<com.mineza.lib.db.entities.StatementEntity>{
        // Same request-then-read loop as findByStatementId, using the list loader's invoke as the
        // load function.
        val _loadHelper = RepositoryLoadHelper(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                loadFn = FindByStatementIdListLoader(this, id)::invoke,
                uri = "StatementDao/findByStatementIdList"
        )

        do {
            runBlocking {
                try {
                    _loadHelper.doRequest()
                }catch (e: Exception) {
                    println("Caught doRequest exception: $e")
                }
            }

            val _daoResult = _dao.findByStatementIdList(id)
            if(!_loadHelper.shouldTryAnotherMirror()) {
                return _daoResult
            }
        }while(true)
    }

    @Query("SELECT * From StatementEntity LIMIT 1")
    override fun getOneStatement(): com.mineza.door.DoorLiveData<com.mineza.lib.db.entities.StatementEntity?>{
        val _daoResult = _dao.getOneStatement()
        // The live data is returned at once, while its remote request runs in a coroutine launched
        // in GlobalScope, which is not tied to any caller's lifecycle.
        GlobalScope.launch { requestOneStatement(this@StatementDao_Repo, _daoResult) }
        return _daoResult
    }

    @Query("SELECT * FROM PERSON LIMIT 1")
    override fun getPerson(): com.mineza.lib.db.entities.Person?{
        // Same request-then-read loop, with the load function delegating to
        // loadPersonFromEndpoint_RepoAsync.
        val _loadHelper = RepositoryLoadHelper(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                loadFn = { loadPersonFromEndpoint_RepoAsync(it) },
                uri = "StatementDao/getPerson"
        )

        do {
            runBlocking {
                try {
                    _loadHelper.doRequest()
                }catch (e: Exception) {
                    println("Caught doRequest exception: $e")
                }
            }

            val _daoResult = _dao.getPerson()
            if(!_loadHelper.shouldTryAnotherMirror()) {
                return _daoResult
            }
        }while(true)
    }

    @Query("SELECT * FROM XLangMapEntry LIMIT 1")
    override fun getXLangMap(): com.mineza.lib.db.entities.XLangMapEntry?{
        val _loadHelper = RepositoryLoadHelper(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                loadFn = { this._loadHelper(it) },
                uri = "StatementDao/getXLangMap"
        )

        do {
            runBlocking {
                try {
                    _loadHelper.doRequest()
                }catch (e: Exception) {
                    println("Caught doRequest exception: $e")
                }
            }

            val _daoResult = _dao.getXLangMap()
            if(!_loadHelper.shouldTryAnotherMirror()) {
                return _daoResult
            }
        }while(true)
    }

    @RawQuery
    override fun getResults(query: com.mineza.door.DoorQuery): List<com.mineza.core.db.dao.StatementDao.ReportData>{
        // Raw queries skip both the remote load and the sync bookkeeping, and read only through
        // the delegate.
        val _result = _dao.getResults(query)
        return _result
    }

    /**
     * observedEntities names the three tables whose changes the returned paging source is declared
     * to watch.
     */
    @RawQuery(observedEntities = [StatementEntity::class, Person::class, XLangMapEntry::class])
    override fun getListResults(query: com.mineza.door.DoorQuery): androidx.paging.DataSource.Factory<Int, com.mineza.lib.db.entities.StatementListReport>{
        val _result = _dao.getListResults(query)
        return _result
    }

}
