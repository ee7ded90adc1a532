/*
 * Registers Ktor HTTP endpoints under the CategoryDao path that expose CategoryDao operations over
 * a DoorDatabase selected by a type token. Each handler resolves the database for the current call
 * with unwrappedDbOnCall and applies the matching factory to get a DAO, sync helper or Ktor
 * helper. The inline POST handlers read the body as a string, parse it into a Category with a Gson
 * taken from Kodein DI, zero its two sequence-number fields and then write it. The other routes
 * pass the factories on to separate handler functions.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Category
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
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
 * UNCHECKED_CAST is suppressed because of the `it as T` casts that adapt each factory to the
 * handler functions.
 */
@Suppress("unused", "UNCHECKED_CAST")
fun <T: DoorDatabase> Route.CategoryDao_KtorRoute(_typeToken: TypeToken<T>,
_daoFn: (T) -> CategoryDao,
_syncHelperFn: (T) -> CategoryDao_SyncHelper,
_ktorHelperDaoFn: (T) -> CategoryDao_KtorHelper) {
    
    route("CategoryDao") {
        // Writes the Category and then reports it to the repository as a received sync entity.
        post("insertOrReplace") {
            val _di = di()
            val _dao: CategoryDao =
                _daoFn(unwrappedDbOnCall(
                        _typeToken))
            val _gson: Gson by _di.instance()
            
            
            // The database fetched with the extra argument 2 is cast to DoorDatabaseRepository
            // only after the entity has been written.
            val _dbRepository = unwrappedDbOnCall(_typeToken, 2)
            
            var __entity: com.mineza.lib.db.entities.Category = _gson.fromJson(call.receiveOrNull<kotlin.String>(),
                    object: com.google.gson.reflect.TypeToken<com.mineza.lib.db.entities.Category>(){}.type)
            
            
            //setToZeroOnReceive
            __entity.categoryMCSN = 0L
            __entity.categoryLCSN = 0L
            _dao.insertOrReplace(__entity)
            (_dbRepository as DoorDatabaseRepository).handleSyncEntitiesReceived(com.mineza.lib.db.entities.Category::class,
                    listOf(__entity))
            // Replies 204 No Content with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateAsync") {
            categoryUpdateHandler(this, _typeToken) { _daoFn(it as T) }
        }
        get("findAllActiveCategories") {
            // Passes both the DAO factory and the Ktor helper factory, each with its argument cast
            // to T.
            categoryDaoKtorRouteHandler3(_typeToken, { _daoFn(it as T) }, { _ktorHelperDaoFn(it as T) })
        }
        get("findByUidAsync") {
            categoryDaoKtorRouteHandler4(_typeToken, { _daoFn(it as T) }, { _ktorHelperDaoFn(it as T) })
        }
        get("getCategoriesFromUids") {
            getCategoriesFromUidsRoute(_typeToken) { _daoFn(it as T) }
        }
        post("insert") {
            val _di = di()
            val _dao: CategoryDao =
                _daoFn(unwrappedDbOnCall(
                        _typeToken))
            val _gson: Gson by _di.instance()
            var __entity: com.mineza.lib.db.entities.Category = _gson.fromJson(call.receiveOrNull<kotlin.String>(),
                    object: com.google.gson.reflect.TypeToken<com.mineza.lib.db.entities.Category>(){}.type)
            __entity.categoryMCSN = 0L
            __entity.categoryLCSN = 0L
            // Unlike insertOrReplace, this route keeps the DAO's insert result to send back.
            val _result = _dao.insert(__entity)
            (unwrappedDbOnCall(_typeToken, 2) as DoorDatabaseRepository).handleSyncEntitiesReceived(com.mineza.lib.db.entities.Category::class,
                    listOf(__entity))
            // Responds with the insert result as the body.
            call.respond(_result)
        }
        post("insertAsync") {
            insertCategoryRoute(_typeToken, _daoFn)
        }
        post("insertList") {
            insertCategoryListRoute(_typeToken, _daoFn)
        }
        post("updateList") {
            updateListHandler(_typeToken, _daoFn)
        }
        post("update") {
            val _di = di()
            val _dao: CategoryDao =
                _daoFn(unwrappedDbOnCall(
                        _typeToken))
            val _gson: Gson by _di.instance()
            var __entity: com.mineza.lib.db.entities.Category = _gson.fromJson(call.receiveOrNull<kotlin.String>(),
                    object: com.google.gson.reflect.TypeToken<com.mineza.lib.db.entities.Category>(){}.type)
            __entity.categoryMCSN = 0L
            __entity.categoryLCSN = 0L
            // This route does not call handleSyncEntitiesReceived, unlike insert and
            // insertOrReplace.
            _dao.update(__entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("_ackCategoryReceived") {
            // Uses the sync helper factory rather than the DAO factory.
            categorySyncAckHandler(this, _typeToken) { _syncHelperFn(it as T) }
        }
    }

}
