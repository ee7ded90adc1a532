/*
 * Answers GET and POST requests routed by NanoHTTPD for EntityRoleDao with an empty plain-text 404
 * after preparing the request's dependencies. Each handler reads three init parameters from the
 * route: the DI container, a DAO provider and a database TypeToken. It wraps the request in a
 * NanoHttpdCall and uses that call as the DI context to look up databases by tag. The DAO comes
 * from the provider using the tag-1 database. The handlers share no state, so every request
 * repeats this setup.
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

import org.kodein.di.DI
import org.kodein.di.DIContext
import org.kodein.di.Instance
import org.kodein.di.On
import org.kodein.di.instance
import org.kodein.type.TypeToken
import org.kodein.type.generic

class EntityRoleDao_UriResponder : AbstractDoorUriResponder() {
  override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: MutableMap<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
    // Last path segment only, e.g. "/api/EntityRoleDao/findAll" gives "findAll".
    val _pathParts = _session.uri.substringAfterLast('/')
    // The route must be registered with init parameters in the order DI, DAO provider, TypeToken,
    // because each index is read with a fixed expected type.
    val _di: org.kodein.di.DI = _uriResource.initParameter(0, DI::class.java)
    @Suppress("UNCHECKED_CAST")
    val _daoProvider: com.mineza.door.DoorDaoProvider<RoomDatabase, com.mineza.core.db.dao.EntityRoleDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, EntityRoleDao>
    @Suppress("UNCHECKED_CAST")
    val _typeToken: org.kodein.type.TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>

    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)

    @Suppress("UNUSED_EXPRESSION", "UNCHECKED_CAST")
    val _db: RoomDatabase by _di.On(DIContext(
            generic<NanoHttpdCall>()
            ,_call), trigger = _di.diTrigger).Instance(_typeToken, tag = 1)
    @Suppress("UNUSED_EXPRESSION", "UNCHECKED_CAST")
    val _repo: RoomDatabase by _di.On(DIContext(
            generic<NanoHttpdCall>()
            ,_call), trigger = _di.diTrigger).Instance(_typeToken, tag = 2)
    // Reading _db here is what triggers its lookup.
    val _dao: com.mineza.core.db.dao.EntityRoleDao = _daoProvider.getDao(_db,)
    val _gson: Gson by _di.instance()

    // Every GET ends here regardless of path.
    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
  }

  /**
   * Same setup as get, step for step.
   */
  override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: MutableMap<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
    val _pathParts = _session.uri.substringAfterLast('/')
    val _di: org.kodein.di.DI = _uriResource.initParameter(0, DI::class.java)
    @Suppress("UNCHECKED_CAST")
    val _daoProvider: com.mineza.door.DoorDaoProvider<RoomDatabase, com.mineza.core.db.dao.EntityRoleDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, EntityRoleDao>
    @Suppress("UNCHECKED_CAST")
    val _typeToken: org.kodein.type.TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>

    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)

    @Suppress("UNUSED_EXPRESSION", "UNCHECKED_CAST")
    val _db: RoomDatabase by _di.On(DIContext(
            generic<NanoHttpdCall>()
            ,_call), trigger = _di.diTrigger).Instance(_typeToken, tag = 1)
    @Suppress("UNUSED_EXPRESSION", "UNCHECKED_CAST")
    val _repo: RoomDatabase by _di.On(DIContext(
            generic<NanoHttpdCall>()
            ,_call), trigger = _di.diTrigger).Instance(_typeToken, tag = 2)
    val _dao: com.mineza.core.db.dao.EntityRoleDao = _daoProvider.getDao(_db,)
    val _gson: Gson by _di.instance()

    // Every POST ends here regardless of path or body.
    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
  }

}
