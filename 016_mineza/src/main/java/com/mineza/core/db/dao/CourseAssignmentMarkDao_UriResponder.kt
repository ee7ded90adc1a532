/*
 * Handles HTTP GET and POST requests that a NanoHTTPD router sends to the CourseAssignmentMarkDao
 * endpoint. Each handler reads its DI container, DAO provider and database type token from the
 * route's init parameters by position. It then binds a database to the current call through DI and
 * gets the DAO from that database. Both handlers answer 404 with an empty plain-text body,
 * whatever the path.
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

@Suppress("ClassName", "PropertyName", "UNUSED_VARIABLE", "unused")
class CourseAssignmentMarkDao_UriResponder: AbstractDoorUriResponder() {
    override fun get(
        _uriResource: RouterNanoHTTPD.UriResource,
        _urlParams: Map<String, String>,
        _session: NanoHTTPD.IHTTPSession
    ): NanoHTTPD.Response {
        // Keeps only the text after the last slash, so "/CourseAssignmentMarkDao/findMarks" gives
        // "findMarks"; a URI with no slash is kept whole.
        val _pathSegments = _session.uri.substringAfterLast('/')

        // Init parameters are read by index, so the route must register the DI container at 0, the
        // DAO provider at 1 and the type token at 2; generic arguments in the casts are not
        // checked at runtime.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java)
            as DoorDaoProvider<RoomDatabase, CourseAssignmentMarkDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>

        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 is the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        // Reading _db here makes the DI lookup for the database, scoped to this call.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()

        // Every GET ends here with status 404 and an empty body, whatever the path segment.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN,
            "")
    }

    /**
     * Follows the same setup steps as get, in the same order.
     */
    override fun post(
        _uriResource: RouterNanoHTTPD.UriResource,
        _urlParams: Map<String, String>,
        _session: NanoHTTPD.IHTTPSession
    ): NanoHTTPD.Response {
        val _pathSegments = _session.uri.substringAfterLast('/')

        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java)
            as DoorDaoProvider<RoomDatabase, CourseAssignmentMarkDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>

        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 is the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()

        // Every POST also ends with status 404 and an empty plain-text body.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN,
            "")
    }

}
