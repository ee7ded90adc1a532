/*
 * Serves HTTP requests for ClazzDao through a NanoHTTPD router, using the last path segment of the
 * request URI as the name of the DAO function to run. Each get or post call rebuilds its
 * dependencies from the route's init parameters: a Kodein DI container, a DAO provider and a
 * database type token. The database is resolved from DI scoped to the current call, and the
 * provider returns the DAO for it. GET dispatches by name to a handler that runs the suspending
 * query and returns JSON; POST answers NOT_FOUND for every name.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD

import kotlinx.coroutines.runBlocking

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

public class ClazzDao_UriResponder(): AbstractDoorUriResponder() {

    
    public fun findByClazzCodeFromWeb(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession, _dao: ClazzDao, _gson: Gson): NanoHTTPD.Response {
        // Only the first value of the "code" query parameter is used; when it is absent the query
        // runs with an empty string.
        val code = _session.parameters["code"]?.get(0) ?: ""
        // runBlocking holds the server thread until the suspending query finishes; a non-null
        // entity becomes a 200 JSON body, while null yields 204 with an empty plain-text body.
        return (runBlocking { _dao.findByClazzCodeFromWeb(code) })?.let { _entityVal ->
            newFixedLengthResponse(Status.OK, DoorConstants.MIME_TYPE_JSON, _gson.toJson(_entityVal))
        } ?: newFixedLengthResponse(Status.NO_CONTENT, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession): NanoHTTPD.Response {
        // For a URI ending in "/ClazzDao/findByClazzCodeFromWeb" this gives
        // "findByClazzCodeFromWeb".
        val _fnName = _session.uri.substringAfterLast('/')
        // Init parameters are read by position, so the route must be registered with the DI, the
        // DAO provider and the type token at indexes 0, 1 and 2.
        val _di: DI = _uriResource.initParameter(0, org.kodein.di.DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, ClazzDao> = _uriResource.initParameter(1,
                com.mineza.door.DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ClazzDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2,
                org.kodein.type.TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call: NanoHttpdCall = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 is the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        // Kodein's by-delegation is lazy, so the call-scoped database lookup actually happens
        // here, when the DAO is fetched.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // Matching is exact and case-sensitive; any other name gets 404 with an empty body.
        return when(_fnName) {
            
            "findByClazzCodeFromWeb" -> findByClazzCodeFromWeb(_uriResource, _urlParams, _session,
                    _dao, _gson)
            
            else -> newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        }
    }
    
    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession): NanoHTTPD.Response {
        val _fnName = _session.uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, org.kodein.di.DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, ClazzDao> = _uriResource.initParameter(1,
                com.mineza.door.DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ClazzDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2,
                org.kodein.type.TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call: NanoHttpdCall = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 is the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // No DAO function is offered over POST, so every request ends here with 404.
        return newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
    
}
