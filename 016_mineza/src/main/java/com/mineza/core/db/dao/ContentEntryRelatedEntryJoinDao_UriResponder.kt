/*
 * Answers HTTP GET and POST requests that the NanoHTTPD router sends to
 * ContentEntryRelatedEntryJoinDao. Each handler reads its dependencies from the matched route's
 * init parameters and builds a per-request NanoHttpdCall context. It then resolves a database from
 * Kodein in that context and gets the DAO from the provider. Whatever the path, it replies 404
 * with an empty plain-text body.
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

/**
 * The route must be registered with its init parameters in the order DI, DAO provider, type token,
 * because both handlers fetch them by index 0, 1 and 2 and cast them unchecked.
 */
public class ContentEntryRelatedEntryJoinDao_UriResponder : AbstractDoorUriResponder() {
    override fun get(_uriResource: UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession): Response {
        val path = _session.uri
        val fnName = path.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContentEntryRelatedEntryJoinDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _dbCall = NanoHttpdCall(_uriResource, _urlParams, _session)

        // Scoping the lookup with on(_dbCall) lets the container choose a database for this
        // request; the two lookups share the type token and differ only by tag.
        val _db: RoomDatabase by _di.on(_dbCall).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_dbCall).Instance(_typeToken, 2)
        val _dao = _daoProvider.getDao(_db)

        val _gson: Gson by _di.instance()

        // This DAO exposes no HTTP functions, so every request is answered with 404
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    /**
     * Same setup as get, so a POST to any function name also ends in 404.
     */
    override fun post(_uriResource: UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession): Response {
        val path = _session.uri
        val fnName = path.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContentEntryRelatedEntryJoinDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _dbCall = NanoHttpdCall(_uriResource, _urlParams, _session)

        val _db: RoomDatabase by _di.on(_dbCall).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_dbCall).Instance(_typeToken, 2)
        val _dao = _daoProvider.getDao(_db)

        val _gson: Gson by _di.instance()

        // This DAO exposes no HTTP functions, so every request is answered with 404
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
