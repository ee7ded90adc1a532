/*
 * Installs one Ktor handler per DAO operation under this route. Each handler resolves the call's
 * database with unwrappedDbOnCall and builds its DAO, query helper or sync helper through the
 * factory functions passed in, so handlers keep nothing between requests. Queries go to the
 * KtorHelper with the node id, writes go to the DAO, and acknowledgements go to the SyncHelper.
 * Request bodies are read as text and parsed by the Gson that Kodein supplies for the call.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentCategorySchema_trk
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
 * The HTTP routes of [ContentCategorySchemaDao] under "ContentCategorySchemaDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.ContentCategorySchemaDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ContentCategorySchemaDao, _syncHelperFn: (T) -> ContentCategorySchemaDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ContentCategorySchemaDao_KtorHelper) {
    route("ContentCategorySchemaDao") {
        get("publicContentCategorySchemas") {
            val _db = unwrappedDbOnCall(_typeToken)
            // The node id comes only from this header. A value that is not a decimal Int makes
            // toInt throw NumberFormatException before any query runs.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // An empty list is still sent as a body. Unlike findBySchemaUrl, this route has no 204
            // case.
            val _result = _ktorHelperDao.publicContentCategorySchemas(_clientId)
            call.respond(_result)
        }

        get("findBySchemaUrl") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _schemaUrl = call.request.queryParameters["schemaUrl"] ?: ""
            val _result = _ktorHelperDao.findBySchemaUrl(_schemaUrl, _clientId)
            // A null result gets 204 with an empty body, so the client can tell a missing row from
            // a row.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // Delegated property: Gson is looked up in the call's Kodein container when it is
            // first read, in the parse on the next line.
            val _gson: Gson by _di.instance()
            // The anonymous TypeToken subclass hands Gson the full target type. For the list
            // routes this keeps the element type, which erasure would otherwise drop.
            val _entity: ContentCategorySchema = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ContentCategorySchema>() {}.type)
            // Zeroed before the DAO call, which writes the entity's fields as they are at that
            // moment.
            _entity.contentCategorySchemaMasterChangeSeqNum = 0
            _entity.contentCategorySchemaLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            // The Long that the DAO's insert returned becomes the response body.
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ContentCategorySchema = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ContentCategorySchema>() {}.type)
            _entity.contentCategorySchemaMasterChangeSeqNum = 0
            _entity.contentCategorySchemaLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        // An empty JSON array inserts nothing and still gets 204.
        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<ContentCategorySchema> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ContentCategorySchema>>() {}.type)
            _entity.forEach {
                it.contentCategorySchemaMasterChangeSeqNum = 0
                it.contentCategorySchemaLocalChangeSeqNum = 0
            }
            _dao.insertList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<ContentCategorySchema> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ContentCategorySchema>>() {}.type)
            _entity.forEach {
                it.contentCategorySchemaMasterChangeSeqNum = 0
                it.contentCategorySchemaLocalChangeSeqNum = 0
            }
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ContentCategorySchema = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ContentCategorySchema>() {}.type)
            _entity.contentCategorySchemaMasterChangeSeqNum = 0
            _entity.contentCategorySchemaLocalChangeSeqNum = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Builds no DAO: only the sync helper is made, from the same database.
        post("_ackContentCategorySchemaReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes one tracker row for the header's node. For example, x-nid 7 and
            // body [{"epk":12,"csn":3}] give ContentCategorySchema_trk(clientId = 7, epk = 12, csn
            // = 3, rx = true), and the whole list goes to the helper in one call.
            _syncHelper._replaceContentCategorySchema_trk(_ackList.map {
                ContentCategorySchema_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
