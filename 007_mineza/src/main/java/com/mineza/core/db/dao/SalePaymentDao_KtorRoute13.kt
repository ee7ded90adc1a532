/*
 * Ktor handler that mirrors the insert route but updates the received SalePayment rows instead of
 * inserting them. It decodes the body with Gson, sets each entity's MCSN and LCSN to zero, awaits
 * the DAO update and then notifies the repository of the received entities. It replies 204 No
 * Content with an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SalePayment
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

public suspend fun PipelineContext<*, ApplicationCall>.salePaymentDaoKtorRoute13(
  dbTypeToken: TypeToken<out DoorDatabase>,
  daoFn: (DoorDatabase) -> SalePaymentDao
) {
  val call = this.context
  val _di = di()
  val _dao: SalePaymentDao = daoFn(unwrappedDbOnCall(dbTypeToken))
  val _gson: Gson by _di.instance()
  val _repo = unwrappedDbOnCall(dbTypeToken, 2)
  // A named TypeToken subclass keeps the List element type, SalePayment, at runtime so Gson builds
  // SalePayment objects.
  val _entityList: List<SalePayment> =
      _gson.fromJson(call.receiveOrNull<String>(),
      SalePaymentDao_KtorRoute13EntityList().type)
  // Reset the master and local change sequence numbers of the received entities
  _entityList.forEach {
    it.salePaymentMCSN = 0L
    it.salePaymentLCSN = 0L
  }
  _dao.updateListAsync(_entityList)
  (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(SalePayment::class, _entityList)
  call.respond(HttpStatusCode.NoContent, "")
}
