/*
 * Answers GET and POST requests that the NanoHTTPD router sends to the container DAO within the
 * Door responder framework. Both methods run the same steps: read the DI container, DAO provider
 * and database type token from the route's init parameters, scope Kodein lookups to the current
 * request, get the DAO from the resolved database, and reply with an empty plain-text 404. Nothing
 * is kept between requests.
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

public class ContainerDao_UriResponder : AbstractDoorUriResponder() {

    // No endpoints are served for this DAO, so every request ends in 404.
    public override operator fun get(
        _uriResource: UriResource,
        _urlParams: Map<String, String>,
        _session: IHTTPSession,
    ): Response {
        val _lastUriPathPart = _session.uri.substringAfterLast('/')
        // The route must be registered with the DI container at init index 0, the DAO provider at
        // 1 and the database TypeToken at 2, or these casts fail with ClassCastException.
        val _di = _uriResource.initParameter(0, DI::class.java) as DI
        @Suppress("UNCHECKED_CAST")
        val _daoProvider =
                _uriResource.initParameter(1,
                        DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase,
                ContainerDao>
        @Suppress("UNCHECKED_CAST")
        val _typeToken =
                _uriResource.initParameter(2,
                        TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // on(_call) gives Kodein the current request as its context; tags 1 and 2 select two
        // separately bound databases of the same type.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag=1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag=2)
        // The by-delegates resolve lazily, so reading _db here is when the tag-1 database is
        // fetched.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        return newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    public override fun post(
        _uriResource: UriResource,
        _urlParams: Map<String, String>,
        _session: IHTTPSession,
    ): Response {
        val _lastUriPathPart = _session.uri.substringAfterLast('/')
        // Same init-parameter layout and request-scoped lookups as get; the request body is never
        // read before the 404 is returned.
        val _di = _uriResource.initParameter(0, DI::class.java) as DI
        @Suppress("UNCHECKED_CAST")
        val _daoProvider =
                _uriResource.initParameter(1,
                        DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase,
                ContainerDao>
        @Suppress("UNCHECKED_CAST")
        val _typeToken =
                _uriResource.initParameter(2,
                        TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag=1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag=2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        return newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
