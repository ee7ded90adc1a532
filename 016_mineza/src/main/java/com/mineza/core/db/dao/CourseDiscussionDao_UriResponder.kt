/*
 * Answers HTTP GET and POST requests for CourseDiscussionDao. Each handler takes the function name
 * from the last URI path segment and pulls the DI container, DAO provider and database type token
 * from the route's init parameters at positions 0, 1 and 2. It then resolves the database for the
 * call, gets the DAO from it and replies 404 with an empty plain-text body.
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
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class CourseDiscussionDao_UriResponder : AbstractDoorUriResponder() {
    override operator fun get(
        _uriResource: UriResource,
        _urlParams: Map<String, String>,
        _session: IHTTPSession
    ): Response {
        // The !! throws if the session has no URI; for a URI ending /x/findById, _fnName is
        // findById.
        val _fnName = _session.uri!!.substringAfterLast('/')
        val di: DI = _uriResource.initParameter(0, DI::class.java)
        // Type erasure means the generic types in this cast and the next are not checked at
        // runtime.
        val _daoProvider =
            _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, CourseDiscussionDao>
        val _dbKodeinTypeToken =
            _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        // Wrapping the request gives Kodein a per-call context, so scoped database bindings
        // resolve for this request.
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by di.on(_call).Instance(_dbKodeinTypeToken, 1)
        val _repo: RoomDatabase by di.on(_call).Instance(_dbKodeinTypeToken, 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by di.instance()
        // Every function name gets this same 404 response.
        return newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    override fun post(
        _uriResource: UriResource,
        _urlParams: Map<String, String>,
        _session: IHTTPSession
    ): Response {
        // The setup matches get, the request body is not read, and the reply is the same 404.
        val _fnName = _session.uri!!.substringAfterLast('/')
        val di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider =
            _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, CourseDiscussionDao>
        val _dbKodeinTypeToken =
            _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by di.on(_call).Instance(_dbKodeinTypeToken, 1)
        val _repo: RoomDatabase by di.on(_call).Instance(_dbKodeinTypeToken, 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by di.instance()
        return newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
