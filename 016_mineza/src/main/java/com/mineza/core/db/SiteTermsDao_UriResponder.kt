/*
 * Resolves per-request dependencies and answers every request with an empty 404. Each handler
 * reads three route init parameters by index, wraps the request in a call so DI lookups are scoped
 * to it, gets the database through that scope and passes it to the dao provider.
 */
package com.mineza.core.db

import com.mineza.door.AbstractDoorUriResponder
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on

/**
 * UriResponder for SiteTermsDao. It resolves the database, repository, dao and Gson for each
 * request, but has no endpoints, so every GET and POST is answered with 404.
 */
@SuppressWarnings("RedundantSuppression", "RemoveRedundantQualifierName", "NAME_SHADOWING")
class SiteTermsDao_UriResponder : AbstractDoorUriResponder() {

    override fun get(
        _uriResource: RouterNanoHTTPD.UriResource,
        _urlParams: Map<String, String>,
        _session: NanoHTTPD.IHTTPSession,
    ): NanoHTTPD.Response {
        // This is the last path segment of the request URI: a URI ending in /SiteTermsDao/list
        // gives list, and one ending in a slash gives an empty string.
        @Suppress("UNUSED_VARIABLE")
        val collName = _session.uri.substringAfterLast('/')
        @Suppress("UNUSED_VARIABLE")
        val _di = _uriResource.initParameter(0, org.kodein.di.DI::class.java)
        // Indices 0, 1 and 2 must hold the DI, the dao provider and the type token, in the order
        // the route registered them. The generic casts are unchecked, so a wrong type argument
        // fails only when the value is used.
        val _daoProvider = _uriResource.initParameter(1, com.mineza.door.DoorDaoProvider::class.java) as com.mineza.door.DoorDaoProvider<androidx.room.RoomDatabase, com.mineza.core.db.SiteTermsDao>
        val _typeToken = _uriResource.initParameter(2, org.kodein.type.TypeToken::class.java) as org.kodein.type.TypeToken<androidx.room.RoomDatabase>
        // Scoping lookups to this call lets request-dependent bindings resolve for each request.
        val _call = com.mineza.door.NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tags 1 and 2 tell apart two RoomDatabase bindings that share one type token. The
        // delegate resolves lazily, here when getDao reads _db.
        @Suppress("UNUSED_VARIABLE")
        val _db: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        @Suppress("UNUSED_VARIABLE")
        val _repo: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        @Suppress("UNUSED_VARIABLE")
        val _dao = _daoProvider.getDao(_db)
        @Suppress("UNUSED_VARIABLE")
        val _gson: com.google.gson.Gson by _di.instance()
        // The empty body gives a fixed-length response of length zero.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, com.mineza.door.DoorConstants.MIME_TYPE_PLAIN, "")
    }

    override fun post(
        _uriResource: RouterNanoHTTPD.UriResource,
        _urlParams: Map<String, String>,
        _session: NanoHTTPD.IHTTPSession,
    ): NanoHTTPD.Response {
        @Suppress("UNUSED_VARIABLE")
        val collName = _session.uri.substringAfterLast('/')
        @Suppress("UNUSED_VARIABLE")
        val _di = _uriResource.initParameter(0, org.kodein.di.DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, com.mineza.door.DoorDaoProvider::class.java) as com.mineza.door.DoorDaoProvider<androidx.room.RoomDatabase, com.mineza.core.db.SiteTermsDao>
        val _typeToken = _uriResource.initParameter(2, org.kodein.type.TypeToken::class.java) as org.kodein.type.TypeToken<androidx.room.RoomDatabase>
        val _call = com.mineza.door.NanoHttpdCall(_uriResource, _urlParams, _session)
        @Suppress("UNUSED_VARIABLE")
        val _db: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        @Suppress("UNUSED_VARIABLE")
        val _repo: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        @Suppress("UNUSED_VARIABLE")
        val _dao = _daoProvider.getDao(_db)
        @Suppress("UNUSED_VARIABLE")
        val _gson: com.google.gson.Gson by _di.instance()
            // Every POST ends here with the same empty 404 as get.
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, com.mineza.door.DoorConstants.MIME_TYPE_PLAIN, "")
        }

}
