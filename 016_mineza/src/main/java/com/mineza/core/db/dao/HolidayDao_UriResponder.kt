/*
 * Serves HTTP requests for HolidayDao through a NanoHTTPD router, with one handler for GET and one
 * for POST that follow identical steps. Each handler pulls a Kodein DI container, a DAO provider
 * and a database type token from the route's init parameters. It then resolves the database scoped
 * to the current call and obtains the DAO from it. Both handlers finish with a 404 response that
 * has an empty plain-text body.
 */
package com.mineza.core.db.dao

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import kotlin.text.substringAfterLast

/**
 * Both overrides rebuild their dependencies on every request, so no state is shared between calls.
 */
public class HolidayDao_UriResponder : com.mineza.door.AbstractDoorUriResponder() {
    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
                _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _uri = _session.uri
        var _urlSuffix = _uri.substringAfterLast('/')
        // Init parameters are read by position: index 0 the DI container, 1 the DAO provider, 2
        // the database type token; the unchecked casts rely on that order.
        val _di = _uriResource.initParameter(0,
                org.kodein.di.DI::class.java)
        val _daoProvider: com.mineza.door.DoorDaoProvider<androidx.room.RoomDatabase, HolidayDao> =
                _uriResource.initParameter(1, com.mineza.door.DoorDaoProvider::class.java)
                as com.mineza.door.DoorDaoProvider<androidx.room.RoomDatabase, HolidayDao>
        val _typeToken: org.kodein.type.TypeToken<androidx.room.RoomDatabase> =
                _uriResource.initParameter(2, org.kodein.type.TypeToken::class.java)
                as org.kodein.type.TypeToken<androidx.room.RoomDatabase>
        // Wrapping the route, URL parameters and session gives Kodein a per-request context for
        // the `on(_call)` lookups below.
        val _call = com.mineza.door.NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 is the database, tag 2 is the repository, both scoped to this call
        val _db: androidx.room.RoomDatabase by
                _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: androidx.room.RoomDatabase by
                _di.on(_call).Instance(_typeToken, tag = 2)
        // Reading `_db` here is what triggers the delegated Kodein lookup for tag 1.
        val _dao: HolidayDao = _daoProvider.getDao(_db)
        val _gson: com.google.gson.Gson by _di.instance()
        // The outcome does not depend on `_urlSuffix` or the DAO: every GET gets status 404 with
        // an empty body.
        return fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.Status.NOT_FOUND,
                com.mineza.door.DoorConstants.MIME_TYPE_PLAIN, "")
    }

    /**
     * POST repeats GET's setup step for step.
     */
    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
                 _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _uri = _session.uri
        var _urlSuffix = _uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0,
                org.kodein.di.DI::class.java)
        val _daoProvider: com.mineza.door.DoorDaoProvider<androidx.room.RoomDatabase, HolidayDao> =
                _uriResource.initParameter(1, com.mineza.door.DoorDaoProvider::class.java)
                as com.mineza.door.DoorDaoProvider<androidx.room.RoomDatabase, HolidayDao>
        val _typeToken: org.kodein.type.TypeToken<androidx.room.RoomDatabase> =
                _uriResource.initParameter(2, org.kodein.type.TypeToken::class.java)
                as org.kodein.type.TypeToken<androidx.room.RoomDatabase>
        val _call = com.mineza.door.NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 is the database, tag 2 is the repository, both scoped to this call
        val _db: androidx.room.RoomDatabase by
                _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: androidx.room.RoomDatabase by
                _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao: HolidayDao = _daoProvider.getDao(_db)
        val _gson: com.google.gson.Gson by _di.instance()
        // As with GET, every POST ends in a 404 with an empty plain-text body.
        return fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.Status.NOT_FOUND,
                com.mineza.door.DoorConstants.MIME_TYPE_PLAIN, "")
    }

}
