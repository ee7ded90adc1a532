/*
 * Handles NanoHTTPD GET and POST requests for PersonAuth2Dao. Both handlers run the same setup:
 * they take the last URI path segment, read the DI container, DAO provider and type token from the
 * route's init parameters, resolve a call-scoped database and repository, and build a DAO from the
 * database. Both then reply 404 with an empty plain-text body regardless of the path.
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
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class PersonAuth2Dao_UriResponder() : AbstractDoorUriResponder() {
	
	override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
			_session: IHTTPSession): NanoHTTPD.Response {
		val _uri = _session.getUri()
		// For a URI ending in /findByUsername this gives findByUsername.
		val _httpFunName = _uri.substringAfterLast('/')
		// Init parameters are read by position, so the route must register the DI container at
		// index 0, the DAO provider at 1 and the RoomDatabase type token at 2; the generic casts
		// below are unchecked.
		val _di: DI = _uriResource.initParameter(0, DI::class.java)
		val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, PersonAuth2Dao>
		val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
		val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
		// tag 1: database, tag 2: repository
		val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
		val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
		// _db is a delegated property, so its DI lookup runs here, on first access.
		val _dao = _daoProvider.getDao(_db)
		val _gson: Gson by _di.instance()
		return newFixedLengthResponse(Status.NOT_FOUND,
				DoorConstants.MIME_TYPE_PLAIN, "")
	}
	
	override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
			_session: IHTTPSession): NanoHTTPD.Response {
		val _uri = _session.getUri()
		val _httpFunName = _uri.substringAfterLast('/')
		val _di: DI = _uriResource.initParameter(0, DI::class.java)
		val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, PersonAuth2Dao>
		val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
		val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
		// tag 1: database, tag 2: repository
		val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
		val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
		val _dao = _daoProvider.getDao(_db)
		val _gson: Gson by _di.instance()
		// Same 404 as GET: no path segment is matched.
		return newFixedLengthResponse(Status.NOT_FOUND,
				DoorConstants.MIME_TYPE_PLAIN, "")
	}
	
}
