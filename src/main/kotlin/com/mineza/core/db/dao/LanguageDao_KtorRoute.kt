/*
 * Mounts Language's HTTP endpoints. Each GET resolves the database for the call, takes the client
 * id from `x-nid`, reads its query parameters and runs the query on the helper for that database.
 * A found row is answered as the body; when nothing is found, the answer is 204 with an empty
 * body. Each write POST decodes a Gson body obtained from Kodein, zeroes both change numbers and
 * writes through the DAO. It answers with the DAO's result when there is one and with 204
 * otherwise. The acknowledgement POST turns the client's acks into tracker rows through the sync
 * helper.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabaseSyncDao
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Language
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
 * The HTTP routes of [LanguageDao] under "LanguageDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.LanguageDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> LanguageDao, _syncHelperFn: (T) -> UmAppDatabaseSyncDao,
        _ktorHelperDaoFn: (T) -> LanguageDao_KtorHelper) {
    // All paths below are relative to this segment, so the client's load functions must request
    // `<dbPath>/LanguageDao/<name>`.
    route("LanguageDao") {
        get("findByName") {
            val _db = unwrappedDbOnCall(_typeToken)
            // An absent header gives 0. A header that is present but not an integer makes toInt
            // throw, and the query does not run.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing name is queried as an empty string instead of being rejected.
            val _name = call.request.queryParameters["name"] ?: ""
            val _result = _ktorHelperDao.findByName(_name, _clientId)
            // A null result is answered as 204 with an empty body rather than a JSON null, so the
            // client can tell that no row matched.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByTwoCode") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _langCode = call.request.queryParameters["langCode"] ?: ""
            val _result = _ktorHelperDao.findByTwoCode(_langCode, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByTwoCodeAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _langCode = call.request.queryParameters["langCode"] ?: ""
            val _result = _ktorHelperDao.findByTwoCodeAsync(_langCode, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByThreeCode") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _langCode = call.request.queryParameters["langCode"] ?: ""
            val _result = _ktorHelperDao.findByThreeCode(_langCode, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // An absent uid becomes 0L. A non-numeric value makes toLong throw.
            val _primaryLanguageUid = call.request.queryParameters["primaryLanguageUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUid(_primaryLanguageUid, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findLanguagesAsSource") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
            // Unlike the other string parameters, an absent searchText stays null when it is
            // passed on.
            val _searchText = call.request.queryParameters["searchText"]
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            // With no paging parameters, offset 0 and limit Int.MAX_VALUE are passed, so the whole
            // matching list comes back in one response.
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            call.respond(_ktorHelperDao.findLanguagesAsSource(_sortOrder, _searchText, _offset, _limit, _clientId))
        }

        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // Gson is resolved lazily from the application's Kodein container on first use in this
            // call.
            val _gson: Gson by _di.instance()
            val _entity: Language = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Language>() {}.type)
            // Both change numbers are zeroed before the write, so any value the client sent is
            // never stored.
            _entity.langMasterChangeSeqNum = 0
            _entity.langLocalChangeSeqNum = 0
            // The DAO's insert result is sent back as the response body.
            val _result = _dao.insert(_entity)
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Language = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Language>() {}.type)
            _entity.langMasterChangeSeqNum = 0
            _entity.langLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<Language> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Language>>() {}.type)
            // Every posted row has its change numbers cleared before the single list write.
            _entity.forEach {
                it.langMasterChangeSeqNum = 0
                it.langLocalChangeSeqNum = 0
            }
            _dao.insertList(_entity)
            // insertList returns nothing, so success is answered as 204 with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<Language> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Language>>() {}.type)
            _entity.forEach {
                it.langMasterChangeSeqNum = 0
                it.langLocalChangeSeqNum = 0
            }
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Language = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Language>() {}.type)
            _entity.langMasterChangeSeqNum = 0
            _entity.langLocalChangeSeqNum = 0
            // update returns nothing, so the answer is 204. updateAsync below does answer with its
            // Int result.
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Language = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Language>() {}.type)
            _entity.langMasterChangeSeqNum = 0
            _entity.langLocalChangeSeqNum = 0
            val _result = _dao.updateAsync(_entity)
            call.respond(_result)
        }

        // The client posts here after storing rows it received.
        post("_ackLanguageReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // A missing header gives 0, so those trackers are recorded under client id 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes one tracker row marked received. For example, acks (epk 5, csn 3)
            // and (epk 7, csn 1) from node 42 become two Language_trk rows for clientId 42.
            _syncHelper._replaceLanguage_trk(_ackList.map {
                Language_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
