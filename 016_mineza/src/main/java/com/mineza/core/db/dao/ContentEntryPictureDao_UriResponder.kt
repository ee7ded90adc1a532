/*
 * Answers NanoHTTPD router GET and POST requests for the ContentEntryPictureDao route. Both
 * handlers read the same three init parameters from the matched UriResource (a Kodein DI
 * container, a DAO provider and a database type token) and bind DI lookups to the current call.
 * They then obtain the DAO from the tag-1 database and reply 404 Not Found with an empty
 * plain-text body.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.DoorDatabase
import com.mineza.door.NanoHttpdCall
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class ContentEntryPictureDao_UriResponder: AbstractDoorUriResponder() {

    override fun get(_uriResource: UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): Response {
        val _requestPath = _session.uri
        // Takes the last path segment, so "/ContentEntryPictureDao/findX" yields "findX".
        val _requestMethod = _requestPath.substringAfterLast('/')
        // Init parameters are positional: 0 is DI, 1 the DAO provider, 2 the type token, matching
        // the order given when the route was registered.
        val _di = _uriResource.initParameter(0, DI::class.java)
        // Unchecked cast; generic arguments are erased at runtime, so a mismatch would only fail
        // on later use.
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<DoorDatabase, ContentEntryPictureDao>
        val _typeToken = _uriResource.initParameter(2, org.kodein.type.TypeToken::class.java) as TypeToken<DoorDatabase>

        // Wraps this request so DI bindings scoped to the call resolve per request.
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)

        // Tag 1 selects the database and tag 2 the repository; Kodein resolves these delegates on
        // first read.
        val _db: RoomDatabase  by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase  by _di.on(_call).Instance(_typeToken, tag = 2)
        // The DAO is built from the tag-1 database, not the repository.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        
        // Fixed-length response with a zero-length body.
        return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    /**
     * Mirrors get step for step, including the 404 reply.
     */
    override fun post(_uriResource: UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): Response {
        val _requestPath = _session.uri
        val _requestMethod = _requestPath.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<DoorDatabase, ContentEntryPictureDao>
        val _typeToken = _uriResource.initParameter(2, org.kodein.type.TypeToken::class.java) as TypeToken<DoorDatabase>

        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)

        val _db: RoomDatabase  by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase  by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        
        return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
