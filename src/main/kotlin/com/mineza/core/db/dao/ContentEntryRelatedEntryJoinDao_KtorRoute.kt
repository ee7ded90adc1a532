/*
 * Registers Ktor handlers that connect a client repository to the server database. Each handler
 * first unwraps the database of type T for the current call, then passes it to whichever of the
 * three caller-supplied factory lambdas it needs. GET handlers read the x-nid header and query
 * parameters and run the query on the helper from _ktorHelperDaoFn. Write handlers parse the JSON
 * body with the Gson instance from the Kodein container and call the DAO from _daoFn. The
 * acknowledgement handlers turn posted EntityAck items into tracker rows through the sync helper
 * from _syncHelperFn. No state is kept between requests.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin_trk
import com.mineza.lib.db.entities.Language_trk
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
 * The HTTP endpoints of ContentEntryRelatedEntryJoinDao: each query the client repository requests
 * (`GET ContentEntryRelatedEntryJoinDao/<query>?<parameter>=…`), run on the query helper for the
 * client of `x-nid`; the writes (`POST insert` … with a JSON body, change sequence numbers reset);
 * and the acknowledgements of received rows (`POST _ackContentEntryRelatedEntryJoinReceived`,
 * `_ackLanguageReceived`). The paged query takes `offset` and `limit` (all rows when no limit is
 * given).
 */
fun <T : DoorDatabase> Route.ContentEntryRelatedEntryJoinDao_KtorRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (T) -> ContentEntryRelatedEntryJoinDao,
    _syncHelperFn: (T) -> ContentEntryRelatedEntryJoinDao_SyncHelper,
    _ktorHelperDaoFn: (T) -> ContentEntryRelatedEntryJoinDao_KtorHelper
) {
    // Every handler below is nested under this segment, so each full path is
    // ContentEntryRelatedEntryJoinDao/<handler name>, relative to wherever this Route is mounted.
    route("ContentEntryRelatedEntryJoinDao") {
        get("publicContentEntryRelatedEntryJoins") {
            // The database is resolved before anything else because the factory lambdas need it to
            // build the helper, DAO or sync helper.
            val _db: T = unwrappedDbOnCall(_typeToken)
            // When the x-nid header is missing, client id 0 is used and passed on to the helper
            // query unchanged.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryRelatedEntryJoinDao_KtorHelper = _ktorHelperDaoFn(_db)
            // The helper receives only the client id here. An empty list is still serialized and
            // sent as a normal response.
            val _result = _ktorHelperDao.publicContentEntryRelatedEntryJoins(_clientId)
            context.respond(_result)
            return@get
        }

        get("findPrimaryByTranslation") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryRelatedEntryJoinDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing contentEntryUid becomes 0L, so the query runs with uid 0 rather than the
            // request being rejected.
            val _contentEntryUid = call.request.queryParameters["contentEntryUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findPrimaryByTranslation(_contentEntryUid, _clientId)
            // A null row is answered with 204 No Content and an empty body instead of a serialized
            // null, so the client can tell a missing match apart from a row.
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findAllTranslationsWithContentEntryUid") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryRelatedEntryJoinDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _contentEntryUid = call.request.queryParameters["contentEntryUid"]?.toLong() ?: 0L
            // Offset defaults to 0, so a request carrying only ?contentEntryUid=5 reaches the
            // helper as (5, 0, Int.MAX_VALUE, clientId).
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            // A client that asks for no page gets every row.
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllTranslationsWithContentEntryUid(_contentEntryUid, _offset, _limit, _clientId)
            context.respond(_result)
            return@get
        }

        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryRelatedEntryJoinDao = _daoFn(_db)
            // Gson is a property delegated to the Kodein container, so the instance is looked up
            // when fromJson first reads it.
            val _gson: Gson by _di.instance()
            // The body is read as a raw string and parsed with an anonymous TypeToken subclass,
            // which gives Gson the concrete target type.
            val __entity = _gson.fromJson<ContentEntryRelatedEntryJoin>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntryRelatedEntryJoin>(){}.type)
            // Both change sequence numbers are zeroed before the write, so whatever values the
            // client serialized never reach the DAO.
            __entity.cerejMasterChangeSeqNum = 0L
            __entity.cerejLocalChangeSeqNum = 0L
            // Whatever the DAO's insert returns is serialized as the response body.
            val _result = _dao.insert(__entity)
            context.respond(_result)
            return@post
        }

        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryRelatedEntryJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ContentEntryRelatedEntryJoin>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntryRelatedEntryJoin>(){}.type)
            __entity.cerejMasterChangeSeqNum = 0L
            __entity.cerejLocalChangeSeqNum = 0L
            // This is the same flow as insert, except that the DAO's insertAsync is called and its
            // return value becomes the body.
            val _result = _dao.insertAsync(__entity)
            context.respond(_result)
            return@post
        }

        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryRelatedEntryJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<ContentEntryRelatedEntryJoin>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ContentEntryRelatedEntryJoin>>(){}.type)
            // Each element is reset in place before the whole list goes to the DAO in one call. An
            // empty list passes through with nothing reset.
            __entityList.forEach { it.cerejMasterChangeSeqNum = 0L
                    it.cerejLocalChangeSeqNum = 0L
                }
            _dao.insertList(__entityList)
            // Writes that return nothing answer 204. The status is set on the response before the
            // empty string is sent.
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post
        }

        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryRelatedEntryJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<ContentEntryRelatedEntryJoin>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ContentEntryRelatedEntryJoin>>(){}.type)
            __entityList.forEach { it.cerejMasterChangeSeqNum = 0L
                    it.cerejLocalChangeSeqNum = 0L
                }
            // The list is reset and answered exactly as in insertList, but written through
            // updateList.
            _dao.updateList(__entityList)
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post
        }

        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryRelatedEntryJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ContentEntryRelatedEntryJoin>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntryRelatedEntryJoin>(){}.type)
            __entity.cerejMasterChangeSeqNum = 0L
            __entity.cerejLocalChangeSeqNum = 0L
            // The single row is reset as in insert, written through update, and answered with 204
            // and an empty body.
            _dao.update(__entity)
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post
        }

        // The client posts the epk and csn of each ContentEntryRelatedEntryJoin row it has
        // received.
        post("_ackContentEntryRelatedEntryJoinReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes one tracker row for this client with rx = true, and the whole list
            // is handed to the sync helper in one call. For example, ack {epk=42, csn=7} from
            // x-nid 3 becomes tracker (epk=42, clientId=3, csn=7, rx=true).
            _syncHelper._replaceContentEntryRelatedEntryJoin_trk(_ackList.map {
                ContentEntryRelatedEntryJoin_trk(epk = it.epk, clientId = _clientId, csn = it.csn, rx = true)
            })
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
        }

        post("_ackLanguageReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Language acks are handled the same way, producing Language_trk rows for the same
            // client id even though this route serves no Language query.
            _syncHelper._replaceLanguage_trk(_ackList.map {
                Language_trk(epk = it.epk, clientId = _clientId, csn = it.csn, rx = true)
            })
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
        }
    }
}
