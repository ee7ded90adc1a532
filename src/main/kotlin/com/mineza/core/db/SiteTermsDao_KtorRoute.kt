/*
 * Serves SiteTermsDao over Ktor HTTP. Every handler first resolves the database of the current
 * call with unwrappedDbOnCall and then takes a helper from it: reads go to the
 * SiteTermsDao_KtorHelper together with the caller's node id, writes go to the SiteTermsDao
 * itself, and acknowledgements go to SiteTermsDao_SyncHelper. Arguments come from query parameters
 * with fixed defaults, and request bodies are JSON decoded by the Gson instance taken from Kodein
 * DI.
 */
package com.mineza.core.db

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Language_trk
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTerms_trk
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

// Registers the SiteTermsDao HTTP routes under "SiteTermsDao": the queries (run for the client node named by
// the x-nid header), the writes (change sequence numbers reset) and the sync acknowledgements.
@Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName", "LocalVariableName", "PropertyName",
        "FunctionName", "UNUSED_PARAMETER", "UNUSED_VARIABLE")
/**
 * The three lambdas are applied to the database resolved for each request, not captured once when
 * the routes are mounted.
 */
public fun <T: DoorDatabase> Route.SiteTermsDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> SiteTermsDao, _syncHelperFn: (T) -> SiteTermsDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> SiteTermsDao_KtorHelper) {
    route("SiteTermsDao") {
        get("findSiteTerms") {
            val _db = unwrappedDbOnCall(_typeToken)
            // A missing x-nid header counts as client 0; a non-numeric value makes toInt throw
            // NumberFormatException.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing langCode becomes the empty string and is still passed on.
            val _langCode = call.request.queryParameters["langCode"] ?: ""
            val _result = _ktorHelperDao.findSiteTerms(_langCode, _clientId)

            // A null result is answered with 204 No Content and an empty body instead of a JSON
            // null.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        // The body is read as text and decoded by Gson into a SiteTerms before it reaches the DAO.
        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: SiteTerms = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<SiteTerms>() {}.type)
            // Both change sequence numbers are reset to 0, so the values the client sent are not
            // stored.
            _entity.sTermsPrimaryCsn = 0
            _entity.sTermsLocalCsn = 0
            val _result = _dao.insertAsync(_entity)

            // The reply body is the key returned by insertAsync.
            call.respond(_result)
        }

        get("findByUidAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing uid becomes 0L.
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(_uid, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findAllTermsAsFactory") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            // Without parameters, the page starts at offset 0 with limit Int.MAX_VALUE, so one
            // request returns every row; the helper takes offset before limit.
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllTermsAsFactory(_offset, _limit, _clientId)

            call.respond(_result)
        }

        get("findAllWithLanguageAsList") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _result = _ktorHelperDao.findAllWithLanguageAsList(_clientId)

            call.respond(_result)
        }

        get("updateActiveByUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _sTermsUid = call.request.queryParameters["sTermsUid"]?.toLong() ?: 0L
            // This write is served as a GET. toBoolean gives true only for "true" in any letter
            // case, so "1" and a missing value both mean false.
            val _active = call.request.queryParameters["active"]?.toBoolean() ?: false
            // This goes to whichever dao _daoFn returns; the read-only wrapper throws
            // IllegalStateException here.
            _dao.updateActiveByUid(_sTermsUid, _active)

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("insertListAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<SiteTerms> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<SiteTerms>>(){}.type)
            // Each entity's sequence numbers are reset before the single insertListAsync call, as
            // in insertAsync.
            _entityList.forEach {
                it.sTermsPrimaryCsn = 0
                it.sTermsLocalCsn = 0
            }
            _dao.insertListAsync(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateListAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<SiteTerms> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<SiteTerms>>(){}.type)
            // Same reset as insertListAsync, followed by one updateListAsync call for the whole
            // list.
            _entityList.forEach {
                it.sTermsPrimaryCsn = 0
                it.sTermsLocalCsn = 0
            }
            _dao.updateListAsync(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("_ackLanguageReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes a received tracker row for the calling node; for example, an ack
            // with epk 12 and csn 7 from x-nid 3 becomes Language_trk(clientId 3, epk 12, csn 7,
            // rx true).
            _syncHelper._replaceLanguage_trk(_ackList.map {
                Language_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("_ackSiteTermsReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Same mapping as the Language acks, written as SiteTerms_trk rows.
            _syncHelper._replaceSiteTerms_trk(_ackList.map {
                SiteTerms_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
