/*
 * Answers HTTP GET and POST requests routed through NanoHTTPD for the message DAO. Each handler
 * reads three init parameters from the route resource by position: the DI container, a DAO
 * provider and a database type token. It wraps the request in a NanoHttpdCall, resolves two
 * databases and a Gson instance through DI, obtains the DAO and then returns an empty plain-text
 * 404. Both handlers do the same work, so the route must supply its init parameters in the order
 * 0, 1, 2.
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

class MessageDao_UriResponder : AbstractDoorUriResponder() {

    // No endpoints exist for this DAO, so every request is answered with 404.
    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: MutableMap<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // Keeps only the text after the last slash of the request URI, so /MessageDao/foo yields
        // foo.
        val _pathParts = _session.uri.substringAfterLast('/')
        // Init parameters are fetched by index: 0 is the DI container, 1 the DAO provider and 2
        // the database type token.
        val di = _uriResource.initParameter(0, DI::class.java)
        // Type erasure means the generic arguments of this cast are not checked at runtime, so a
        // provider for another DAO would only fail when it is used.
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, MessageDao>
        val dbType = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        // Bundling resource, URL parameters and session lets DI scope the lookups below to this
        // request through on(_call).
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase  by di.on(_call).Instance(dbType, tag = 1)
        val _repo: RoomDatabase  by di.on(_call).Instance(dbType, tag = 2)
        // The DAO is built from the tag-1 database, not from the repository.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson  by di.instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    /**
     * Does the same steps as get, including the empty 404 answer.
     */
    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: MutableMap<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _pathParts = _session.uri.substringAfterLast('/')
        val di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, MessageDao>
        val dbType = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase  by di.on(_call).Instance(dbType, tag = 1)
        val _repo: RoomDatabase  by di.on(_call).Instance(dbType, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson  by di.instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

}
