/*
 * Ktor handler that reads a Product from the JSON body with Gson and zeroes its productMCSN and
 * productLCSN fields. It passes the entity to the DAO's updateAsync and responds with whatever
 * that call returns.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Product
import io.ktor.application.ApplicationCall
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun PipelineContext<Unit, ApplicationCall>.productDaoUpdateHandler(
    typeToken: TypeToken<DoorDatabase>,
    daoFn: (DoorDatabase) -> ProductDao
) {
    val call =this.context
    val di = this.di()
    val db: DoorDatabase = unwrappedDbOnCall(typeToken)
    //Find the implementation of the DAO on the server
    val _dao = daoFn(db)
    val gson: Gson by di.instance()

    var _entity :Product= gson.fromJson<Product>(call.receiveOrNull<String>(), ProductEntityTypeToken().type)
    // Zeroing both fields means any values the client sent for them are discarded before the DAO
    // sees the entity.
    _entity.productMCSN = 0
    _entity.productLCSN = 0

    var _result = _dao.updateAsync(_entity)
    call.respond(_result)
}
