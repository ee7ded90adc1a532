/*
 * Registers Ktor handlers under ContentCategoryDao for any DoorDatabase type T: two reads through
 * the helper from _ktorHelperDaoFn, five writes through the DAO from _daoFn, and one
 * acknowledgement handled by the UmAppDatabaseSyncDao from _syncHelperFn. Each handler resolves
 * the database for its call with unwrappedDbOnCall and _typeToken. POST bodies are parsed with the
 * Gson bound in the call's Kodein container.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabaseSyncDao
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategory_trk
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
 * The HTTP routes of [ContentCategoryDao] under "ContentCategoryDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.ContentCategoryDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ContentCategoryDao, _syncHelperFn: (T) -> UmAppDatabaseSyncDao,
        _ktorHelperDaoFn: (T) -> ContentCategoryDao_KtorHelper) {
    route("ContentCategoryDao") {
        get("publicContentCategories") {
            val _db = unwrappedDbOnCall(_typeToken)
            // Present but non-numeric, the header makes toInt throw instead of giving 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _result = _ktorHelperDao.publicContentCategories(_clientId)
            // With only the client id as input, this always answers with the list, even an empty
            // one.
            call.respond(_result)
        }

        get("findCategoryBySchemaIdAndName") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _schemaId = call.request.queryParameters["schemaId"]?.toLong() ?: 0L
            // A missing name is passed on as "" and a missing schemaId as 0L. A non-numeric
            // schemaId throws in toLong.
            val _name = call.request.queryParameters["name"] ?: ""
            val _result = _ktorHelperDao.findCategoryBySchemaIdAndName(_schemaId, _name, _clientId)
            // No matching category gives 204 with an empty body rather than a JSON null.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        // Writes never read x-nid, so they are not limited to a client node.
        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The anonymous TypeToken subclass carries the target type to Gson at runtime.
            val _entity: ContentCategory = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ContentCategory>() {}.type)
            // Both sequence fields are zeroed on the parsed object, so the client's values never
            // reach the DAO.
            _entity.contentCategoryMasterChangeSeqNum = 0
            _entity.contentCategoryLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            // The value insert returns is sent back as the response body.
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ContentCategory = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ContentCategory>() {}.type)
            _entity.contentCategoryMasterChangeSeqNum = 0
            _entity.contentCategoryLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<ContentCategory> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ContentCategory>>() {}.type)
            // Each posted element is reset in place. An empty list is still passed to insertList.
            _entity.forEach {
                it.contentCategoryMasterChangeSeqNum = 0
                it.contentCategoryLocalChangeSeqNum = 0
            }
            _dao.insertList(_entity)
            // List writes and update send back only 204.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<ContentCategory> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ContentCategory>>() {}.type)
            _entity.forEach {
                it.contentCategoryMasterChangeSeqNum = 0
                it.contentCategoryLocalChangeSeqNum = 0
            }
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ContentCategory = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ContentCategory>() {}.type)
            _entity.contentCategoryMasterChangeSeqNum = 0
            _entity.contentCategoryLocalChangeSeqNum = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Only the sync helper is used, and the acknowledged rows are not touched. With x-nid 5
        // and an ack of epk 40 and csn 9, one ContentCategory_trk(clientId 5, epk 40, csn 9, rx
        // true) is stored. Without the header, trackers are stored under client 0.
        post("_ackContentCategoryReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceContentCategory_trk(_ackList.map {
                ContentCategory_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
