/*
 * Answers GET and POST requests that NanoHTTPD routes to this DiscussionPostDao responder. Each
 * handler follows the same steps: it reads the DI container, DAO provider and database type token
 * from the UriResource init parameters, then wraps the request in a NanoHttpdCall so DI lookups
 * are scoped to that call. It gets the DAO from the database and returns a fixed-length response.
 * No state is kept between requests.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

/**
 * Handles HTTP requests received via a NanoHTTPD UriResource for DiscussionPostDao.
 * This DAO exposes no endpoints, so every request is answered with a 404 response.
 */
class DiscussionPostDao_UriResponder() : AbstractDoorUriResponder() {

    override fun get(_uriResource: UriResource,
            _urlParams: MutableMap<String, String>,
            _session: NanoHTTPD.IHTTPSession):  Response {
        // Takes the last path segment after the final slash, so "/dao/findAll" yields "findAll".
        val _urlParts = _session.uri.substringAfterLast('/')
        // Init parameters are read by position: 0 is the DI container, 1 the DAO provider and 2
        // the database type token, so the route must be registered with them in that order.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, DiscussionPostDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, DiscussionPostDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call: NanoHttpdCall = NanoHttpdCall(_uriResource, _urlParams, _session)
        // The database binding is looked up in this call's DI context under tag 1, and getDao
        // below reads it.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // The response has an empty body with the plain-text MIME type.
        return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    override fun post(_uriResource: UriResource,
            _urlParams: MutableMap<String, String>,
            _session: NanoHTTPD.IHTTPSession):  Response {
        // POST repeats the GET setup step for step, reading the same three init parameters.
        val _urlParts = _session.uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, DiscussionPostDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, DiscussionPostDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call: NanoHttpdCall = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

}
