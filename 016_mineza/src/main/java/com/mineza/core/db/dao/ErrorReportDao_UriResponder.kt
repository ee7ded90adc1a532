/*
 * Answers every GET and POST routed to ErrorReportDao with a 404 plain-text response and an empty
 * body. Both handlers follow the same steps: they read the DI container, DAO provider and database
 * type token from the route's init parameters, bind Kodein lookups to the current call, and get a
 * DAO from the database before replying.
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
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class ErrorReportDao_UriResponder(): AbstractDoorUriResponder() {
  override fun get(_uriResource: UriResource, _urlParams: Map<String, String>,
      _session: IHTTPSession): NanoHTTPD.Response {
    val response: NanoHTTPD.Response = run {
      // The last path segment is computed and dropped, and the when has only an else branch, so
      // every path takes the same route.
      _session.uri.substringAfterLast('/')
      when{
        else -> {
          // Parameter positions are fixed at 0, 1 and 2, so the route must register the DI
          // container, the provider and the type token in that order.
          val _di: DI = _uriResource.initParameter(0, DI::class.java)
          val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ErrorReportDao>
          val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
          val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
          // Tags 1 and 2 on the same type token select the database and the repository instances
          // scoped to this call.
          val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
          val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
          val _dao = _daoProvider.getDao(_db)
          val _gson: Gson by _di.instance()
          // do nothing - this is a stub
          NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        }
      }
    }
    return response
      }

  override fun post(_uriResource: UriResource, _urlParams: Map<String, String>,
      _session: IHTTPSession): NanoHTTPD.Response {
    val response: NanoHTTPD.Response = run {
      _session.uri.substringAfterLast('/')
      when{
        else -> {
          // These are the same lookups as in get, and the request body is never read.
          val _di: DI = _uriResource.initParameter(0, DI::class.java)
          val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ErrorReportDao>
          val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
          val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
          val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
          val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
          val _dao = _daoProvider.getDao(_db)
          val _gson: Gson by _di.instance()
          // do nothing - this is a stub
          NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        }
      }
    }
    return response
      }

}
