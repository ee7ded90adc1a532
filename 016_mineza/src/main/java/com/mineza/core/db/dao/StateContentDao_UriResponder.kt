/*
 * Serves HTTP requests for StateContentDao, and GET and POST do exactly the same thing. Each
 * handler reads the DI container, the DAO provider and the database type token from the route's
 * init parameters. It then binds database and repository instances to the current call and gets
 * the DAO from the database. Whatever the path, it answers with an empty plain-text 404.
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
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class StateContentDao_UriResponder(): AbstractDoorUriResponder() {

    override fun get(_uriResource: UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): Response {
        // Keeps only the last path segment, so "/api/StateContentDao/find" becomes "find".
        val _uri = _session.uri.substringAfterLast('/')

        // The route must register its init parameters in this order: DI at index 0, the provider
        // at 1 and the token at 2. Otherwise these unchecked casts get the wrong types.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, StateContentDao> =
            _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, StateContentDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>

        // Wraps the request so that on(_call) can give DI bindings a scope tied to this single
        // HTTP call.
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)

        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        // Reading the _db delegate here resolves the database instance for this call's context.
        val _dao: StateContentDao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()

        // Every GET gets this empty 404 response.
        return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")

    }

    /**
     * Does the same as get, ending in the same empty 404 response.
     */
    override fun post(_uriResource: UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): Response {
        val _uri = _session.uri.substringAfterLast('/')

        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, StateContentDao> =
            _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, StateContentDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>

        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)

        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao: StateContentDao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()

        return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")

    }
}
