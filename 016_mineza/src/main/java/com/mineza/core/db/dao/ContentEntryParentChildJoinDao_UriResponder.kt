/*
 * Answers NanoHTTPD GET and POST requests for the ContentEntryParentChildJoinDao route. Each
 * handler takes the last URI segment as the function name and reads the DI container, DAO provider
 * and database type token from the route's init parameters at positions 0, 1 and 2. It wraps the
 * request in a NanoHttpdCall so that Kodein resolves instances in the context of this request. The
 * database is then resolved under tag 1 and passed to the provider to get the DAO, and the handler
 * returns an empty plain-text 404.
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

import kotlin.text.substringAfterLast

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class ContentEntryParentChildJoinDao_UriResponder : AbstractDoorUriResponder() {
    override fun get(_uriResource: UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): Response {
        // For a URI such as "/ContentEntryParentChildJoinDao/findAll" this yields "findAll"; a URI
        // without any slash yields the whole string.
        val functionName = _session.uri.substringAfterLast('/')
        @Suppress("UNCHECKED_CAST")
        val __di: DI = _uriResource.initParameter(0, DI::class.java)
        @Suppress("UNCHECKED_CAST")
        val __daoProvider: DoorDaoProvider<RoomDatabase, ContentEntryParentChildJoinDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContentEntryParentChildJoinDao>
        @Suppress("UNCHECKED_CAST")
        val __dbTypeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val __dc = NanoHttpdCall(_uriResource, _urlParams, _session)
        // The by delegate defers resolution until the value is first read, and the getDao call
        // below is that first read.
        val _db: RoomDatabase by __di.on(__dc).Instance(__dbTypeToken, tag = 1)
        val _repo: RoomDatabase by __di.on(__dc).Instance(__dbTypeToken, tag = 2)
        val __dao: ContentEntryParentChildJoinDao = __daoProvider.getDao(_db)
        val _gson: Gson by __di.instance()
        // This DAO exposes no HTTP functions, so every request is answered with 404
        when(functionName) {
            else -> return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        }
    }

    /**
     * Does the same setup in the same order as get, so a change to the init parameter positions
     * must be made in both handlers.
     */
    override fun post(_uriResource: UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): Response {
        val functionName = _session.uri.substringAfterLast('/')
        @Suppress("UNCHECKED_CAST")
        val __di: DI = _uriResource.initParameter(0, DI::class.java)
        @Suppress("UNCHECKED_CAST")
        val __daoProvider: DoorDaoProvider<RoomDatabase, ContentEntryParentChildJoinDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContentEntryParentChildJoinDao>
        @Suppress("UNCHECKED_CAST")
        val __dbTypeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val __dc = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by __di.on(__dc).Instance(__dbTypeToken, tag = 1)
        val _repo: RoomDatabase by __di.on(__dc).Instance(__dbTypeToken, tag = 2)
        val __dao: ContentEntryParentChildJoinDao = __daoProvider.getDao(_db)
        val _gson: Gson by __di.instance()
        when(functionName) {
            else -> return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        }
    }

}
