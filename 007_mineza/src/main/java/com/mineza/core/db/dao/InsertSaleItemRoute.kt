/*
 * Handles a single SaleItem in the same way as the list route: it parses one object, zeroes
 * saleItemMCSN and saleItemLCSN, inserts it with insertAsync and reports it to
 * handleSyncEntitiesReceived wrapped in listOf.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleItem
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * Unlike the list route, the response body is the value that insertAsync returned, sent with
 * Ktor's default status rather than an explicit 204.
 */
public fun InsertSaleItemRoute(daoFn: (DoorDatabase) -> SaleItemDao,typeToken:
        TypeToken<DoorDatabase>): suspend PipelineContext<Unit, ApplicationCall>.() -> Unit = {

        val _gson:Gson by di().instance()
        val _dao = daoFn(unwrappedDbOnCall(typeToken))
        val db = unwrappedDbOnCall(typeToken, 2)

        val arrayType = object: com.google.gson.reflect.TypeToken<SaleItem>() {}.type
        val _entityVal: SaleItem = _gson.fromJson(call.receiveOrNull<String>(), arrayType)
        _entityVal.saleItemMCSN = 0
        _entityVal.saleItemLCSN = 0
        val rawVal = _dao.insertAsync(_entityVal)

        (db as DoorDatabaseRepository).handleSyncEntitiesReceived(
        SaleItem::class, listOf(_entityVal))

        call.respond(rawVal)
        Unit
        }
