/*
 * Serves HTTP GET and POST requests for the chat DAO through NanoHTTPD routing. Both handlers take
 * the dependency container, DAO provider and database type token from the route's init parameters
 * at positions 0, 1 and 2. They then scope tagged lookups to the current request and build a DAO
 * from the tag-1 database. Each handler then replies 404 with an empty plain-text body, whatever
 * the path.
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
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class ChatDao_UriResponder: AbstractDoorUriResponder() {

	override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
			_session: NanoHTTPD.IHTTPSession): Response {
		val _uri = _session.uri
		// This is the last URI segment, for example /ChatDao/getTitleChat gives getTitleChat.
		val _path = _uri.substringAfterLast('/')
		val _di = _uriResource.initParameter(0, DI::class.java)
		// Index 1 must hold a provider for ChatDao. The generic cast is unchecked, so a mismatch
		// shows up only where the DAO is used.
		val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ChatDao>
		val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as org.kodein.type.TypeToken<RoomDatabase>
		// The call object scopes the lookups below to this request, so the tagged bindings can
		// pick a database for each call.
		val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
		// tag 1 selects the database, tag 2 the repository
		val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
		val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
		// The DAO is built on the tag-1 database, not on the repository.
		val _dao = _daoProvider.getDao(_db)
		val _gson: Gson by _di.instance()
		// Every GET ends here with status 404 and an empty body.
		return newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
	}

	/**
	 * This repeats the setup of get in the same order: init parameters, call, tagged database and
	 * repository, DAO, then Gson.
	 */
	override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
			_session: NanoHTTPD.IHTTPSession): Response {
		val _uri = _session.uri
		val _path = _uri.substringAfterLast('/')
		val _di = _uriResource.initParameter(0, DI::class.java)
		val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ChatDao>
		val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as org.kodein.type.TypeToken<RoomDatabase>
		val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
		val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
		val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
		val _dao = _daoProvider.getDao(_db)
		val _gson: Gson by _di.instance()
		// Every POST, like every GET, gets 404 with an empty plain-text body.
		return newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
	}
}
