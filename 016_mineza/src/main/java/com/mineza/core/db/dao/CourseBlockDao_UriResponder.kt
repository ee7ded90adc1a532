/*
 * Answers GET and POST requests for one route and, in the code shown here, always replies 404 Not
 * Found with an empty plain-text body. Both handlers run the same setup. They read the DI
 * container, a DAO provider and a database type token from the route's init parameters. They then
 * build a call object and bind the database from DI scoped to that call. Finally they get a
 * CourseBlockDao from that database before replying.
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
import fi.iki.elonen.router.RouterNanoHTTPD

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

@Suppress("UNUSED_VARIABLE", "NAME_SHADOWING", "LocalVariableName", "UnnecessaryVariable",
	"UNUSED_DESTRUCTURED_PARAMETER_ENTRY")
/**
 * Meant to be registered as a NanoHTTPD route handler whose init parameters come in a fixed order.
 */
class CourseBlockDao_UriResponder: AbstractDoorUriResponder() {

	override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
	                                 _session: IHTTPSession): NanoHTTPD.Response  {
		val _requestPath : String = _session.uri.substringAfterLast('/')
		// Init parameter order is a precondition: 0 must be the DI container, 1 the DAO provider
		// and 2 the type token, or the casts fail.
		val _di : DI = _uriResource.initParameter(0, DI::class.java)
		val _daoProvider : DoorDaoProvider<RoomDatabase, CourseBlockDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, CourseBlockDao>
		val _typeToken : TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
		val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
		// Tags 1 and 2 pick two different RoomDatabase bindings for the same type, scoped to this
		// call.
		val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
		val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)

		val _dao = _daoProvider.getDao(_db)

		@Suppress("UNUSED_VARIABLE")
		val _gson: Gson by _di.instance()

		// Whatever the path or parameters, the reply is 404 with a zero-length body.
		return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
				DoorConstants.MIME_TYPE_PLAIN, "")
	}

	/**
	 * Runs the same steps as get and gives the same 404 reply.
	 */
	override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
	                                  _session: IHTTPSession): NanoHTTPD.Response  {
		val _requestPath : String = _session.uri.substringAfterLast('/')
		val _di : DI = _uriResource.initParameter(0, DI::class.java)
		val _daoProvider : DoorDaoProvider<RoomDatabase, CourseBlockDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, CourseBlockDao>
		val _typeToken : TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
		val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
		val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
		val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)

		val _dao = _daoProvider.getDao(_db)

		@Suppress("UNUSED_VARIABLE")
		val _gson: Gson by _di.instance()
		return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
				DoorConstants.MIME_TYPE_PLAIN, "")
	}


}
