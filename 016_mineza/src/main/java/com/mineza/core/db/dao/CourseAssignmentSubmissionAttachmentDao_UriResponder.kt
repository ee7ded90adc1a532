/*
 * Answers HTTP GET and POST requests for CourseAssignmentSubmissionAttachmentDao through
 * NanoHTTPD's router. Both methods follow the same order: take the function name from the last
 * path segment, read the DI container, DAO provider and database type token from the resource's
 * init parameters, wrap the request as a call, then resolve the database and DAO scoped to that
 * call. The when block has only an else branch, so every function name ends in an empty plain-text
 * 404 response.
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

class CourseAssignmentSubmissionAttachmentDao_UriResponder : AbstractDoorUriResponder() {
  override fun get(
    _uriResource: UriResource,
    _urlParams: MutableMap<String, String>,
    _session: IHTTPSession
  ): Response {
  // Keeps only the last path segment, so a URI ending in
  // /CourseAssignmentSubmissionAttachmentDao/findAll gives findAll, and a URI with no slash yields
  // the whole string.
  val _fnName = _session.uri.substringAfterLast('/')
    // Indices 0, 1 and 2 must match the order used when this resource was registered, and the
    // generic casts below are unchecked.
    val _di: DI = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider: DoorDaoProvider<RoomDatabase, CourseAssignmentSubmissionAttachmentDao> =
        _uriResource.initParameter(1, DoorDaoProvider::class.java)
        as DoorDaoProvider<RoomDatabase, CourseAssignmentSubmissionAttachmentDao>
    val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java)
        as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    // The by-delegates resolve lazily, so _db is first looked up when getDao reads it, scoped to
    // this request through on(_call).
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
    val _dao = _daoProvider.getDao(_db)
    when(_fnName) {
        else -> {
          val _gson: Gson by _di.instance()
          return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
              DoorConstants.MIME_TYPE_PLAIN, "")
        }
        }
  }

  override fun post(
    _uriResource: UriResource,
    _urlParams: MutableMap<String, String>,
    _session: IHTTPSession
  ): Response {
  val _fnName = _session.uri.substringAfterLast('/')
    val _di: DI = _uriResource.initParameter(0, DI::class.java)
    val _daoProvider: DoorDaoProvider<RoomDatabase, CourseAssignmentSubmissionAttachmentDao> =
        _uriResource.initParameter(1, DoorDaoProvider::class.java)
        as DoorDaoProvider<RoomDatabase, CourseAssignmentSubmissionAttachmentDao>
    val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java)
        as TypeToken<RoomDatabase>
    val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
    val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
    val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
    val _dao = _daoProvider.getDao(_db)
    when(_fnName) {
        else -> {
          val _gson: Gson by _di.instance()
          return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
              DoorConstants.MIME_TYPE_PLAIN, "")
        }
        }
  }
}
