/*
 * Answers GET and POST requests routed through NanoHTTPD for ContentCategorySchemaDao. Each
 * handler takes the last URI segment as a function name, reads its setup from the route's init
 * parameters, resolves the database for this request and gets the DAO. The when block that matches
 * the name has no branches, so every request ends with an empty plain-text 404.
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
import fi.iki.elonen.router.RouterNanoHTTPD

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

public class ContentCategorySchemaDao_UriResponder: AbstractDoorUriResponder() {
    override fun get(
        _uriResource: RouterNanoHTTPD.UriResource,
        _urlParams: MutableMap<String, String>,
        _session: IHTTPSession
    ): NanoHTTPD.Response {
        // Keeps only the text after the final slash, e.g. "/db/ContentCategorySchemaDao/findAll"
        // gives "findAll"; a URI with no slash is kept whole.
        val _fnPath = _session.uri.substringAfterLast('/')
        // Init parameters are read by position: 0 the DI container, 1 the DAO provider, 2 the type
        // token; a value of another type makes the cast throw.
        val _di = _uriResource.initParameter(0, DI::class.java) as DI
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContentCategorySchemaDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        // Wraps the route, URL parameters and session so the DI lookups below are bound to this
        // request through on(_call).
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 is the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        // Reading _db here is what runs its delegated DI lookup.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // No branch matches any name, so control always reaches the 404 below.
        when(_fnPath) {
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                DoorConstants.MIME_TYPE_PLAIN, "")
    }

    /**
     * Takes the same steps as get, for POST requests.
     */
    override fun post(
        _uriResource: RouterNanoHTTPD.UriResource,
        _urlParams: MutableMap<String, String>,
        _session: IHTTPSession
    ): NanoHTTPD.Response {
        val _fnPath = _session.uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java) as DI
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContentCategorySchemaDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 is the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        when(_fnPath) {
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
