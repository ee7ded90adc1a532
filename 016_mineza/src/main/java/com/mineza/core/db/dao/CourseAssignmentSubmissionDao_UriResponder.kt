/*
 * Serves HTTP requests for CourseAssignmentSubmissionDao through NanoHTTPD routing. Both get and
 * post take their dependencies from the route's init parameters and bind dependency lookups to the
 * current request. They then obtain the DAO for the request's database and answer with a 404
 * plain-text response that has an empty body.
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
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

public class CourseAssignmentSubmissionDao_UriResponder : AbstractDoorUriResponder() {
  override fun get(
    _uriResource: RouterNanoHTTPD.UriResource,
    _urlParams: Map<String, String>,
    _session: NanoHTTPD.IHTTPSession,
  ): NanoHTTPD.Response {
    val _path = _session.uri
    val endMethodName = _path.substringAfterLast('/')
    // Init parameters are read by position: 0 holds the DI container, 1 the DoorDaoProvider and 2
    // the database TypeToken, so the route must be registered with them in that order.
    val _di: DI = _uriResource.initParameter(0,DI::class.java)
    // The generic cast is unchecked, so at runtime only the raw DoorDaoProvider type is verified.
    val _daoProvider: DoorDaoProvider<RoomDatabase, CourseAssignmentSubmissionDao> =
        _uriResource.initParameter(1,DoorDaoProvider::class.java)
        as DoorDaoProvider<RoomDatabase, CourseAssignmentSubmissionDao>
    val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2,TypeToken::class.java)
        as TypeToken<RoomDatabase>
    // Wrapping the request as a NanoHttpdCall lets the on(_call) lookups below resolve
    // request-scoped instances.
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // Tag 1 selects the database, tag 2 the repository
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    // Reading _db here triggers its DI lookup, because Kodein delegated properties resolve on
    // first access.
    val _dao: CourseAssignmentSubmissionDao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    // Whatever the path ends with, the reply is 404 with an empty plain-text body.
    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
      DoorConstants.MIME_TYPE_PLAIN, "")
  }

  /**
   * Repeats get step for step, including the init-parameter order and the 404 reply.
   */
  override fun post(
    _uriResource: RouterNanoHTTPD.UriResource,
    _urlParams: Map<String, String>,
    _session: NanoHTTPD.IHTTPSession,
  ): NanoHTTPD.Response {
    val _path = _session.uri
    val endMethodName = _path.substringAfterLast('/')
    val _di: DI = _uriResource.initParameter(0,DI::class.java)
    val _daoProvider: DoorDaoProvider<RoomDatabase, CourseAssignmentSubmissionDao> =
        _uriResource.initParameter(1,DoorDaoProvider::class.java)
        as DoorDaoProvider<RoomDatabase, CourseAssignmentSubmissionDao>
    val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2,TypeToken::class.java)
        as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // Tag 1 selects the database, tag 2 the repository
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
    val _dao: CourseAssignmentSubmissionDao = _daoProvider.getDao(_db)
    val _gson: Gson by _di.instance()
    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
      DoorConstants.MIME_TYPE_PLAIN, "")
  }
}
