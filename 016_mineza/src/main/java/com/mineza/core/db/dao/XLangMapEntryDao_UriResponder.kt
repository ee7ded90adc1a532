/*
 * Answers HTTP GET and POST requests routed to this responder. Each handler reads the DI
 * container, a DAO provider and a database type token from the route's init parameters, resolves
 * the database bound to the current call, and gets the XLangMapEntryDao from it. Both handlers
 * then reply 404 with an empty plain-text body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.DoorDatabase
import com.mineza.door.NanoHttpdCall

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class XLangMapEntryDao_UriResponder: AbstractDoorUriResponder() {
    public override fun get(
        _uriResource: RouterNanoHTTPD.UriResource,
        _urlParams: Map<String, String>,
        _session: NanoHTTPD.IHTTPSession
    ): NanoHTTPD.Response {
        val _pathUri: String = _session.uri
        // Keeps only the text after the last slash, so "/x/XLangMapEntryDao/find" gives "find"; a
        // uri with no slash is returned whole.
        val _urlPathEnd = _pathUri.substringAfterLast('/')
        // Init parameter indexes 0, 1 and 2 must match the order the route was registered with;
        // the casts that follow are unchecked.
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<DoorDatabase, com.mineza.core.db.dao.XLangMapEntryDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<DoorDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tags 1 and 2 on the same type token pick two different database bindings from the
        // call-scoped container.
        val _db: DoorDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: DoorDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // No path is matched against _urlPathEnd, so every GET ends here with status 404.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    public override fun post(
        _uriResource: RouterNanoHTTPD.UriResource,
        _urlParams: Map<String, String>,
        _session: NanoHTTPD.IHTTPSession
    ): NanoHTTPD.Response {
        val _pathUri: String = _session.uri
        val _urlPathEnd = _pathUri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<DoorDatabase, com.mineza.core.db.dao.XLangMapEntryDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<DoorDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: DoorDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: DoorDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // As with GET, every POST gets an empty 404 reply.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
