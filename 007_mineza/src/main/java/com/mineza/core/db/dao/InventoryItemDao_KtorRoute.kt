/*
 * Exposes inventory item reads, writes and sync acknowledgements as HTTP endpoints on a Ktor
 * route. Each handler resolves the database of type T for the current call with unwrappedDbOnCall,
 * then uses the lambdas passed in to get the DAO, the KtorHelper or the SyncHelper. It reads its
 * arguments from query parameters, the "x-nid" header or a JSON body decoded with Gson, and
 * responds with the call's result or an empty 204 No Content. Handlers keep no state between
 * requests, and Gson is fetched from the Kodein container through a lazily resolved delegated
 * property.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.InventoryItem
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receive
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * KtorRoute implementation for InventoryItemDao
 */
fun <T: DoorDatabase> Route.InventoryItemDao_KtorRoute(_typeToken: TypeToken<T>, _daoFn: T.() -> InventoryItemDao,
        _syncHelperFn: T.() -> InventoryItemDao_SyncHelper, _ktorHelperDaoFn: T.() -> InventoryItemDao_KtorHelper) {
    // Every endpoint below is nested under this path segment, so a request reaches, for example,
    // InventoryItemDao/getStockListByProduct.
    route("InventoryItemDao") {
        get("getAllWeWithNewInventoryItem") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: InventoryItemDao = _db._daoFn()
            val _gson: Gson  by _di.instance()
            // The client id comes from the x-nid header. A missing header gives 0, while a header
            // that is not a decimal integer makes toInt throw before any query runs.
            val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: InventoryItemDao_KtorHelper = _db._ktorHelperDaoFn()
            // Absent query parameters default to 0 rather than failing, so a request without leUid
            // or productUid still runs the query with uid 0.
            val __leUid: Long = call.request.queryParameters["leUid"]?.toLong() ?: 0
            val __productUid: Long = call.request.queryParameters["productUid"]?.toLong() ?: 0
            // Queries that take the client id go through the KtorHelper, which gets it as the last
            // argument; here leUid precedes productUid in the helper's parameter order.
            val _result = _ktorHelperDao.getAllWeWithNewInventoryItem(__leUid, __productUid, __clientId)
            call.respond(_result)
        }



        get("getStockListByProduct") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: InventoryItemDao = _db._daoFn()
            val _gson: Gson  by _di.instance()
            val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: InventoryItemDao_KtorHelper = _db._ktorHelperDaoFn()
            val __productUid: Long = call.request.queryParameters["productUid"]?.toLong() ?: 0
            val __leUid: Long = call.request.queryParameters["leUid"]?.toLong() ?: 0
            val __offset: Int = call.request.queryParameters["offset"]?.toInt() ?: 0
            // When limit is omitted it becomes Int.MAX_VALUE, so a request with offset=20 and no
            // limit returns everything from the 21st row onward.
            val __limit: Int = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.getStockListByProduct(__productUid, __leUid, __offset, __limit, __clientId)
            call.respond(_result)
        }



        get("getStockAndDeliveryListByProduct") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: InventoryItemDao = _db._daoFn()
            val _gson: Gson  by _di.instance()
            val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: InventoryItemDao_KtorHelper = _db._ktorHelperDaoFn()
            val __productUid: Long = call.request.queryParameters["productUid"]?.toLong() ?: 0
            val __leUid: Long = call.request.queryParameters["leUid"]?.toLong() ?: 0
            val __saleDeliveryUid: Long = call.request.queryParameters["saleDeliveryUid"]?.toLong() ?: 0
            // A missing saleDeliveryUid is passed as 0, like the other uids.
            val _result = _ktorHelperDao.getStockAndDeliveryListByProduct(__productUid, __leUid, __saleDeliveryUid, __clientId)
            call.respond(_result)
        }



        get("getProductTransactionDetail") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: InventoryItemDao = _db._daoFn()
            val _gson: Gson  by _di.instance()
            val __productUid: Long = call.request.queryParameters["productUid"]?.toLong() ?: 0
            val __leUid: Long = call.request.queryParameters["leUid"]?.toLong() ?: 0
            // This query calls the DAO directly and reads no x-nid header, so the result does not
            // depend on the client id.
            val _result = _dao.getProductTransactionDetail(__productUid, __leUid)
            call.respond(_result)
        }



        get("updateSaleDeliveryOnInventoryItems") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: InventoryItemDao = _db._daoFn()
            val _gson: Gson  by _di.instance()
            val __saleDeliveryUid: Long = call.request.queryParameters["saleDeliveryUid"]?.toLong() ?: 0
            val __productUid: Long = call.request.queryParameters["productUid"]?.toLong() ?: 0
            val __leUid: Long = call.request.queryParameters["leUid"]?.toLong() ?: 0
            val __weUid: Long = call.request.queryParameters["weUid"]?.toLong() ?: 0
            val __saleUid: Long = call.request.queryParameters["saleUid"]?.toLong() ?: 0
            val __count: Long = call.request.queryParameters["count"]?.toLong() ?: 0
            // The DAO takes productUid, leUid, weUid, saleDeliveryUid, saleUid and count in that
            // order, which differs from the order they are read above; keep the arguments matched
            // by name when editing. Every value, count included, defaults to 0 when absent.
            _dao.updateSaleDeliveryOnInventoryItems(__productUid, __leUid, __weUid, __saleDeliveryUid, __saleUid, __count)
            // The update returns nothing, so the handler answers 204 with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }



        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: InventoryItemDao = _db._daoFn()
            val _gson: Gson  by _di.instance()
            // The body is read as a raw string and decoded by Gson into a single InventoryItem.
            val __entity: InventoryItem = _gson.fromJson(call.receive<String>(),
                    object: com.google.gson.reflect.TypeToken<InventoryItem>() {}.type)
            // Whatever insert returns is sent back as the response body.
            val _result = _dao.insert(__entity)
            call.respond(_result)
        }



        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: InventoryItemDao = _db._daoFn()
            val _gson: Gson  by _di.instance()
            val __entity: InventoryItem = _gson.fromJson(call.receive<String>(),
                    object: com.google.gson.reflect.TypeToken<InventoryItem>() {}.type)
            // Decodes the body the same way as insert, and the value returned by insertAsync
            // becomes the response.
            val _result = _dao.insertAsync(__entity)
            call.respond(_result)
        }



        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: InventoryItemDao = _db._daoFn()
            val _gson: Gson  by _di.instance()
            // The anonymous TypeToken subclass keeps the List<InventoryItem> element type at
            // runtime, so Gson builds InventoryItem objects instead of generic maps.
            val __entityList: List<InventoryItem> = _gson.fromJson(call.receive<String>(),
                    object: com.google.gson.reflect.TypeToken<List<InventoryItem>>() {}.type)
            // The whole decoded list goes to the DAO in one call; nothing is returned, hence the
            // 204 below.
            _dao.insertList(__entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }



        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: InventoryItemDao = _db._daoFn()
            val _gson: Gson  by _di.instance()
            val __entityList: List<InventoryItem> = _gson.fromJson(call.receive<String>(),
                    object: com.google.gson.reflect.TypeToken<List<InventoryItem>>() {}.type)
            // Uses the same list decoding as insertList, but hands the items to updateList.
            _dao.updateList(__entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }



        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: InventoryItemDao = _db._daoFn()
            val _gson: Gson  by _di.instance()
            val __entity: InventoryItem = _gson.fromJson(call.receive<String>(),
                    object: com.google.gson.reflect.TypeToken<InventoryItem>() {}.type)
            // Updates a single decoded item and replies with 204, as the list variant does.
            _dao.update(__entity)
            call.respond(HttpStatusCode.NoContent, "")
        }



        // Acknowledgements go to the sync helper, not the DAO, together with the sending client's
        // id. Without an x-nid header that id is 0.
        post("_ackInventoryItemReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _syncHelper: InventoryItemDao_SyncHelper = _db._syncHelperFn()
            val _gson: Gson  by _di.instance()
            val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
            val __ackList: List<EntityAck> = _gson.fromJson(call.receive<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // The decoded EntityAck list is passed unchanged with the client id; an empty JSON
            // array reaches the helper as an empty list.
            _syncHelper._ackInventoryItemReceived(__ackList, __clientId)
            call.respond(HttpStatusCode.NoContent, "")
        }



        // Has the same shape as the inventory item acknowledgement above, but calls the helper's
        // Person acknowledgement method.
        post("_ackPersonReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _syncHelper: InventoryItemDao_SyncHelper = _db._syncHelperFn()
            val _gson: Gson  by _di.instance()
            val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
            val __ackList: List<EntityAck> = _gson.fromJson(call.receive<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            _syncHelper._ackPersonReceived(__ackList, __clientId)
            call.respond(HttpStatusCode.NoContent, "")
        }



    }
}
