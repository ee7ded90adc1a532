/*
 * Wraps a local VerbDao so that reads and writes go through the sync repository. findByUrl first
 * runs a remote load, repeating it while the load helper has another mirror to try, and then
 * returns the local DAO's row. All other reads go straight to the local DAO. Every write stamps
 * its rows, delegates to the DAO and then calls handleTableChanged, so the change is announced
 * only after the rows are stored.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.VerbDisplay
import com.mineza.lib.db.entities.VerbEntity
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking

/**
 * The repository form of [VerbDao] (UmAppDatabase_Repo builds it; the generated code holds its
 * load helper, [FindByUrlLoadHelper], and not the class): [findByUrl] asks the server first and
 * stores what it answers, then reads the local DAO; a write stamps this node as the last
 * changer, takes a key in this node's range for a new row and a new change sequence number.
 */
class VerbDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: VerbDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: VerbDao_SyncHelper
) : VerbDao() {

    /**
     * Read afresh from _clientIdFn on each access, so every stamp uses the node id of _db at that
     * moment.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    override fun findByUrl(urlId: String?): VerbEntity? {
        val _loadHelper = RepositoryLoadHelper(_repo, uri = "VerbDao/findByUrl") { endpoint ->
            FindByUrlLoadHelper(this, urlId).load(endpoint)
        }
        var _daoResult: VerbEntity?
        do {
            // runBlocking makes the suspend request finish before the local read. A failed request
            // is only printed, and the loop still reads whatever is stored locally.
            runBlocking {
                try {
                    _loadHelper.doRequest()
                } catch (_e: Exception) {
                    println("Caught doRequest exception: $_e")
                }
            }
            _daoResult = _dao.findByUrl(urlId)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    override fun findByUidList(uidList: List<Long>): List<Long> = _dao.findByUidList(uidList)

    override fun replaceList(entityList: List<VerbEntity>) {
        // Rows are stamped before the DAO write so the stored rows carry the stamp.
        stampChanged(entityList)
        _dao.replaceList(entityList)
        _repo.handleTableChanged("VerbEntity")
    }

    override fun findAllVerbsAscList(uidList: List<Long>): List<VerbDisplay> = _dao.findAllVerbsAscList(uidList)

    override fun findAllVerbsAsc(uidList: List<Long>): DataSource.Factory<Int, VerbDisplay> = _dao.findAllVerbsAsc(uidList)

    override fun findAllVerbsDesc(uidList: List<Long>): DataSource.Factory<Int, VerbDisplay> = _dao.findAllVerbsDesc(uidList)

    override fun insert(entity: VerbEntity): Long {
        stampNew(entity)
        _dao.insert(entity)
        _repo.handleTableChanged("VerbEntity")
        // Returns the row's uid, which stampNew may have just assigned, not the DAO's return
        // value.
        return entity.verbUid
    }

    override suspend fun insertAsync(entity: VerbEntity): Long {
        entity.verbLastChangedBy = _clientId
        // Same stamping as stampNew, but using the suspend nextIdAsync. A uid already set, such as
        // 7, is kept; only 0 gets a new id. _repo must be a DoorDatabaseSyncRepository, or the
        // cast throws.
        if (entity.verbUid == 0L) entity.verbUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(62)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("VerbEntity")
        return entity.verbUid
    }

    override fun insertList(entityList: List<VerbEntity>) {
        entityList.forEach { stampNew(it) }
        _dao.insertList(entityList)
        _repo.handleTableChanged("VerbEntity")
    }

    override fun updateList(entityList: List<VerbEntity>) {
        stampChanged(entityList)
        _dao.updateList(entityList)
        _repo.handleTableChanged("VerbEntity")
    }

    override fun update(entity: VerbEntity) {
        stampChanged(listOf(entity))
        _dao.update(entity)
        _repo.handleTableChanged("VerbEntity")
    }

    private fun stampNew(entity: VerbEntity) {
        entity.verbLastChangedBy = _clientId
        // Only a uid of 0 is replaced, so rows that arrive with their own key keep it.
        if (entity.verbUid == 0L) entity.verbUid = (_repo as DoorDatabaseSyncRepository).nextId(62)
    }

    private fun stampChanged(entityList: List<VerbEntity>) {
        entityList.forEach {
            it.verbLastChangedBy = _clientId
            // On a database where syncableAndPrimary holds, the master number is cleared;
            // otherwise the local one is. The other number is left unchanged.
            if (_db.syncableAndPrimary) it.verbMasterChangeSeqNum = 0L else it.verbLocalChangeSeqNum = 0L
        }
    }
}
