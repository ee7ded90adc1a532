/*
 * Handles GET and POST requests that NanoHTTPD's router sends to LearnerGroupDao, using
 * dependencies stored as init parameters on the route: a Kodein DI container at index 0, a DAO
 * provider at index 1 and a database type token at index 2. Each method wraps the request in a
 * NanoHttpdCall so DI lookups are scoped to that call. It then takes the database bound with tag 1
 * and passes it to the provider to get the DAO. Neither method chooses a reply by function name;
 * both answer 404 with an empty plain-text body.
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
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

public class LearnerGroupDao_UriResponder(
) : AbstractDoorUriResponder() {
    public override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession): Response {
        // The function name is the last path segment, so "/LearnerGroupDao/findAll" gives
        // "findAll"; nothing below branches on it.
        var _fnName = _session.getUri().substringAfterLast('/')
        var _di: DI = _uriResource.initParameter(0, DI::class.java)
        var _daoProvider: DoorDaoProvider<RoomDatabase, LearnerGroupDao> = _uriResource.initParameter(1,
                DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, LearnerGroupDao>
        var _typeToken: org.kodein.type.TypeToken<RoomDatabase> = _uriResource.initParameter(2,
                TypeToken::class.java) as TypeToken<RoomDatabase>
        var _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database and tag 2 the repository for the same type token, both
        // resolved against the call-scoped context.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        var _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // Whatever function name or query is given, GET replies 404 Not Found with an empty body.
        return newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    public override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession): Response {
        var _fnName = _session.getUri().substringAfterLast('/')
        var _di: DI = _uriResource.initParameter(0, DI::class.java)
        var _daoProvider: DoorDaoProvider<RoomDatabase, LearnerGroupDao> = _uriResource.initParameter(1,
                DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, LearnerGroupDao>
        var _typeToken: org.kodein.type.TypeToken<RoomDatabase> = _uriResource.initParameter(2,
                TypeToken::class.java) as TypeToken<RoomDatabase>
        var _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        var _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // POST ends the same way as GET: 404 with an empty plain-text body, whatever the request
        // body holds.
        return newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

}
