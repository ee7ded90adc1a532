/*
 * Works like insertSale, but calls the DAO's insertAsync. The request text is parsed with Gson,
 * both saleMCSN and saleLCSN are zeroed, the entity is stored through the DAO, and then it is
 * passed to the repository's handleSyncEntitiesReceived.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * InsertAdapter function to insert a entity via http
 */
suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.insertSaleAsync(_typeToken: TypeToken<T>,
   _daoFn: (DoorDatabase) -> SaleDao) {
   val _di = di()
   val _dao = _daoFn(unwrappedDbOnCall(_typeToken))
   val _gson: com.google.gson.Gson by _di.instance()
   // Mode 2 selects the repository wrapper of the database
   val _db = unwrappedDbOnCall(_typeToken, 2)
   // An empty request body gives a null from Gson, and the non-null declaration then throws before
   // anything is inserted.
   val __entity: com.mineza.lib.db.entities.Sale
         = _gson.fromJson(call.receiveOrNull<String>(),
            object :
         com.google.gson.reflect.TypeToken<com.mineza.lib.db.entities.Sale>() {}.type
   )
   __entity.saleMCSN = 0
   __entity.saleLCSN = 0
   // The DAO comes from the default unwrap of the database, while handleSyncEntitiesReceived below
   // uses the mode-2 instance.
   val _result = _dao.insertAsync(__entity)
   (_db as DoorDatabaseRepository).handleSyncEntitiesReceived(com.mineza.lib.db.entities.Sale::class, listOf(__entity))
   // Whatever insertAsync returned is sent back unchanged as the response body.
   call.respond(_result)
}
