/*
 * Answers GET and POST requests that the NanoHTTPD router sends to this responder, and both
 * handlers end with an empty plain-text 404. Each handler reads a DI container, a DAO provider and
 * a database type token from the route's init parameters. It then resolves the tag-1 database
 * through DI scoped to the current call and gets a PersonGroupDao from the provider.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

public class PersonGroupDao_UriResponder : AbstractDoorUriResponder() {

    override fun get(_uriResource: UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession): Response {
        val _uri = _session.getUri()
        val _endOfPath = _uri.substringAfterLast('/')
        // Init parameters are read by position, so the route must be registered with the DI
        // container at 0, the DAO provider at 1 and the type token at 2.
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, PersonGroupDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Kodein resolves this delegate on first read, which happens in the getDao call below, so
        // a missing tag-1 binding surfaces there.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db) as PersonGroupDao
        val _gson: Gson by _di.instance<Gson>()
        // The status is 404 for every path and parameter set.
        val _response = newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        return _response
    }

    /**
     * Does the same setup as get, resolving the same bindings, and returns the same empty 404.
     */
    override fun post(_uriResource: UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession): Response {
        val _uri = _session.getUri()
        val _endOfPath = _uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, PersonGroupDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db) as PersonGroupDao
        val _gson: Gson by _di.instance<Gson>()
        val _response = newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        return _response
    }
}
