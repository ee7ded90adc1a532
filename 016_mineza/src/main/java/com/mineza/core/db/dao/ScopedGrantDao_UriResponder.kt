/*
 * Answers HTTP GET and POST requests for ScopedGrantDao that NanoHTTPD's router hands over. Each
 * request reads the DI container, a DAO provider and a database type token from the route's init
 * parameters at positions 0, 1 and 2. Both methods build the same per-request context and resolve
 * the database through DI scoped to the call. They then dispatch on the last path segment. The
 * dispatch has no branches, so every request falls through to a 404 with an empty plain-text body.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.DoorDatabase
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

class ScopedGrantDao_UriResponder : AbstractDoorUriResponder() {
  override fun get(_uriResource: UriResource, _urlParams: Map<String, String>,
      _session: IHTTPSession): Response {
    val uri = _session.uri
    var resultResponse: Response? = null
    // Only the text after the final slash picks the endpoint, so for a URI such as /a/b/getX the
    // value is getX.
    val uriEnd = uri.substringAfterLast('/')
    val di = _uriResource.initParameter(0, DI::class.java)
    val dbProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java)
            as DoorDaoProvider<DoorDatabase, ScopedGrantDao>
    val dbType = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<DoorDatabase>
    val receiveCall = NanoHttpdCall(_uriResource, _urlParams, _session)
    // Tags 1 and 2 pick between two bindings of the same database type. Because they are delegated
    // with by, neither is resolved until it is first read.
    val _db: RoomDatabase by di.on(receiveCall).Instance(dbType, tag = 1)
    val _repo: RoomDatabase by di.on(receiveCall).Instance(dbType, tag = 2)
    val dao = dbProvider.getDao(_db)
    when(uriEnd) {
    }
    val _gson: Gson  by di.instance()
    return resultResponse ?: NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
      DoorConstants.MIME_TYPE_PLAIN, "")
  }

  override fun post(_uriResource: UriResource, _urlParams: Map<String, String>,
      _session: IHTTPSession): Response {
    val uri = _session.uri
    var resultResponse: Response? = null
    val uriEnd = uri.substringAfterLast('/')
    val di = _uriResource.initParameter(0, DI::class.java)
    val dbProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java)
            as DoorDaoProvider<DoorDatabase, ScopedGrantDao>
    val dbType = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<DoorDatabase>
    val receiveCall = NanoHttpdCall(_uriResource, _urlParams, _session)
    val _db: RoomDatabase by di.on(receiveCall).Instance(dbType, tag = 1)
    val _repo: RoomDatabase by di.on(receiveCall).Instance(dbType, tag = 2)
    val dao = dbProvider.getDao(_db)
    when(uriEnd) {
    }
    val _gson: Gson  by di.instance()
    return resultResponse ?: NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
      DoorConstants.MIME_TYPE_PLAIN, "")
  }
}
