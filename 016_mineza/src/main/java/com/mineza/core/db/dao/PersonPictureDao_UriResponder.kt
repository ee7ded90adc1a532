/*
 * Answers GET and POST requests for PersonPictureDao routes served by NanoHTTPD. Each handler
 * takes the DI container, DAO provider and database type token from the route's init parameters,
 * then wraps the request so DI can resolve the database for that call. It then gets the DAO from
 * the database. Both handlers end with an empty plain-text 404.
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
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class PersonPictureDao_UriResponder: AbstractDoorUriResponder() {

    override fun get(_uriResource: UriResource, _urlParams: MutableMap<String, String>, _session: IHTTPSession): Response {
        val pathSegment =  _session.uri.substringAfterLast('/')
        // Init parameters are read by position, 0 then 1 then 2, and the unchecked casts hold only
        // if the route registered them in that order.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, PersonPictureDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, PersonPictureDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        // Wrapping the request lets on(_call) resolve bindings scoped to this call.
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)

        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)

        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)

        // Reading _db here is what makes the lazy DI delegate resolve the database.
        val _dao: PersonPictureDao = _daoProvider.getDao(_db)

        val _gson: Gson by _di.instance()

        // The reply is NOT_FOUND with an empty body, whatever the final path segment was.
        return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    /**
     * Builds the same per-call context as get, step for step.
     */
    override fun post(_uriResource: UriResource, _urlParams: MutableMap<String, String>, _session: IHTTPSession): Response {
        val pathSegment =  _session.uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, PersonPictureDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, PersonPictureDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)

        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)

        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)

        val _dao: PersonPictureDao = _daoProvider.getDao(_db)

        val _gson: Gson by _di.instance()

        // As in get, the reply is an empty plain-text 404.
        return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
