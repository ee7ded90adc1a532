/*
 * Answers SiteDao calls over HTTP under NanoHTTPD, using the last path segment of the request as
 * the function name. GET reads the DI container, DAO provider and database type token from the
 * route's init parameters. It then builds the DAO for this call's database and dispatches, with
 * getSiteAsync the only function routed. POST does the same setup but always answers 404.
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
import kotlinx.coroutines.runBlocking
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

public class SiteDao_UriResponder : AbstractDoorUriResponder() {
  public fun getSiteAsync(_uriResource: UriResource, _urlParams: Map<String,String>,
      _session: IHTTPSession, _dao: SiteDao, _gson: Gson): Response {
    // runBlocking runs the suspend DAO call on NanoHTTPD's blocking handler thread; a null site
    // becomes 204 with an empty plain body instead of JSON.
    val _result = runBlocking{_dao.getSiteAsync()}
    if(_result != null) {
      val _response = newFixedLengthResponse(Status.OK,
          DoorConstants.MIME_TYPE_JSON,
          _gson.toJson(_result))
      return _response
    } else {
      val _response = newFixedLengthResponse(Status.NO_CONTENT,
          DoorConstants.MIME_TYPE_PLAIN, "")
      return _response
    }
  }

  public override fun `get`(_uriResource: UriResource, _urlParams: Map<String,String>,
      _session: IHTTPSession): Response {
    val _path = _session.uri
    // For example, a request to /SiteDao/getSiteAsync gives getSiteAsync; any other last segment
    // goes to the 404 branch.
    val _fnName = _path.substringAfterLast('/')
    // Init parameters are positional: 0 is the DI container, 1 the DAO provider, 2 the database
    // type token, so the route must register them in that order.
    val _di: DI = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, SiteDao>
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // Bindings are scoped to this request through NanoHttpdCall; tag 1 selects the database the
    // DAO is built from.
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _dao: SiteDao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    return when(_fnName) {
      "getSiteAsync" -> getSiteAsync(_uriResource, _urlParams, _session, _dao, _gson)
      else -> {
        val _response = newFixedLengthResponse(Status.NOT_FOUND,
            DoorConstants.MIME_TYPE_PLAIN, "")
        return _response
      }
    }
  }

  public override fun `post`(_uriResource: UriResource, _urlParams: Map<String,String>,
      _session: IHTTPSession): Response {
    val _path = _session.uri
    val _fnName = _path.substringAfterLast('/')
    val _di: DI = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, SiteDao>
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _dao: SiteDao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    // Every POST gets 404 with an empty body, whatever the function name.
    val _response = newFixedLengthResponse(Status.NOT_FOUND,
        DoorConstants.MIME_TYPE_PLAIN, "")
    return _response
  }
}
