/*
 * Serves HTTP GET and POST requests for ClazzEnrolmentDao through NanoHTTPD's router. Each handler
 * takes its DI container, DAO provider and database type token from the route's init parameters
 * and ties them to the current call. It then gets the DAO from the database and answers with an
 * empty plain-text 404.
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

public class ClazzEnrolmentDao_UriResponder : AbstractDoorUriResponder() {
  override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
      _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
    // Takes the last path segment, e.g. "/ClazzEnrolmentDao/findX" gives "findX"; a URI with no
    // '/' comes back whole.
    val _pathParams = _session.uri.substringAfterLast('/')
    // Init parameters are read by position: 0 holds the DI container, 1 the DAO provider and 2 the
    // database type token, and a wrong type in a slot fails the class cast.
    val _di = _uriResource.initParameter(0, DI::class.java)
    @Suppress("UNCHECKED_CAST")
    val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java)
        as DoorDaoProvider<RoomDatabase, ClazzEnrolmentDao>
    @Suppress("UNCHECKED_CAST")
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java)
        as TypeToken<RoomDatabase>
    // Wraps the route, URL parameters and session so the DI lookups below are scoped to this one
    // request.
    val _call: NanoHttpdCall = NanoHttpdCall(_uriResource, _urlParams, _session)
    // Delegated lookups resolve on first read; tags 1 and 2 pick different RoomDatabase bindings
    // under the same type token.
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _dao: ClazzEnrolmentDao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    // No DAO functions are exposed over HTTP, so every request gets 404
    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
        DoorConstants.MIME_TYPE_PLAIN, "")
  }

  /**
   * Does the same setup as get, so a POST also ends in the empty 404.
   */
  override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
      _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
    val _pathParams = _session.uri.substringAfterLast('/')
    val _di = _uriResource.initParameter(0, DI::class.java)
    @Suppress("UNCHECKED_CAST")
    val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java)
        as DoorDaoProvider<RoomDatabase, ClazzEnrolmentDao>
    @Suppress("UNCHECKED_CAST")
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java)
        as TypeToken<RoomDatabase>
    val _call: NanoHttpdCall = NanoHttpdCall(_uriResource, _urlParams, _session)
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _dao: ClazzEnrolmentDao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    // No DAO functions are exposed over HTTP, so every request gets 404
    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
        DoorConstants.MIME_TYPE_PLAIN, "")
  }
}
