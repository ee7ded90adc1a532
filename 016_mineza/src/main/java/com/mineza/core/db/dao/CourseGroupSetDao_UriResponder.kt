/*
 * Answers GET and POST requests that NanoHTTPD's router sends for the CourseGroupSet DAO. Both
 * handlers read the DI container, DAO provider and database type token from the route's init
 * parameters at positions 0, 1 and 2, so the route must be registered with them in that order.
 * Each handler then binds a call-scoped database and obtains the DAO from the provider. Both reply
 * 404 with an empty plain-text body for every path.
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

class CourseGroupSetDao_UriResponder : AbstractDoorUriResponder() {
  
  override fun get(
    _uriResource: UriResource,
    _urlParams: Map<String, String>,
    _session: IHTTPSession
  ): Response {
    // Keeps only the text after the last slash, for example "/CourseGroupSetDao/findByUidAsync"
    // gives "findByUidAsync".
    val _urlPath = _session.uri.substringAfterLast('/')
    val _di = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as
        DoorDaoProvider<RoomDatabase, CourseGroupSetDao>
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // Kodein "by" delegation is lazy and scoped to this request through on(_call). Tag 1 selects
    // the database binding and tag 2 below selects the repository binding, both under the same
    // type token.
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _gson: Gson by _di.instance()
    // Passing _db forces its lazy lookup, so a missing binding fails here.
    val _dao = _daoProvider.getDao(_db)
    
    
    
    // Every GET path reaches this 404 response.
    return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND,
        DoorConstants.MIME_TYPE_PLAIN, "")
  }
  
  /**
   * Mirrors get. It uses the same init-parameter order and resolution, and gives the same 404
   * reply whatever the path.
   */
  override fun post(
    _uriResource: UriResource,
    _urlParams: Map<String, String>,
    _session: IHTTPSession
  ): Response {
    val _urlPath = _session.uri.substringAfterLast('/')
    val _di = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as
        DoorDaoProvider<RoomDatabase, CourseGroupSetDao>
    val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _gson: Gson by _di.instance()
    val _dao = _daoProvider.getDao(_db)
    
    
    
    return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND,
        DoorConstants.MIME_TYPE_PLAIN, "")
  }
}
