/*
 * Mounts, under CommentsDao, one GET route per CommentsDao query and POST routes for the writes
 * and the acknowledgements. Every handler first unwraps the database for the call through
 * _typeToken, then takes its collaborator from it. Reads use the helper from _ktorHelperDaoFn and
 * pass on the client id. Writes decode a Gson body and use the plain DAO from _daoFn.
 * Acknowledgements go to the sync helper from _syncHelperFn. A missing numeric parameter falls
 * back to 0, and a value that is not a number makes toInt or toLong throw.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Comments_trk
import com.mineza.lib.db.entities.Person_trk
import io.ktor.application.ApplicationCall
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
 * The HTTP endpoints of CommentsDao: each query the client repository requests
 * (`GET CommentsDao/<query>?<parameter>=…`), run on the query helper for the client of `x-nid`;
 * the writes (`POST insert` … with a JSON body, change sequence numbers reset); and the
 * acknowledgements of received rows (`POST _ackCommentsReceived`, `_ackPersonReceived`). A paged
 * query takes `offset` and `limit` (all rows when no limit is given).
 */
fun <T : DoorDatabase> Route.CommentsDao_KtorRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (T) -> CommentsDao,
    _syncHelperFn: (T) -> CommentsDao_SyncHelper,
    _ktorHelperDaoFn: (T) -> CommentsDao_KtorHelper
) {
    route("CommentsDao") {
        get("findByUidAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            // A request without x-nid is served as client 0; a non-numeric header makes toInt
            // throw NumberFormatException before any query runs.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: CommentsDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing uid becomes 0, which is then looked up like any other uid.
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(_uid, _clientId)
            // A found comment is sent as the body; when none is found the reply is status 204 with
            // an empty string body.
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findPublicByEntityTypeAndUidLive") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: CommentsDao_KtorHelper = _ktorHelperDaoFn(_db)
            // entityType and entityUid name the entity whose comments are listed; each defaults to
            // 0 when absent.
            val _entityType = call.request.queryParameters["entityType"]?.toInt() ?: 0
            val _entityUid = call.request.queryParameters["entityUid"]?.toLong() ?: 0L
            // With no offset the page starts at the first row, and with no limit it asks for
            // Int.MAX_VALUE rows.
            val _result = _ktorHelperDao.findPublicByEntityTypeAndUidLive(_entityType, _entityUid,
                call.offsetParam(), call.limitParam(), _clientId)
            // The list is sent as it is, so no match gives an empty list rather than the 204 that
            // findByUidAsync uses.
            context.respond(_result)
            return@get
        }

        get("findPrivateByEntityTypeAndUidAndForPersonLive") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: CommentsDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _entityType = call.request.queryParameters["entityType"]?.toInt() ?: 0
            val _entityUid = call.request.queryParameters["entityUid"]?.toLong() ?: 0L
            // personUid is read by the same name as the DAO argument and passed through unchanged,
            // like the other parameters.
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findPrivateByEntityTypeAndUidAndForPersonLive(_entityType, _entityUid,
                _personUid, call.offsetParam(), call.limitParam(), _clientId)
            context.respond(_result)
            return@get
        }

        get("findPrivateByEntityTypeAndUidAndForPersonLive2") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: CommentsDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _entityType = call.request.queryParameters["entityType"]?.toInt() ?: 0
            val _entityUid = call.request.queryParameters["entityUid"]?.toLong() ?: 0L
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findPrivateByEntityTypeAndUidAndForPersonLive2(_entityType, _entityUid,
                _personUid, call.offsetParam(), call.limitParam(), _clientId)
            context.respond(_result)
            return@get
        }

        get("findPrivateByEntityTypeAndUidAndPersonLive") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: CommentsDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _entityType = call.request.queryParameters["entityType"]?.toInt() ?: 0
            val _entityUid = call.request.queryParameters["entityUid"]?.toLong() ?: 0L
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findPrivateByEntityTypeAndUidAndPersonLive(_entityType, _entityUid,
                _personUid, call.offsetParam(), call.limitParam(), _clientId)
            context.respond(_result)
            return@get
        }

        get("findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: CommentsDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _entityType = call.request.queryParameters["entityType"]?.toInt() ?: 0
            val _entityUid = call.request.queryParameters["entityUid"]?.toLong() ?: 0L
            val _personFrom = call.request.queryParameters["personFrom"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(_entityType,
                _entityUid, _personFrom, call.offsetParam(), call.limitParam(), _clientId)
            context.respond(_result)
            return@get
        }

        get("findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: CommentsDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _entityType = call.request.queryParameters["entityType"]?.toInt() ?: 0
            val _entityUid = call.request.queryParameters["entityUid"]?.toLong() ?: 0L
            val _personFrom = call.request.queryParameters["personFrom"]?.toLong() ?: 0L
            val _personTo = call.request.queryParameters["personTo"]?.toLong() ?: 0L
            // This query takes no offset or limit, so the whole list goes out in one response.
            val _result = _ktorHelperDao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(_entityType,
                _entityUid, _personFrom, _personTo, _clientId)
            context.respond(_result)
            return@get
        }

        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: CommentsDao = _daoFn(_db)
            // Gson is taken from the Kodein container by property delegation and resolved where it
            // is first read below.
            val _gson: Gson by _di.instance()
            // The body is read as text and decoded with an explicit TypeToken, in the same form as
            // the list routes.
            val __entity = _gson.fromJson<Comments>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<Comments>(){}.type)
            // Both change sequence numbers are zeroed before the write, so values sent in the body
            // never reach the row.
            __entity.commentsMCSN = 0L
            __entity.commentsLCSN = 0L
            // The reply is the id that insert returns.
            val _result = _dao.insert(__entity)
            context.respond(_result)
            return@post
        }

        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: CommentsDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<Comments>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<Comments>(){}.type)
            __entity.commentsMCSN = 0L
            __entity.commentsLCSN = 0L
            // Same as insert, but through the suspending DAO call; the reply is again the returned
            // id.
            val _result = _dao.insertAsync(__entity)
            context.respond(_result)
            return@post
        }

        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: CommentsDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<Comments>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<Comments>>(){}.type)
            // Each row of the list gets the same sequence-number reset as a single insert.
            __entityList.forEach { it.commentsMCSN = 0L
                    it.commentsLCSN = 0L
                }
            _dao.insertList(__entityList)
            // List writes return nothing, so the reply is 204 with an empty body.
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post
        }

        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: CommentsDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<Comments>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<Comments>>(){}.type)
            __entityList.forEach { it.commentsMCSN = 0L
                    it.commentsLCSN = 0L
                }
            // The DAO matches rows by commentsUid, so the uids in the body decide which rows
            // change.
            _dao.updateList(__entityList)
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post
        }

        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: CommentsDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<Comments>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<Comments>(){}.type)
            __entity.commentsMCSN = 0L
            __entity.commentsLCSN = 0L
            // update returns nothing, so this ends like updateList, with 204.
            _dao.update(__entity)
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post
        }

        // Records rows that a client reports it received. Each EntityAck becomes a Comments_trk
        // entry for the x-nid client, with its epk and csn and rx set to true. The whole list goes
        // to _replaceComments_trk in one call.
        post("_ackCommentsReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // Without the header the acknowledgements are recorded for client 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceComments_trk(_ackList.map {
                Comments_trk(epk = it.epk, clientId = _clientId, csn = it.csn, rx = true)
            })
            call.response.status(HttpStatusCode.NoContent)
            // Unlike the other handlers, this one ends without return@post, since respond is
            // already its last statement.
            context.respond("")
        }

        // Same as the Comments acknowledgement, for Person rows, which the read routes send along
        // as comment authors.
        post("_ackPersonReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replacePerson_trk(_ackList.map {
                Person_trk(epk = it.epk, clientId = _clientId, csn = it.csn, rx = true)
            })
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
        }
    }
}

/**
 * A missing offset starts at the first row; a non-numeric one makes toInt throw.
 */
private fun ApplicationCall.offsetParam(): Int = request.queryParameters["offset"]?.toInt() ?: 0

/** The page size asked for; a client that asks for no page gets every row. */
private fun ApplicationCall.limitParam(): Int = request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
