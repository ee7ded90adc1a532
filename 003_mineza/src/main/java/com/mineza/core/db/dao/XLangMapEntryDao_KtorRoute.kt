/*
 * Registers Ktor HTTP endpoints under the "XLangMapEntryDao" path that run XLangMapEntry DAO
 * operations from JSON requests. Each handler first resolves the database of type T for the
 * current call. It then builds the DAO, sync helper or Ktor helper it needs from that database
 * with the factory functions passed in. It decodes the request body with a Gson instance taken
 * from Kodein and replies with the DAO result or an empty 204. Every write clears both Csn fields
 * before storing. The acknowledgement endpoint turns client acks into tracker rows.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.XLangMapEntry_trk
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
 * The factory functions get the database resolved in each request, so each handler builds its DAO
 * or helper per call rather than once when the routes are registered.
 */
public fun<T: DoorDatabase> Route.XLangMapEntryDao_KtorRoute(_typeToken: TypeToken<T>, _daoFn: (T) ->
        XLangMapEntryDao, _syncHelperFn: (T) -> XLangMapEntryDao_SyncHelper, _ktorHelperDaoFn: (T) ->
        XLangMapEntryDao_KtorHelper) {
    route("XLangMapEntryDao") {
        get("getValuesWithListOfId") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: XLangMapEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The client id comes from the x-nid header. If the header is missing it becomes 0,
            // and if it is not numeric toInt throws NumberFormatException.
            val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: XLangMapEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // Each repeated "ids" query parameter becomes one element, so ?ids=3&ids=7 gives [3,
            // 7]. With no ids parameter the list is empty.
            val __ids: List<Int> = call.request.queryParameters.getAll("ids")?.map{ it.toInt() }
                    ?: listOf()
            // This read goes through the Ktor helper DAO together with the client id, not through
            // the plain DAO.
            val _result = _ktorHelperDao.getValuesWithListOfId(__ids, __clientId)
            call.respond(_result)
        }

        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: XLangMapEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity: XLangMapEntry =
                    _gson.fromJson(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<XLangMapEntry>() {}.type)
            // Both Csn fields are set to 0 before the insert, so values the client sent in them
            // are not stored.
            __entity.statementLangMapMasterCsn = 0
            __entity.statementLangMapLocalCsn = 0
            val _result = _dao.insert(__entity)
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: XLangMapEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity: XLangMapEntry =
                    _gson.fromJson(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<XLangMapEntry>() {}.type)
            // This is the same Csn reset as the blocking insert, followed by the suspending insert
            // whose result is returned.
            __entity.statementLangMapMasterCsn = 0
            __entity.statementLangMapLocalCsn = 0
            val _result = _dao.insertAsync(__entity)
            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: XLangMapEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList: List<XLangMapEntry> =
                    _gson.fromJson(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<XLangMapEntry>>() {}.type)
            // Every element in the list gets the same Csn reset before the batch insert.
            __entityList.forEach { it.statementLangMapMasterCsn = 0
                        it.statementLangMapLocalCsn = 0 }
            _dao.insertList(__entityList)
            // The 204 status is set before the empty respond, so the reply carries no body.
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }

        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: XLangMapEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList: List<XLangMapEntry> =
                    _gson.fromJson(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<XLangMapEntry>>() {}.type)
            // The Csn fields are cleared on each element before the update, just as on insert.
            __entityList.forEach { it.statementLangMapMasterCsn = 0
                        it.statementLangMapLocalCsn = 0 }
            _dao.updateList(__entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }

        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: XLangMapEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity: XLangMapEntry =
                    _gson.fromJson(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<XLangMapEntry>() {}.type)
            // The Csn fields are reset here as well, so an update also discards the client's
            // values.
            __entity.statementLangMapMasterCsn = 0
            __entity.statementLangMapLocalCsn = 0
            _dao.update(__entity)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }

        // Records which changes a client has received so the sync helper can track them per
        // client.
        post("_ackXLangMapEntryReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId: Int = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> =
                    _gson.fromJson(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper: XLangMapEntryDao_SyncHelper = _syncHelperFn(_db)
            // Each ack becomes one tracker row built from its epk, its csn and the requesting
            // client id, with true and 0 in the other fields. For example, an ack with epk 12 and
            // csn 40 from client 5 gives XLangMapEntry_trk(0, 12, 5, 40, true, 0, 0).
            val list = _ackList.map { XLangMapEntry_trk(0, it.epk, _clientId, it.csn, true, 0, 0) }
            // All tracker rows built from this request are handed to the sync helper in one call.
            _syncHelper._replaceXLangMapEntry_trk(list)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }

    }

}
