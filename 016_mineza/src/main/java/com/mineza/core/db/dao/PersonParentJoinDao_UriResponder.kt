/*
 * Answers HTTP requests for a PersonParentJoinDao through NanoHTTPD routing. get and post read a
 * DI container, a DAO provider and a database type token from the route's init parameters, and
 * bind database lookups to the current call. They then choose a handler by the last path segment
 * of the URI. Only a GET naming findByUidWithMinorAsyncFromWeb reaches the DAO and returns JSON;
 * each other request gets an empty 404.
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

import kotlinx.coroutines.runBlocking

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

@Suppress("REDUNDANT_ELSE_IN_WHEN", "unused")
class PersonParentJoinDao_UriResponder : AbstractDoorUriResponder() {
  
    /**
     * Reads the first "uid" query value as a Long and uses 0 when it is absent; a non-numeric
     * value makes toLong throw. runBlocking holds the server thread until the DAO call finishes. A
     * null result gives 204 with an empty plain-text body.
     */
    fun findByUidWithMinorAsyncFromWeb(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession, _dao: PersonParentJoinDao, _gson: Gson): NanoHTTPD.Response {
        val _result1 =        runBlocking {
            _dao.findByUidWithMinorAsyncFromWeb(        _session.parameters["uid"]?.get(0)?.toLong() ?: 0)
        }
        if(_result1 != null) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, DoorConstants.MIME_TYPE_JSON, _gson.toJson(_result1))
        }else {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NO_CONTENT, DoorConstants.MIME_TYPE_PLAIN, "")
        }
    }
  
    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
      // A URI ending in "/findByUidWithMinorAsyncFromWeb" yields "findByUidWithMinorAsyncFromWeb",
      // which the when below matches.
      val _fnName = _session.uri.substringAfterLast('/')
      // The route must be registered with init parameters in this order: DI at 0, the DAO provider
      // at 1 and the type token at 2. The casts are unchecked.
      val _di: DI = _uriResource.initParameter(0, DI::class.java)
      val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, PersonParentJoinDao>
      val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
      val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
      val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
      val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
      // The DAO is built from the tag-1 database resolved for this call.
      val _dao = _daoProvider.getDao(_db)
      val _gson: Gson by _di.instance()
      val _response: NanoHTTPD.Response
      when(_fnName) {
        "findByUidWithMinorAsyncFromWeb" -> _response = findByUidWithMinorAsyncFromWeb(_uriResource, _urlParams, _session, _dao, _gson)
        else -> _response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
      }
      return _response
    }
  
    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
      val _fnName = _session.uri.substringAfterLast('/')
      val _di: DI = _uriResource.initParameter(0, DI::class.java)
      val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, PersonParentJoinDao>
      val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
      val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
      val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
      val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
      val _dao = _daoProvider.getDao(_db)
      val _gson: Gson by _di.instance()
      // No POST handler exists, so every POST gets an empty 404.
      return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
  
}
