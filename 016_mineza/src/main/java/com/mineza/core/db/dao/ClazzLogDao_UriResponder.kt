/*
 * Answers HTTP GET and POST requests routed through NanoHTTPD for ClazzLogDao. Each handler takes
 * the last path segment of the request URI. It reads a DI container, a DAO provider and a database
 * type token from the route's init parameters, then binds the database lookup to the current call
 * and gets a ClazzLogDao from the provider. The endpoint switch has only its fallback branch, so
 * every request ends in an empty plain-text 404 response.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.DoorDatabase
import com.mineza.door.NanoHttpdCall
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

public class ClazzLogDao_UriResponder : AbstractDoorUriResponder() {
  public override fun get(
    _uriResource: RouterNanoHTTPD.UriResource,
    _urlParams: MutableMap<String, String>,
    _session: NanoHTTPD.IHTTPSession,
  ): NanoHTTPD.Response {
    // For a URI such as /ClazzLogDao/findAll, substringAfterLast gives "findAll"; a URI with no
    // slash comes back whole.
    val _urlEndpoint = _session.uri.substringAfterLast('/')
    when(_urlEndpoint) {
      else -> {
        // The route must be registered with the DI container, DAO provider and type token at init
        // parameter indexes 0, 1 and 2, in that order.
        val _di = (_uriResource.initParameter(0, DI::class.java))
        val _daoProvider = (_uriResource.initParameter(1, DoorDaoProvider::class.java) as
            DoorDaoProvider<DoorDatabase, ClazzLogDao>)
        val _typeToken = (_uriResource.initParameter(2, TypeToken::class.java) as
            TypeToken<DoorDatabase>)
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Scoping the lookup on _call lets the container resolve per request, with tag 1 bound to
        // _db and tag 2 to _repo; the lazy delegate resolves when getDao first reads _db.
        val _db: DoorDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: DoorDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
            DoorConstants.MIME_TYPE_PLAIN, "")
      }
    }
  }

  /**
   * Repeats the get steps one for one, so a POST to any endpoint also gets an empty 404.
   */
  public override fun post(
    _uriResource: RouterNanoHTTPD.UriResource,
    _urlParams: MutableMap<String, String>,
    _session: NanoHTTPD.IHTTPSession,
  ): NanoHTTPD.Response {
    val _urlEndpoint = _session.uri.substringAfterLast('/')
    when(_urlEndpoint) {
      else -> {
        val _di = (_uriResource.initParameter(0, DI::class.java))
        val _daoProvider = (_uriResource.initParameter(1, DoorDaoProvider::class.java) as
            DoorDaoProvider<DoorDatabase, ClazzLogDao>)
        val _typeToken = (_uriResource.initParameter(2, TypeToken::class.java) as
            TypeToken<DoorDatabase>)
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: DoorDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: DoorDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
            DoorConstants.MIME_TYPE_PLAIN, "")
      }
    }
  }
}
