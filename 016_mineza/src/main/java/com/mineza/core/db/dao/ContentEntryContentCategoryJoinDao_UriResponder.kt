/*
 * Serves HTTP GET and POST requests on a NanoHTTPD route for ContentEntryContentCategoryJoinDao.
 * Each handler reads three init parameters from the matched UriResource: the DI container at index
 * 0, the DAO provider at index 1 and the database type token at index 2. It then wraps the request
 * in a NanoHttpdCall, resolves call-scoped instances and gets the DAO from the database. Both
 * handlers return 404 with an empty plain-text body.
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

class ContentEntryContentCategoryJoinDao_UriResponder(
    ): AbstractDoorUriResponder() {
  override fun get(_uriResource: UriResource, _urlParams: Map<String, String>,
                   _session: IHTTPSession): Response {
    // Takes the text after the last slash, so "/a/b/findAll" gives "findAll", and a URI with no
    // slash is kept whole.
    val _urlEndPart = _session.uri.substringAfterLast('/')

    val _di: DI = _uriResource.initParameter(0, DI::class.java)
    // The cast is unchecked because generics are erased, so a provider of the wrong type only
    // fails when it is used.
    @Suppress("UNCHECKED_CAST")
    val _daoProvider: DoorDaoProvider<RoomDatabase, ContentEntryContentCategoryJoinDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContentEntryContentCategoryJoinDao>
    @Suppress("UNCHECKED_CAST")
    val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>

    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // Tag 1 picks the database and tag 2 the repository, both scoped to this call; with the `by`
    // delegate the lookup waits until the value is first read, here in getDao.
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _dao: ContentEntryContentCategoryJoinDao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
  }

  override fun post(_uriResource: UriResource, _urlParams: Map<String, String>,
                    _session: IHTTPSession): Response {
    val _urlEndPart = _session.uri.substringAfterLast('/')

    val _di: DI = _uriResource.initParameter(0, DI::class.java)
    @Suppress("UNCHECKED_CAST")
    val _daoProvider: DoorDaoProvider<RoomDatabase, ContentEntryContentCategoryJoinDao> = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContentEntryContentCategoryJoinDao>
    @Suppress("UNCHECKED_CAST")
    val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>

    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _dao: ContentEntryContentCategoryJoinDao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    // POST resolves the same objects as GET and gives the same empty 404.
    return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
  }

}
