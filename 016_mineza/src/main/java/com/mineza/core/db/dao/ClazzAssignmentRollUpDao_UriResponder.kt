/*
 * Serves GET and POST requests for ClazzAssignmentRollUpDao. Each method takes a DI container, a
 * DAO provider and a database type token from the route's init parameters, resolves the database
 * through DI scoped to the current call, and gets the DAO from it. Neither method reads the
 * request, and both always reply with an empty plain-text 404.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class ClazzAssignmentRollUpDao_UriResponder: AbstractDoorUriResponder() {
    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
    
        // Takes the last path segment, so "/api/Foo/main" gives "main", and a URI ending in '/'
        // gives an empty string.
        val _dbName = _session.uri.substringAfterLast('/')
    
        // Init parameters 0, 1 and 2 must hold the DI container, the DAO provider and the type
        // token, in the order the route registered them. Because of erasure, the generic arguments
        // in the casts below are not checked at runtime.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider : DoorDaoProvider<RoomDatabase, ClazzAssignmentRollUpDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ClazzAssignmentRollUpDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call: NanoHttpdCall = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        // The Kodein delegate is lazy, so reading _db here triggers the tag-1 lookup, and a
        // missing binding throws at this line.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
    
        return newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
    
        // Setup is identical to get; the two methods differ only in the HTTP verb they answer.
        val _dbName = _session.uri.substringAfterLast('/')
    
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider : DoorDaoProvider<RoomDatabase, ClazzAssignmentRollUpDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ClazzAssignmentRollUpDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call: NanoHttpdCall = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
    
        return newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

}
