/*
 * Handles NanoHTTPD router GET and POST requests for ContextXObjectStatementJoinDao. Both handlers
 * take the same steps: read the route's init parameters by position (DI container at 0, DAO
 * provider at 1, database type token at 2), wrap the request in a NanoHttpdCall, look up the
 * database from DI for that call, and get the DAO from the provider. Whatever the path, each
 * request ends with the same empty plain-text response.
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

class ContextXObjectStatementJoinDao_UriResponder : AbstractDoorUriResponder()  {

    // No HTTP endpoints are exposed for this DAO: every request gets 404.
    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _path = _session.uri
        // Keeps only the text after the final '/', e.g. /ContextXObjectStatementJoinDao/abc gives
        // abc; a path with no '/' is kept whole.
        val _pathNoEndpoint = _path.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        // Generic arguments are erased at runtime, so this cast only checks that the parameter is
        // some DoorDaoProvider.
        val _daoProvider: DoorDaoProvider<RoomDatabase, ContextXObjectStatementJoinDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContextXObjectStatementJoinDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database bound to this call; tag 2 on the next line selects the
        // repository under the same type token.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao = _daoProvider.getDao(_db) as ContextXObjectStatementJoinDao
        val _gson: Gson by _di.instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }


    /**
     * Repeats the GET handler step for step, including the fixed 404 result.
     */
    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _path = _session.uri
        val _pathNoEndpoint = _path.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, ContextXObjectStatementJoinDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContextXObjectStatementJoinDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao = _daoProvider.getDao(_db) as ContextXObjectStatementJoinDao
        val _gson: Gson by _di.instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }


}
