/*
 * Exposes SaleDao over HTTP as Ktor routes nested under "SaleDao". Each route resolves the
 * database for the current call and maps it to a DAO or sync helper through the supplied
 * functions. Write routes read a JSON body with the Gson instance from Kodein, clear saleMCSN and
 * saleLCSN on each Sale, call the DAO, and reply with its result or 204 No Content.
 * Acknowledgement routes pass a list of EntityAck and the caller's id from the X-nid header to the
 * sync helper. Two list queries go to separate functions that also receive the Ktor helper DAO.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Sale
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * The three mapping functions let the caller choose which DAO, sync helper and Ktor helper each
 * route uses for the database resolved per call. The suppression covers the casts that hand
 * T-typed functions to the DoorDatabase-typed delegates.
 */
@Suppress("UNCHECKED_CAST")
fun <T : DoorDatabase> Route.SaleDao_KtorRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (T) -> SaleDao,
    _syncHelperFn: (T) -> SaleDao_SyncHelper,
    _ktorHelperDaoFn: (T) -> SaleDao_KtorHelper
){
    route("SaleDao") {
        post("updateAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // Gson returns null for an empty body. Because Sale is declared non-null, that null
            // fails at this assignment, so the handler stops before reaching the DAO.
            val __entity: Sale = _gson.fromJson(call.receiveOrNull<String>(), object:
                com.google.gson.reflect.TypeToken<Sale>() {}.type)
            // Change sequence numbers are reset so the server assigns its own
            __entity.saleMCSN = 0
            __entity.saleLCSN = 0
            val _result = _dao.updateAsync(__entity)
            call.respond(_result)
        }

        get("findWithCustomerAndLocationByUidAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // A missing uid falls back to 0, while a non-numeric value makes toLong throw before
            // the DAO is queried.
            val uid = call.parameters["uid"]?.toLong() ?: 0
            val _result = _dao.findWithCustomerAndLocationByUidAsync(uid)
            // A missing row is answered with 204 No Content and an empty body rather than a null
            // JSON value.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findAllSales") {
            // These casts only change static types. T extends DoorDatabase, and the lambdas cast
            // back to T without a runtime check, so they receive the same database object.
            saleDaoKtorRouteFindAllSales(_typeToken as TypeToken<DoorDatabase>, { _daoFn(it as T) }, { _ktorHelperDaoFn(it as T) })
        }

        get("findAllPersonWithSaleInfo") {
            saleDaoKtorRouteFindAllPersonWithSaleInfo(_typeToken as TypeToken<DoorDatabase>, { _daoFn(it as T) }, { _ktorHelperDaoFn(it as T) })
        }

        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity: Sale = _gson.fromJson(call.receiveOrNull<String>(), object:
                com.google.gson.reflect.TypeToken<Sale>() {}.type)
            // This is the same zeroing as updateAsync. insert, insertAsync and update each repeat
            // it, so every single-entity write path hands the DAO zeroed sequence numbers.
            __entity.saleMCSN = 0
            __entity.saleLCSN = 0
            val _result = _dao.insert(__entity)
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity: Sale = _gson.fromJson(call.receiveOrNull<String>(), object:
                com.google.gson.reflect.TypeToken<Sale>() {}.type)
            __entity.saleMCSN = 0
            __entity.saleLCSN = 0
            val _result = _dao.insertAsync(__entity)
            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList: List<Sale> = _gson.fromJson(call.receiveOrNull<String>(), object:
                com.google.gson.reflect.TypeToken<List<Sale>>() {}.type)
            // Each element is zeroed in place before the whole list goes to the DAO in one call.
            // An empty list passes through unchanged.
            __entityList.forEach {
                it.saleMCSN = 0
                it.saleLCSN = 0
            }
            _dao.insertList(__entityList)
            // The DAO call here returns nothing to send back, so the route replies 204 with an
            // empty body; updateList and update do the same.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList: List<Sale> = _gson.fromJson(call.receiveOrNull<String>(), object:
                com.google.gson.reflect.TypeToken<List<Sale>>() {}.type)
            __entityList.forEach {
                it.saleMCSN = 0
                it.saleLCSN = 0
            }
            _dao.updateList(__entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity: Sale = _gson.fromJson(call.receiveOrNull<String>(), object:
                com.google.gson.reflect.TypeToken<Sale>() {}.type)
            __entity.saleMCSN = 0
            __entity.saleLCSN = 0
            _dao.update(__entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("_ackPersonReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _syncHelperFn(_db)
            val _gson: Gson by _di.instance()
            // X-nid identifies the acknowledging client. Without the header the id is 0, and a
            // non-integer value makes toInt throw before the helper is called.
            val _clientId = call.request.header("X-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), object:
                com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // The three ack routes differ only in which helper method receives the acks and client
            // id: person, location or sale.
            _dao._ackPersonReceived(_ackList, _clientId)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("_ackLocationReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _syncHelperFn(_db)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("X-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), object:
                com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            _dao._ackLocationReceived(_ackList, _clientId)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("_ackSaleReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _syncHelperFn(_db)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("X-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), object:
                com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            _dao._ackSaleReceived(_ackList, _clientId)
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
