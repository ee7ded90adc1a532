/*
 * Handles GET and POST requests that NanoHTTPD routes to the school member DAO. Each method reads
 * three route init parameters by position and binds the DI container to a call built from the
 * request. It then resolves a RoomDatabase through that binding and gets the DAO from the
 * provider. Both methods then answer every request with a 404 response whose plain-text body is
 * empty.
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
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class SchoolMemberDao_UriResponder() : AbstractDoorUriResponder() {
  override fun get(_uriResource: UriResource, _urlParams: MutableMap<String, String>,
      _session: IHTTPSession): Response {
    val _path = _session.getUri()
    // Keeps the text after the last slash, so "/SchoolMemberDao/findAll" gives "findAll"; a path
    // with no slash is kept whole.
    val _subPath = _path.substringAfterLast('/')
    // Positions 0, 1 and 2 must match the order used when the route was registered; the unchecked
    // generic casts below cannot detect a wrong type argument.
    val _di = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, SchoolMemberDao>
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // tag 1 selects the database, tag 2 the repository
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    // Reading _db here triggers the delegated Kodein lookup, scoped to this request through
    // on(_call).
    val _dao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN,"")
  }

  /**
   * Repeats the setup in get, so any change to parameter positions or tags must be made in both
   * methods.
   */
  override fun post(_uriResource: UriResource, _urlParams: MutableMap<String, String>,
      _session: IHTTPSession): Response {
    val _path = _session.getUri()
    val _subPath = _path.substringAfterLast('/')
    val _di = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, SchoolMemberDao>
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // tag 1 selects the database, tag 2 the repository
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _dao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    // As in get, every POST gets 404, whatever its sub-path or body.
    return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN,"")
  }
}
