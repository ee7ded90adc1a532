/*
 * Ktor route handler that reads a SalePayment as JSON from the request body, inserts it through
 * the DAO built from the call's database and responds with the Long the insert returns. Afterwards
 * it hands the same entity to the repository obtained for the call through
 * handleSyncEntitiesReceived.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SalePayment
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.salePaymentInsertRoute(typeToken: TypeToken<out DoorDatabase>, daoFn: (DoorDatabase) -> SalePaymentDao){ 
 val _di = di()
 val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
 val dao: SalePaymentDao = daoFn(_db)
 val _gson: com.google.gson.Gson by _di.instance()
 val _db2 = unwrappedDbOnCall(typeToken, 2)
 val _bodyStr = call.receiveOrNull<String>()
 val entity: SalePayment = _gson.fromJson(_bodyStr, object: com.google.gson.reflect.TypeToken<SalePayment>(){}.type)
 // salePaymentMCSN and salePaymentLCSN are reset to 0L before the insert, so whatever the client
 // sent in these two fields is not stored.
 entity.salePaymentMCSN = 0L
 entity.salePaymentLCSN = 0L
 val _result: Long = dao.insert(entity)
 (_db2 as DoorDatabaseRepository).handleSyncEntitiesReceived(SalePayment::class, listOf(entity))
 call.respond(_result)
}
