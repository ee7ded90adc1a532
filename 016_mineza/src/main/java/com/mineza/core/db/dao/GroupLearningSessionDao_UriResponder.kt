/*
 * Serves HTTP GET and POST requests that NanoHTTPD routes to the GroupLearningSessionDao endpoint.
 * Each method takes the last segment of the request URI as the name to dispatch on. It reads the
 * DI container, the DAO provider and the database type token from the route's init parameters. It
 * then resolves the database from DI in the scope of the current call. Both methods end by
 * returning 404 NOT_FOUND with an empty plain-text body.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class GroupLearningSessionDao_UriResponder() : AbstractDoorUriResponder() {
    override fun get(_uriResource: RouterNanoHTTPD.UriResource,
            _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // For a URI such as /GroupLearningSessionDao/findAll this gives findAll, and a URI ending
        // in '/' gives an empty string.
        val _httpCls = _session.uri.substringAfterLast('/')
        // Init parameter positions must match how the route was registered: 0 is DI, 1 is the DAO
        // provider and 2 is the type token.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        // The generic cast is unchecked because of type erasure, so a provider of a different DAO
        // type would fail only when used.
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, GroupLearningSessionDao>
        val _dbTypeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Kodein resolves these delegates lazily on first read, and tags 1 and 2 choose different
        // database bindings scoped to this call.
        val _db: RoomDatabase by _di.on(_call).Instance(_dbTypeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_dbTypeToken, tag = 2)
        // Reading _db here is what forces its DI lookup.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        when(_httpCls){

        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    override fun post(_uriResource: RouterNanoHTTPD.UriResource,
                      _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession):
            NanoHTTPD.Response {
        // Request setup is the same as in get.
        val _httpCls = _session.uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, GroupLearningSessionDao>
        val _dbTypeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_dbTypeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_dbTypeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        when(_httpCls){

        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
