/*
 * Answers HTTP GET and POST requests routed to PersonDao through an embedded NanoHTTPD router.
 * Each handler reads its dependencies from the route's init parameters by fixed index, resolves
 * the database through Kodein scoped to the current call, and obtains the DAO. It then replies 404
 * with an empty plain-text body, whatever the path.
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

public class PersonDao_UriResponder : AbstractDoorUriResponder() {
  public override fun get(
    _uriResource: UriResource,
    _urlParams: Map<String, String>,
    _session: IHTTPSession
  ): Response {
    val _path = _session.uri
    // Keeps only the last path segment, so "/PersonDao/findAll" gives "findAll"; a path without a
    // slash is returned whole.
    val _remaining = _path.substringAfterLast('/')
    // The route must be registered with the DI container, DAO provider and type token at indices
    // 0, 1 and 2, because the casts below assume that order.
    val _di = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java)
        as DoorDaoProvider<RoomDatabase, PersonDao>
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java)
        as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // Tag 1 selects the database and tag 2 the repository, each bound in the context of this call.
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
    val _gson: Gson by _di.instance()
    val _dao : PersonDao = _daoProvider.getDao(_db)
    // Every GET ends here with 404 Not Found and an empty body.
    return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
  }

  /**
   * Follows the same steps as get and returns the same empty 404 response.
   */
  public override fun post(
    _uriResource: UriResource,
    _urlParams: Map<String, String>,
    _session: IHTTPSession
  ): Response {
    val _path = _session.uri
    val _remaining = _path.substringAfterLast('/')
    val _di = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java)
        as DoorDaoProvider<RoomDatabase, PersonDao>
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java)
        as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
    val _gson: Gson by _di.instance()
    val _dao : PersonDao = _daoProvider.getDao(_db)
    return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
  }
}
