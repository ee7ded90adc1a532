/*
 * Answers GET and POST requests routed by RouterNanoHTTPD for CourseGroupMemberDao. Each handler
 * reads a Kodein DI container, a DAO provider and a database type token from the route's init
 * parameters at positions 0, 1 and 2. It wraps the request in a NanoHttpdCall, resolves a database
 * bound to that call, and gets the DAO from the provider. Both handlers then return 404 with an
 * empty plain-text body whatever the path.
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
import fi.iki.elonen.router.RouterNanoHTTPD

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.on
import org.kodein.di.instance
import org.kodein.type.TypeToken

class CourseGroupMemberDao_UriResponder : AbstractDoorUriResponder() {
    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): Response {
		val _uri = _session.uri
		// Takes the last path segment, so "a/b/c" gives "c"; with no slash the whole URI is
		// returned.
		val _requestPath = _uri.substringAfterLast('/')
		val _di = _uriResource.initParameter(0, org.kodein.di.DI::class.java)
		// The cast is unchecked because of generic erasure, so a provider of the wrong type shows
		// up only when getDao runs.
		val _daoProvider = _uriResource.initParameter(1, com.mineza.door.DoorDaoProvider::class.java) as com.mineza.door.DoorDaoProvider<androidx.room.RoomDatabase, com.mineza.core.db.dao.CourseGroupMemberDao>
		val _typeToken = _uriResource.initParameter(2, org.kodein.type.TypeToken::class.java) as org.kodein.type.TypeToken<androidx.room.RoomDatabase>
		val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
		// Kodein delegates resolve on first read, and here getDao(_db) triggers that. on(_call)
		// scopes the lookup to this request, and tags 1 and 2 pick separate bindings of one type.
		val _db: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
		val _repo: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
		val _dao = _daoProvider.getDao(_db)
		val _gson: com.google.gson.Gson by _di.instance()
		// Every GET ends here, for any path.
		return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): Response {
		val _uri = _session.uri
		val _requestPath = _uri.substringAfterLast('/')
		val _di = _uriResource.initParameter(0, org.kodein.di.DI::class.java)
		val _daoProvider = _uriResource.initParameter(1, com.mineza.door.DoorDaoProvider::class.java) as com.mineza.door.DoorDaoProvider<androidx.room.RoomDatabase, com.mineza.core.db.dao.CourseGroupMemberDao>
		val _typeToken = _uriResource.initParameter(2, org.kodein.type.TypeToken::class.java) as org.kodein.type.TypeToken<androidx.room.RoomDatabase>
		val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
		// Same lookup as in get; the request body is not read before the response.
		val _db: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
		val _repo: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
		val _dao = _daoProvider.getDao(_db)
		val _gson: com.google.gson.Gson by _di.instance()
		// Every POST ends here, for any path.
		return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
