/*
 * Handles HTTP requests routed to DiscussionTopicDao through the Door URI responder base class.
 * Both handlers run the same setup. They read the DI container, DAO provider and database type
 * token from the route's init parameters, build a per-request call context, resolve the database
 * in that context and get a DAO from it. Then they reply with an empty plain-text body.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants.MIME_TYPE_PLAIN
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall

import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

/**
 * Door URI responder for DiscussionTopicDao; answers every GET and POST with 404.
 */
class DiscussionTopicDao_UriResponder : AbstractDoorUriResponder() {
  override fun get(_uriResource: UriResource, _urlParams: Map<String, String>,
      _session: IHTTPSession): Response {
    val _pathSegments = _session.uri.substringAfterLast('/')
    // Init parameters are read by position: index 0 must hold the DI container, 1 the DAO provider
    // and 2 the database type token, so the route has to supply them in that order.
    val _di = _uriResource.initParameter(0, DI::class.java)
    
    val _daoProvider = _uriResource.initParameter(1,
        DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, DiscussionTopicDao>
    
    val _db_TypeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // Both database bindings use the same type token and differ only by the tags 1 and 2;
    // on(_call) scopes each lookup to this request.
    val _db : RoomDatabase by _di.on(_call).Instance(_db_TypeToken, 1)
    val _repo : RoomDatabase by _di.on(_call).Instance(_db_TypeToken, 2)
    // Kodein property delegates resolve on first read, so the database lookup above actually runs
    // here, when getDao reads _db.
    val _dao = _daoProvider.getDao(_db)
    val _gson : Gson by _di.instance()
    return newFixedLengthResponse(Status.NOT_FOUND, MIME_TYPE_PLAIN, "")
  }

  override fun post(_uriResource: UriResource, _urlParams: Map<String, String>,
      _session: IHTTPSession): Response {
    // The setup repeats get step for step, so the same init parameter positions and binding tags
    // apply to POST.
    val _pathSegments = _session.uri.substringAfterLast('/')
    val _di = _uriResource.initParameter(0, DI::class.java)
    
    val _daoProvider = _uriResource.initParameter(1,
        DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, DiscussionTopicDao>
    
    val _db_TypeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    val _db : RoomDatabase by _di.on(_call).Instance(_db_TypeToken, 1)
    val _repo : RoomDatabase by _di.on(_call).Instance(_db_TypeToken, 2)
    val _dao = _daoProvider.getDao(_db)
    val _gson : Gson by _di.instance()
    return newFixedLengthResponse(Status.NOT_FOUND, MIME_TYPE_PLAIN, "")
  }
}
