/*
 * Serves GET and POST requests for a chat member DAO through a NanoHTTPD router. Each handler
 * reads three init parameters from the matched UriResource in a fixed order: a Kodein DI container
 * at index 0, a DAO provider at 1 and a RoomDatabase type token at 2. It then wraps the request as
 * a NanoHttpdCall, resolves call-scoped database instances and gets the DAO from the provider.
 * Both handlers answer every request with a 404 status and an empty plain-text body.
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

class ChatMemberDao_UriResponder: AbstractDoorUriResponder() {

    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
                     _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _httpPath = _session.uri.substringAfterLast('/')
        // The route must be registered with these init parameters at these indexes. The generic
        // casts below are unchecked, so a provider or token of the wrong type parameter is not
        // caught here.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider : DoorDaoProvider<RoomDatabase, ChatMemberDao> = _uriResource.initParameter(1,
            DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ChatMemberDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2,
            TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tags 1 and 2 select two separate RoomDatabase bindings for the same type token, and both
        // are scoped to this call through on(_call).
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        // The DAO is built from the tag-1 database, not the tag-2 one.
        val _dao = _daoProvider.getDao(_db)
        val _gson by _di.instance<Gson>()

        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
            DoorConstants.MIME_TYPE_PLAIN, "")
    }

    /**
     * Resolves the same dependencies in the same order as get, so one init parameter layout has to
     * serve both verbs.
     */
    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
                      _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _httpPath = _session.uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider : DoorDaoProvider<RoomDatabase, ChatMemberDao> = _uriResource.initParameter(1,
            DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ChatMemberDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2,
            TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson by _di.instance<Gson>()

        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
            DoorConstants.MIME_TYPE_PLAIN, "")
    }


}
