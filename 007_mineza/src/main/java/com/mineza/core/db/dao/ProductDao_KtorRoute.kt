/*
 * Exposes each ProductDao query and write as an HTTP endpoint under the "ProductDao" route, so a
 * remote client can call the DAO over the network. Every handler resolves the database of type T
 * for the current call, builds the DAO or helper it needs from the supplied factory functions,
 * reads its arguments from the query string, the x-nid header or a JSON body, and responds with
 * the result. Most reads go through the Ktor helper DAO, which also receives the client id. Writes
 * and getProductsFromUids go straight to ProductDao. The two acknowledgement endpoints go to the
 * sync helper.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken as GsonTypeToken
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Product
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
 * Implementation of ProductDao as a Ktor Route.
 *
 * @see ProductDao
 */
public fun <T: DoorDatabase>Route.ProductDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ProductDao,
        _syncHelperFn: (T) -> ProductDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ProductDao_KtorHelper) {
    // All endpoints below share the ProductDao path segment, so findByName is reached as
    // ProductDao/findByName relative to wherever this Route is mounted.
    route("ProductDao") {
        get("findByName") {
            // The DI container is looked up per request because the Gson instance below is
            // obtained from it, not passed into this function.
            val _di = di()
            // The type token tells unwrappedDbOnCall which database class to resolve for this
            // call, and the three factory functions are then applied to that database.
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // The by delegate means Gson is fetched from the container only when the property is
            // first read, which in GET handlers like this one never happens.
            val _gson: Gson by _di.instance()
            // A missing x-nid header falls back to client id 0, while a header that is present but
            // not numeric makes toInt throw NumberFormatException before the query runs.
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing name parameter becomes the empty string, so the helper is still called
            // rather than the request being rejected.
            val __name = call.request.queryParameters["name"] ?: ""
            val _result = _ktorHelperDao.findByName(__name, __clientId)
            // A null result, meaning no matching product, is sent as 204 No Content with an empty
            // body instead of a serialized null.
            if(_result != null) {
                call.respond(_result)
            }else {
                // The status must be set before respond, because respond commits the response; the
                // empty string body is what accompanies the 204.
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }
        // The request body is the JSON form of one Product, decoded with Gson rather than Ktor
        // content negotiation, so its shape must match the Product fields Gson maps.
        post("insertOrReplace") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // Reading the body as a String and then parsing keeps decoding under the injected Gson
            // configuration; malformed JSON makes fromJson throw before the DAO is touched.
            val __product = _gson.fromJson(call.receive<String>(), Product::class.java)
            _dao.insertOrReplace(__product)
            // insertOrReplace returns nothing to send, so success is signalled only by the 204
            // status.
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        // Unlike insertOrReplace, the DAO's return value from updateAsync is sent back as the
        // response body.
        post("updateAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson(call.receive<String>(), Product::class.java)
            val _result = _dao.updateAsync(__entity)
            call.respond(_result)
        }
        get("findByNameSync") {
            // Same parameter handling as findByName, but it calls the helper's findByNameSync
            // variant, and a null result again yields 204.
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val __name = call.request.queryParameters["name"] ?: ""
            val _result = _ktorHelperDao.findByNameSync(__name, __clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }
        get("findAllActiveProducts") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Paging values come from the _offset and _limit query parameters; with neither given
            // the helper receives offset 0 and limit Int.MAX_VALUE. For ?_offset=20&_limit=10 it
            // receives 20 and 10.
            val _offset = call.request.queryParameters["_offset"]?.toInt() ?: 0
            // Int.MAX_VALUE as the default limit means an unpaged request asks for every row from
            // the offset onward.
            val _limit = call.request.queryParameters["_limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllActiveProducts(_offset, _limit, __clientId)
            call.respond(_result)
        }
        get("findProductWithInventoryCountAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Both ids default to 0L when absent, and a non-numeric value makes toLong throw.
            val __uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val __leUid = call.request.queryParameters["leUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findProductWithInventoryCountAsync(__uid, __leUid, __clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }
        get("findAllActiveProductWithInventoryCount") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _offset = call.request.queryParameters["_offset"]?.toInt() ?: 0
            val _limit = call.request.queryParameters["_limit"]?.toInt() ?: Int.MAX_VALUE
            val __leUid = call.request.queryParameters["leUid"]?.toLong() ?: 0L
            // searchText is left nullable here and passed through as null when absent, unlike
            // findAllActiveProductsSorted, which substitutes the empty string.
            val __searchText = call.request.queryParameters["searchText"]
            val __categoryUid = call.request.queryParameters["categoryUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findAllActiveProductWithInventoryCount(__leUid, __searchText,
                __categoryUid, _offset, _limit, __clientId)
            call.respond(_result)
        }
        get("findAllActiveProductsSorted") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // sortOrder defaults to 0 when omitted, so the helper always receives a definite value
            // to select an ordering from.
            val __sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
            // Here a missing search text becomes "", so the helper never sees null for this
            // endpoint.
            val __searchText = call.request.queryParameters["searchText"] ?: ""
            val _offset = call.request.queryParameters["_offset"]?.toInt() ?: 0
            val _limit = call.request.queryParameters["_limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllActiveProductsSorted(__sortOrder, __searchText,
                _offset, _limit, __clientId)
            call.respond(_result)
        }
        get("findAllActiveRolesLive") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // The only input is the client id from the x-nid header, and the helper's result is
            // sent back as is.
            val _result = _ktorHelperDao.findAllActiveRolesLive(__clientId)
            call.respond(_result)
        }
        get("findByUidAsync") {
            // Same pattern as findByUidLive below: a uid defaulting to 0L, with 204 sent when the
            // helper finds nothing.
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val __uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(__uid, __clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }
        get("findByUidLive") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val __uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidLive(__uid, __clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }
        get("findAllCategoriesOfProductUid") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // productUid and the paging parameters use the same defaults as the other list
            // endpoints: 0L, 0 and Int.MAX_VALUE.
            val __productUid = call.request.queryParameters["productUid"]?.toLong() ?: 0L
            val _offset = call.request.queryParameters["_offset"]?.toInt() ?: 0
            val _limit = call.request.queryParameters["_limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllCategoriesOfProductUid(__productUid, _offset, _limit,
                __clientId)
            call.respond(_result)
        }
        get("findAllProductPictures") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Pictures are paged exactly like categories: productUid with offset and limit, plus
            // the client id.
            val __productUid = call.request.queryParameters["productUid"]?.toLong() ?: 0L
            val _offset = call.request.queryParameters["_offset"]?.toInt() ?: 0
            val _limit = call.request.queryParameters["_limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllProductPictures(__productUid, _offset, _limit, __clientId)
            call.respond(_result)
        }
        get("findAllCategoriesOfProductUidAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val __productUid = call.request.queryParameters["productUid"]?.toLong() ?: 0L
            // This variant takes no paging values, so the helper receives only the product uid and
            // client id.
            val _result = _ktorHelperDao.findAllCategoriesOfProductUidAsync(__productUid, __clientId)
            call.respond(_result)
        }
        get("findAllCategoriesByLeUidAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Categories are filtered by leUid alone; an absent leUid reaches the helper as 0L.
            val __leUid = call.request.queryParameters["leUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findAllCategoriesByLeUidAsync(__leUid, __clientId)
            call.respond(_result)
        }
        get("getProductsFromUids") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The uids parameter may repeat, and getAll collects every occurrence, so
            // ?uids=3&uids=7 becomes [3, 7]. With no uids parameter the list is empty, and a
            // non-numeric entry makes toLong throw.
            val __uids = call.request.queryParameters.getAll("uids")?.map { it.toLong() } ?: listOf()
            // This read calls ProductDao directly, with no helper and no client id, so the x-nid
            // header is not consulted.
            val _result = _dao.getProductsFromUids(__uids)
            call.respond(_result)
        }
        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson(call.receive<String>(), Product::class.java)
            // The DAO's return value from insert is sent back as the response body.
            val _result = _dao.insert(__entity)
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson(call.receive<String>(), Product::class.java)
            // Same as insert, but it calls the DAO's insertAsync variant and sends back its return
            // value.
            val _result = _dao.insertAsync(__entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The anonymous GsonTypeToken subclass keeps the List<Product> element type at
            // runtime; a plain List class would make Gson produce untyped maps instead of Product
            // objects.
            val __entityList = _gson.fromJson<List<Product>>(call.receive<String>(),
                object: GsonTypeToken<List<Product>>() {}.type)
            _dao.insertList(__entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<Product>>(call.receive<String>(),
                object: GsonTypeToken<List<Product>>() {}.type)
            // The list is passed to updateList as decoded, and success is reported only by the 204
            // status below.
            _dao.updateList(__entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson(call.receive<String>(), Product::class.java)
            // Single-entity update returns nothing, so, as with insertOrReplace, the caller gets
            // 204 with an empty body.
            _dao.update(__entity)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        // The body is a JSON list of EntityAck records, and the client id comes from the x-nid
        // header. Both go to the sync helper rather than the DAO, and completion is answered with
        // 204.
        post("_ackProductReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            // Only the sync helper is built here, because the acknowledgement methods are declared
            // on ProductDao_SyncHelper, not on ProductDao or the Ktor helper.
            val _syncHelper = _syncHelperFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            // The same TypeToken technique as insertList is needed so Gson yields EntityAck
            // instances rather than maps.
            val __receivedEntities = _gson.fromJson<List<EntityAck>>(call.receive<String>(),
                object: GsonTypeToken<List<EntityAck>>() {}.type)
            _syncHelper._ackProductReceived(__receivedEntities, __clientId)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        // Mirrors _ackProductReceived but forwards the acknowledgements to _ackCategoryReceived,
        // so category acknowledgements also travel through this Product route.
        post("_ackCategoryReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _syncHelper = _syncHelperFn(_db)
            val _gson: Gson by _di.instance()
            val __clientId =
                call.request.header("x-nid")?.toInt() ?: 0
            val __receivedEntities = _gson.fromJson<List<EntityAck>>(call.receive<String>(),
                object: GsonTypeToken<List<EntityAck>>() {}.type)
            _syncHelper._ackCategoryReceived(__receivedEntities, __clientId)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
    }
}
