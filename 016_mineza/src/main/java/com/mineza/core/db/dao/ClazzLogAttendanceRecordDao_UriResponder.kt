/*
 * Answers NanoHTTPD GET and POST requests routed to ClazzLogAttendanceRecordDao. Each handler
 * takes the last URI path segment, reads a DI container, a DAO provider and a database type token
 * from the route's init parameters, and binds DI lookups to the current call. It then resolves a
 * database, gets the DAO from the provider and picks a response by matching the path segment. The
 * route must be registered with those three init parameters in that order.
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

/**
 * UriResponder for ClazzLogAttendanceRecordDao. No endpoints are defined, so every GET and POST
 * request is answered with 404 Not Found.
 */
class ClazzLogAttendanceRecordDao_UriResponder() : AbstractDoorUriResponder() {

    override fun get(
        _uriResource: RouterNanoHTTPD.UriResource,
        _urlParams: Map<String, String>,
        _session: IHTTPSession,
    ): NanoHTTPD.Response {
        // Only the last segment is matched, so "/x/findAll" and "/findAll" dispatch the same way,
        // and a trailing slash gives an empty string.
        val _uriPath = _session.uri.substringAfterLast('/')
        // Init parameters are positional: 0 is the DI container, 1 the DAO provider, 2 the type
        // token.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        // Generics are erased at runtime, so this cast cannot check the DAO type and any mismatch
        // surfaces only when the DAO is used.
        @Suppress("UNCHECKED_CAST")
        val _daoProvider: DoorDaoProvider<RoomDatabase, ClazzLogAttendanceRecordDao> =
            _uriResource.initParameter(1, DoorDaoProvider::class.java)
                as DoorDaoProvider<RoomDatabase, ClazzLogAttendanceRecordDao>
        @Suppress("UNCHECKED_CAST")
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java)
            as TypeToken<RoomDatabase>
        // Binding lookups to this call lets request-scoped DI bindings choose the database for
        // each request.
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        // Reading _db here triggers its delegated DI lookup.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // With only an else branch, every segment reaches the same response.
        when(_uriPath) {
            else -> {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                    DoorConstants.MIME_TYPE_PLAIN, "")

            }
        }
    }

    /**
     * Does the same setup as get, and the request body is never read.
     */
    override fun post(
        _uriResource: RouterNanoHTTPD.UriResource,
        _urlParams: Map<String, String>,
        _session: IHTTPSession,
    ): NanoHTTPD.Response {
        val _uriPath = _session.uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        @Suppress("UNCHECKED_CAST")
        val _daoProvider: DoorDaoProvider<RoomDatabase, ClazzLogAttendanceRecordDao> =
            _uriResource.initParameter(1, DoorDaoProvider::class.java)
                as DoorDaoProvider<RoomDatabase, ClazzLogAttendanceRecordDao>
        @Suppress("UNCHECKED_CAST")
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java)
            as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        when(_uriPath) {
            else -> {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                    DoorConstants.MIME_TYPE_PLAIN, "")

            }
        }
    }
}
