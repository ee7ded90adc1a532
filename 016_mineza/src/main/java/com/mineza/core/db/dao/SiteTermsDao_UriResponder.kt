/*
 * Serves HTTP GET and POST requests for the site-terms DAO through the NanoHTTPD router. Each
 * handler reads the DI container, DAO provider and database type token from the route's init
 * parameters, scopes DI lookups to the current request, and builds the DAO from the resolved
 * database. Both handlers then reply 404 with an empty plain-text body.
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

class SiteTermsDao_UriResponder : AbstractDoorUriResponder() {


    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
            _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _pathSegment = _session.uri.substringAfterLast('/')


        // Positions 0, 1 and 2 must match the order of the route's init parameters, or these
        // lookups or casts fail.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, SiteTermsDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        // Wrapping the request lets on() give the DI lookups below a per-request context.
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database instance, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        // Reading _db here triggers its delegated DI lookup, so the database is resolved before
        // the DAO is built.
        val _dao: SiteTermsDao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()


        // No path segment is matched to an endpoint, so GET always falls through to this 404.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

     override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
             _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _pathSegment = _session.uri.substringAfterLast('/')


        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, SiteTermsDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database instance, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao: SiteTermsDao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()


        // POST ends the same way, with a fixed-length 404 whatever the request holds.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

}
