/*
 * Handles one Ktor call that inserts a SaleDelivery sent as JSON. Kodein supplies Gson, and
 * unwrappedDbOnCall supplies both the database that daoFn turns into the DAO and the repository
 * that is told about the new row. The body is parsed, two fields are cleared, the row is inserted
 * through insertAsync, the repository is notified, and the Long from the insert is sent back.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleDelivery
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

class SaleDeliveryInsertAsyncRoute(val typeToken: TypeToken<*>, val daoFn : (DoorDatabase) -> SaleDeliveryDao) {
    suspend operator fun invoke(_scope: PipelineContext<Unit, ApplicationCall>) {
        val _di = _scope.di()
        val _daoReceiver : SaleDeliveryDao = daoFn(_scope.unwrappedDbOnCall(typeToken))
        val _gson: Gson by _di.instance()
        // The object from this lookup with argument 2 is later cast to DoorDatabaseRepository.
        val _dbRepo: DoorDatabase = _scope.unwrappedDbOnCall(typeToken, 2)
        val _call = _scope.call
        val _requestContentStr = _call.receiveOrNull<String>()
        val _requestEntity: SaleDelivery = _gson.fromJson<SaleDelivery>(_requestContentStr, SaleDeliveryAsyncEntityType().type)
        // The client's saleDeliveryMCSN and saleDeliveryLCSN values are replaced with 0 before the
        // row is stored.
        _requestEntity.saleDeliveryMCSN = 0L
        _requestEntity.saleDeliveryLCSN = 0L
        // The insert runs before handleSyncEntitiesReceived, so the repository is only notified
        // once the row is written.
        var _result: Long = _daoReceiver.insertAsync(
        _requestEntity
        )
        (_dbRepo as DoorDatabaseRepository).handleSyncEntitiesReceived(SaleDelivery::class, listOf(_requestEntity))
        _scope.call.respond(_result)
}
}
