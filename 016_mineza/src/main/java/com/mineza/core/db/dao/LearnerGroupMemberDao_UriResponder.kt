/*
 * Answers HTTP GET and POST for a DAO route. Each handler takes the last path segment of the
 * request URI and reads a DI container, a DAO provider and a database type token from the route's
 * init parameters. It then builds a NanoHttpdCall to scope the DI lookups, binds the database and
 * repository through tagged delegates and gets a DAO for the database. Both handlers then reply
 * 404 Not Found with an empty plain-text body, whatever the path.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall

import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class LearnerGroupMemberDao_UriResponder() : AbstractDoorUriResponder(){

  override fun get(_uriResource: UriResource, _urlParams: Map<String, String>,
      _session: IHTTPSession): Response {
    val _urlPath = _session.uri.substringAfterLast('/')
    // Init parameters are read by position: index 0 must hold the DI container, 1 the
    // DoorDaoProvider and 2 the TypeToken, or these lookups fail at runtime.
    val _di = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider = _uriResource.initParameter(1,
        DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, LearnerGroupMemberDao>
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as
        TypeToken<RoomDatabase>
    // This call object is the context passed to on(), so bindings resolved below can depend on
    // this request's session.
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // tag 1 selects the database, tag 2 the repository
    val _db :RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    // Kodein resolves delegated properties only when they are first read; getDao on the next line
    // reads _db and triggers its lookup.
    val _repo : RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _dao = _daoProvider.getDao(_db)
    val _gson :Gson by _di.instance()
    // Every GET ends here with 404 and an empty plain-text body, because no path segment is
    // matched.
    return newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
  }

  override fun post(_uriResource: UriResource, _urlParams: Map<String, String>,
      _session: IHTTPSession): Response {
    val _urlPath = _session.uri.substringAfterLast('/')
    val _di = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider = _uriResource.initParameter(1,
        DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, LearnerGroupMemberDao>
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as
        TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // tag 1 selects the database, tag 2 the repository
    val _db :RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo : RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _dao = _daoProvider.getDao(_db)
    val _gson :Gson by _di.instance()
    // POST returns the same 404 as GET; none of the values resolved above change the response.
    return newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
  }

}
