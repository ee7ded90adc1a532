/*
 * Answers HTTP GET and POST on a NanoHTTPD router route for LanguageDao. Each request reads its
 * dependencies from the route's init parameters, binds database lookups to that request through
 * DI, and then responds 404 with an empty plain-text body whatever the path.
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
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

@Suppress("NAME_SHADOWING", "LocalVariableName", "LocalVariableName", "LocalVariableName",
        "LocalVariableName")
class LanguageDao_UriResponder: AbstractDoorUriResponder() {
  public override fun get(_uriResource: UriResource, _urlParams: Map<String, String>,
      _session: IHTTPSession): Response {
    val _pathSegments = _session.uri.substringAfterLast('/')
    // Init parameters are read by position: 0 is the DI container, 1 the DAO provider and 2 the
    // database type token, so the route must be registered with them in that order.
    val _di = (_uriResource.initParameter(0, DI::class.java)) as DI
    val _daoProvider = (_uriResource.initParameter(1, DoorDaoProvider::class.java)) as
        DoorDaoProvider<RoomDatabase, LanguageDao>
    val _typeToken = (_uriResource.initParameter(2, TypeToken::class.java)) as
        TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource,_urlParams,_session)
    // Both databases are lazy `by` delegates scoped to this call, with tags 1 and 2 picking
    // between the two instances of the same type; neither is looked up until it is read.
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken,1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken,2)
    // Getting the DAO reads `_db`, so the tag-1 database is resolved here.
    val _dao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    // The result does not depend on `_pathSegments`, so every path under this route gets 404.
    return newFixedLengthResponse(Response.Status.NOT_FOUND,
        DoorConstants.MIME_TYPE_PLAIN, "")
  }

  /**
   * Does the same steps as `get` and gives the same empty 404 response.
   */
  public override fun post(_uriResource: UriResource, _urlParams: Map<String, String>,
      _session: IHTTPSession): Response {
    val _pathSegments = _session.uri.substringAfterLast('/')
    val _di = (_uriResource.initParameter(0, DI::class.java)) as DI
    val _daoProvider = (_uriResource.initParameter(1, DoorDaoProvider::class.java)) as
        DoorDaoProvider<RoomDatabase, LanguageDao>
    val _typeToken = (_uriResource.initParameter(2, TypeToken::class.java)) as
        TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource,_urlParams,_session)
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken,1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken,2)
    val _dao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    return newFixedLengthResponse(Response.Status.NOT_FOUND,
        DoorConstants.MIME_TYPE_PLAIN, "")
  }
}
