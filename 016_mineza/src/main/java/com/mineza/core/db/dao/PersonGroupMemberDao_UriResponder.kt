/*
 * Answers HTTP GET and POST requests for the person group member DAO through NanoHTTPD. Each
 * method reads its dependencies from the route's init parameters, binds a call-scoped DI context,
 * and gets the DAO from the database. It then replies NOT_FOUND to every request.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class PersonGroupMemberDao_UriResponder(): AbstractDoorUriResponder() {
    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        //route the request
        val _nextPath = _session.uri.substringAfterLast('/')
        // Init parameters are read by position, so the route must supply the DI container, DAO
        // provider and type token at indexes 0, 1 and 2; the generic casts are unchecked.
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as com.mineza.door.DoorDaoProvider<RoomDatabase, PersonGroupMemberDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Kodein's by-delegation resolves lazily, so the tag 1 database is fetched only when
        // getDao reads it; tag 2 selects a separate binding of the same type.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // Whatever the path, the reply is a 404 with an empty plain-text body.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, com.mineza.door.DoorConstants.MIME_TYPE_PLAIN, "")
    }

    /**
     * Repeats get's setup step for step, so a change to the init parameter order must be made in
     * both methods.
     */
    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        //route the request
        val _nextPath = _session.uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as com.mineza.door.DoorDaoProvider<RoomDatabase, PersonGroupMemberDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, com.mineza.door.DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
