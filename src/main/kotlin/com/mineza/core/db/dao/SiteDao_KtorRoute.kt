/*
 * Serves SiteDao over HTTP. Every handler resolves the database for the call with
 * unwrappedDbOnCall, builds the DAO, query helper or sync helper from the passed-in functions, and
 * answers. POST bodies are read as a string and parsed with the Gson instance from the call's
 * Kodein DI container. Reads go only through the query helper, writes only through the DAO, and
 * acknowledgements only through the sync helper.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.Site_trk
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
 * Ktor route for SiteDao under "SiteDao": the queries that the client repository requests, each
 * run through the query helper for the client node in `x-nid` (0 when absent: no filter); inserts
 * and updates through the DAO, the received entities' change sequence numbers reset to 0; and the
 * acknowledgements of rows received (a JSON list of [EntityAck]), stored through the sync helper as
 * that client's tracker rows: `_ackSiteReceived`.
 */
fun <T: DoorDatabase> Route.SiteDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> SiteDao, _syncHelperFn: (T) -> SiteDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> SiteDao_KtorHelper) {
    // Every path below sits under SiteDao/, for example GET SiteDao/getSite.
    route("SiteDao") {
        get("getSite") {
            // Resolved per request, so no database or DAO is held between calls.
            val _db: T = unwrappedDbOnCall(_typeToken)
            // Parsed with toInt: "x-nid: 42" gives 42, a missing header gives 0, and a non-numeric
            // value throws NumberFormatException.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: SiteDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _result = _ktorHelperDao.getSite(_clientId)
            // A null result answers 204 with an empty body rather than a JSON null, so the client
            // can tell "no site" from a site.
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("getSiteAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: SiteDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _result = _ktorHelperDao.getSiteAsync(_clientId)
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SiteDao = _daoFn(_db)
            // A delegated property, so Gson is fetched from DI only when first used, in the
            // fromJson call below.
            val _gson: Gson by _di.instance()
            val _entity: Site = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Site>() {}.type)
            // Both change sequence numbers are zeroed before the DAO sees the entity, whatever the
            // client sent.
            _entity.sitePcsn = 0
            _entity.siteLcsn = 0
            val _result = _dao.insert(_entity)
            // The Long the DAO returns for the insert becomes the response body.
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SiteDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Site = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Site>() {}.type)
            _entity.sitePcsn = 0
            _entity.siteLcsn = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SiteDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<Site> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Site>>() {}.type)
            // Every entity in the list is reset, not only the first.
            _entityList.forEach { _entity ->
                _entity.sitePcsn = 0
                _entity.siteLcsn = 0
            }
            _dao.insertList(_entityList)
            // Writes with no result answer 204 with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SiteDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<Site> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Site>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.sitePcsn = 0
                _entity.siteLcsn = 0
            }
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SiteDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Site = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Site>() {}.type)
            _entity.sitePcsn = 0
            _entity.siteLcsn = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SiteDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Site = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Site>() {}.type)
            _entity.sitePcsn = 0
            _entity.siteLcsn = 0
            _dao.updateAsync(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        // Records what the client says it received; neither the DAO nor the Site table is touched.
        post("_ackSiteReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // Each ack becomes one tracker row. From x-nid 42, an ack with epk 5 and csn 9 becomes
            // Site_trk(clientId 42, epk 5, csn 9, rx true); a missing header records the acks
            // under client 0.
            _syncHelperFn(_db)._replaceSite_trk(_ackList.map {
                Site_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
