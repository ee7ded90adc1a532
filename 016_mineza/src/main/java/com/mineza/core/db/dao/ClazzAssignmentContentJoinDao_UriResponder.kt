/*
 * Handles HTTP GET and POST requests routed to this DAO's URI resource on an embedded NanoHTTPD
 * server. Both handlers branch on the last path segment, but the when has only an else branch, so
 * every path gets a 404 reply with an empty plain-text body. Before replying, each handler reads
 * the DI container, DAO provider and database type token from the resource's init parameters 0, 1
 * and 2. It then wraps the request in a NanoHttpdCall for call-scoped lookups.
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

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

public class ClazzAssignmentContentJoinDao_UriResponder : AbstractDoorUriResponder() {
  public override fun get(
    _uriResource: UriResource,
    _urlParams: Map<String, String>,
    _session: IHTTPSession,
  ): Response {
    val _path = _session.getUri()
    // Any last segment falls to else, including the empty one produced by a trailing slash.
    when(_path.substringAfterLast('/')) {
      else -> {
        val _di = _uriResource.initParameter(0, DI::class.java)
        @Suppress("UNCHECKED_CAST") val _daoProvider =
                _uriResource.initParameter(1, DoorDaoProvider::class.java)
                as DoorDaoProvider<RoomDatabase, ClazzAssignmentContentJoinDao>
        @Suppress("UNCHECKED_CAST") val _typeToken =
                _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tags 1 and 2 pick two separate database bindings from the call-scoped container using
        // the same type token. Because of the by delegate, each lookup is deferred until its value
        // is first read.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        // Passing _db here is its first read, so its call-scoped lookup runs at this point.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                DoorConstants.MIME_TYPE_PLAIN, "")
      }
    }
  }

  public override fun post(
    _uriResource: UriResource,
    _urlParams: Map<String, String>,
    _session: IHTTPSession,
  ): Response {
    val _path = _session.getUri()
    // Dispatch works as in get, so a POST to any path ends in the same 404 reply below.
    when(_path.substringAfterLast('/')) {
      else -> {
        val _di = _uriResource.initParameter(0, DI::class.java)
        @Suppress("UNCHECKED_CAST") val _daoProvider =
                _uriResource.initParameter(1, DoorDaoProvider::class.java)
                as DoorDaoProvider<RoomDatabase, ClazzAssignmentContentJoinDao>
        @Suppress("UNCHECKED_CAST") val _typeToken =
                _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                DoorConstants.MIME_TYPE_PLAIN, "")
      }
    }
  }
}
