/*
 * Answers GET and POST requests routed by NanoHTTPD for StatementDao, and both handlers end in a
 * 404 reply with an empty plain-text body. Each handler reads the DI container, DAO provider and
 * database type token from the route's init parameters at positions 0, 1 and 2. It then builds
 * database, repository and Gson bindings scoped to the call and gets the DAO from the database.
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
import org.kodein.di.DIAware
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class StatementDao_UriResponder: AbstractDoorUriResponder() {

    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: MutableMap<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
            // The endpoint is the last path segment, so "/a/StatementDao/find" gives "find". The
            // when has only an else branch, so every endpoint falls through to the code below.
            val _endpoint = _session.uri.substringAfterLast('/')
            when(_endpoint) {
                else -> {
                }
            }
            val _di = _uriResource.initParameter(0, DI::class.java)
            // The route must register the provider at index 1 and the token at index 2, because
            // these casts rely on those positions.
            val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, StatementDao>
            val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
            val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
            // Tag 1 selects the database binding and tag 2 below selects the repository, both
            // resolved in this call's context through on(_call).
            val _db: RoomDatabase by (_di as DIAware).on(_call).Instance(_typeToken, 1)
            val _repo: RoomDatabase by (_di as DIAware).on(_call).Instance(_typeToken, 2)
            val _dao = _daoProvider.getDao(_db)
            val _gson: Gson by (_di as DIAware).instance()
        // Every endpoint reaches this 404 with an empty body.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    /**
     * POST follows the same steps as GET, including the 404 reply.
     */
    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: MutableMap<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
            val _endpoint = _session.uri.substringAfterLast('/')
            when(_endpoint) {
                else -> {
                }
            }
            val _di = _uriResource.initParameter(0, DI::class.java)
            val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, StatementDao>
            val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
            val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
            val _db: RoomDatabase by (_di as DIAware).on(_call).Instance(_typeToken, 1)
            val _repo: RoomDatabase by (_di as DIAware).on(_call).Instance(_typeToken, 2)
            val _dao = _daoProvider.getDao(_db)
            val _gson: Gson by (_di as DIAware).instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }


}
