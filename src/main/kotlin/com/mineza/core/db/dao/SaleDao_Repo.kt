/*
 * Sits between callers and the local SaleDao, so every answer still comes from local rows. Remote
 * loads refresh those rows before the read for the single lookup, and concurrently for the paged
 * lists. Writes change the passed entity in place before delegating. They then call
 * handleTableChanged("Sale"), and a new uid shows up both in the return value and on the entity.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonWithSaleInfo
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleListDetail
import com.mineza.lib.db.entities.SaleWithCustomerAndLocation
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The repository DAO of [SaleDao], which `UmAppDatabase_Repo` builds and no file holds, in the form
 * of 007's `SaleItemDao_Repo`: each query asks the server through the load function of 007's pieces
 * (`SaleDaoRepoFindAllSalesLoadHelper`, `PersonWithSaleInfoLoadHelper`; the one of
 * `findWithCustomerAndLocationByUidAsync`, of which only its URL block stands, written here), which
 * stores what comes back and acknowledges it, then answers from the local DAO; a paged query answers
 * with the local factory while its load runs in the background. Writes stamp this node as the last
 * changer, give a new row a key in this node's range and reset the row's change sequence number.
 */
class SaleDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: SaleDao,
    val _httpClient: HttpClient,
    val _clientId: Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: SaleDao_SyncHelper
) : SaleDao() {

    /**
     * Waits for the remote load before reading locally. A failed load is printed and the local row
     * is still returned. The loop repeats while the helper asks for another mirror, reading
     * locally again on each pass.
     */
    override suspend fun findWithCustomerAndLocationByUidAsync(uid: Long): SaleWithCustomerAndLocation? {
        val _requestHelper = RepositoryLoadHelper<SaleWithCustomerAndLocation?>(_repo, false,
                uri = "SaleDao/findWithCustomerAndLocationByUidAsync") { _endpointToTry ->
            _httpClient.getOrNull<SaleWithCustomerAndLocation> {
                url(SaleDaoRepoFindWithCustomerAndLocationByUidAsyncUrl(_endpointToTry, this@SaleDao_Repo))
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("uid", uid)
            }.also { _httpResult ->
                val _sePerson = listOfNotNull(_httpResult?.person)
                val _seLocation = listOfNotNull(_httpResult?.location)
                val _seSale = listOfNotNull(_httpResult)
                // One transaction stores person, location and sale together, person and location
                // before the sale.
                _db.doorWithTransaction {
                    _syncHelper._replacePerson(_sePerson)
                    _syncHelper._replaceLocation(_seLocation)
                    _syncHelper._replaceSale(_seSale)
                }
                // Acknowledgements are posted after the commit, one per entity with its master
                // sequence number, and only for non-empty lists.
                if (_sePerson.isNotEmpty()) _httpClient.postEntityAck(_sePerson.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) },
                        _endpoint, "${_dbPath}/SaleDao/_ackPersonReceived", _repo)
                if (_seLocation.isNotEmpty()) _httpClient.postEntityAck(_seLocation.map { EntityAck(it.locationUid, it.locationMasterChangeSeqNum.toInt()) },
                        _endpoint, "${_dbPath}/SaleDao/_ackLocationReceived", _repo)
                if (_seSale.isNotEmpty()) _httpClient.postEntityAck(_seSale.map { EntityAck(it.saleUid, it.saleMCSN.toInt()) },
                        _endpoint, "${_dbPath}/SaleDao/_ackSaleReceived", _repo)
            }
        }
        var daoResult: SaleWithCustomerAndLocation?
        do {
            try {
                _requestHelper.doRequest()
            } catch (_e: Exception) {
                // Cancellation is rethrown so that cancelling the coroutine still stops it; other
                // failures are only printed.
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: ${_e}")
            }
            daoResult = _dao.findWithCustomerAndLocationByUidAsync(uid)
        } while (_requestHelper.shouldTryAnotherMirror())
        return daoResult
    }

    /**
     * Returns the local factory at once. The load runs in GlobalScope, so it is not tied to the
     * caller's lifetime.
     */
    override fun findAllSales(leUid: Long, filter: Int, searchText: String): DataSource.Factory<Int, SaleListDetail> {
        val daoResult = _dao.findAllSales(leUid, filter, searchText)
        GlobalScope.launch {
            try {
                RepositoryLoadHelper(_repo, false, uri = "SaleDao/findAllSales",
                        loadFn = SaleDaoRepoFindAllSalesLoadHelper(this@SaleDao_Repo, leUid, filter, searchText)::invoke).doRequest()
            } catch (e: Exception) {
                // As in the single lookup, only cancellation propagates out of the background
                // load.
                if (e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
        }
        return daoResult
    }

    override fun findAllPersonWithSaleInfo(leUid: Long, filter: Int, searchText: String): DataSource.Factory<Int, PersonWithSaleInfo> {
        val daoResult = _dao.findAllPersonWithSaleInfo(leUid, filter, searchText)
        GlobalScope.launch {
            try {
                RepositoryLoadHelper(_repo, false, uri = "SaleDao/findAllPersonWithSaleInfo",
                        loadFn = PersonWithSaleInfoLoadHelper(this@SaleDao_Repo, leUid, filter, searchText)::invoke).doRequest()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
        }
        return daoResult
    }

    override suspend fun updateAsync(entity: Sale): Int {
        // Stamped before delegating so that the stored row names this node as its last changer.
        stampChanged(entity)
        val daoResult = _dao.updateAsync(entity)
        _repo.handleTableChanged("Sale")
        return daoResult
    }

    override fun insert(entity: Sale): Long {
        entity.saleLCB = _clientId
        // Only a uid of 0 gets a new id, so a uid set by the caller is kept. The cast throws
        // ClassCastException if _repo is not a DoorDatabaseSyncRepository.
        if (entity.saleUid == 0L) entity.saleUid = (_repo as DoorDatabaseSyncRepository).nextId(330)
        _dao.insert(entity)
        _repo.handleTableChanged("Sale")
        // Returns the uid set on the entity, not the value returned by the DAO.
        return entity.saleUid
    }

    override suspend fun insertAsync(entity: Sale): Long {
        entity.saleLCB = _clientId
        if (entity.saleUid == 0L) entity.saleUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(330)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("Sale")
        return entity.saleUid
    }

    override fun insertList(entityList: List<Sale>) {
        // Ids are drawn one entity at a time before a single insertList call.
        entityList.forEach {
            it.saleLCB = _clientId
            if (it.saleUid == 0L) it.saleUid = (_repo as DoorDatabaseSyncRepository).nextId(330)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("Sale")
    }

    override fun updateList(entityList: List<Sale>) {
        entityList.forEach { stampChanged(it) }
        _dao.updateList(entityList)
        _repo.handleTableChanged("Sale")
    }

    override fun update(entity: Sale) {
        stampChanged(entity)
        _dao.update(entity)
        _repo.handleTableChanged("Sale")
    }

    /**
     * Sets saleLCB. On a syncable primary database it zeroes saleMCSN, otherwise saleLCSN, and
     * leaves the other counter unchanged.
     */
    private fun stampChanged(entity: Sale) {
        entity.saleLCB = _clientId
        if (_db.getSyncableAndPrimary()) entity.saleMCSN = 0 else entity.saleLCSN = 0
    }
}
