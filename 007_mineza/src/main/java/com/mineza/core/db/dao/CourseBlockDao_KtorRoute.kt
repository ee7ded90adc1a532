/*
 * Exposes CourseBlockDao queries over HTTP by registering one Ktor GET route per query on the
 * Route this extension is called on. Every handler takes the same path: the adapter resolves a DAO
 * and database for the call, the call becomes a Door request bound to that database, the matching
 * _DoorHttp function runs with the shared serverConfig, and its result is sent back as JSON. Only
 * serverConfig and daoCallAdapter are shared across handlers.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.respondDoorJson
import com.mineza.door.ktor.toDoorRequest
import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

/**
 * Route paths here are relative, so if the parent route were mounted at CourseBlockDao, the last
 * handler would answer at CourseBlockDao/findByClazzUidAsFlow.
 */
@Suppress("REDUNDANT_ELSE_IN_WHEN") 
fun Route.CourseBlockDao_KtorRoute(serverConfig: DoorHttpServerConfig, daoCallAdapter: KtorCallDaoAdapter<CourseBlockDao>) {
  get("findByUidAsyncAsFlow") {
    // This is resolved per request and must come first, because building the Door request below
    // needs the database it returns.
    val _daoAndDb = daoCallAdapter.invoke(call)
    // This is an explicit cast, so a DAO of another type would throw ClassCastException here
    // before any query runs.
    val _dao = _daoAndDb.dao as CourseBlockDao
    val _response = _dao.findByUidAsyncAsFlow_DoorHttp(serverConfig, call.toDoorRequest(_daoAndDb.db))
    call.respondDoorJson(_response)
  }
  get("findByUidWithPictureAsFlow") {
    val _daoAndDb = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao as CourseBlockDao
    val _response = _dao.findByUidWithPictureAsFlow_DoorHttp(serverConfig, call.toDoorRequest(_daoAndDb.db))
    call.respondDoorJson(_response)
  }
  get("findAllCourseBlockByClazzUidAsync") {
    val _daoAndDb = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao as CourseBlockDao
    val _response = _dao.findAllCourseBlockByClazzUidAsync_DoorHttp(serverConfig, call.toDoorRequest(_daoAndDb.db))
    call.respondDoorJson(_response)
  }
  get("findAllCourseBlockByClazzUidAsFlow") {
    val _daoAndDb = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao as CourseBlockDao
    val _response = _dao.findAllCourseBlockByClazzUidAsFlow_DoorHttp(serverConfig, call.toDoorRequest(_daoAndDb.db))
    call.respondDoorJson(_response)
  }
  get("findAllCourseBlockByClazzUidAsPagingSource") {
    val _daoAndDb = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao as CourseBlockDao
    val _response = _dao.findAllCourseBlockByClazzUidAsPagingSource_DoorHttp(serverConfig, call.toDoorRequest(_daoAndDb.db))
    call.respondDoorJson(_response)
  }
  get("findByUidAsFlow") {
    val _daoAndDb = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao as CourseBlockDao
    val _response = _dao.findByUidAsFlow_DoorHttp(serverConfig, call.toDoorRequest(_daoAndDb.db))
    call.respondDoorJson(_response)
  }
  get("findCourseBlockAndClazzUidByDiscussionPostUid") {
    val _daoAndDb = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao as CourseBlockDao
    val _response = _dao.findCourseBlockAndClazzUidByDiscussionPostUid_DoorHttp(serverConfig, call.toDoorRequest(_daoAndDb.db))
    call.respondDoorJson(_response)
  }
  get("findCourseBlockByAssignmentUid") {
    val _daoAndDb = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao as CourseBlockDao
    val _response = _dao.findCourseBlockByAssignmentUid_DoorHttp(serverConfig, call.toDoorRequest(_daoAndDb.db))
    call.respondDoorJson(_response)
  }
  get("findBySourcedId") {
    val _daoAndDb = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao as CourseBlockDao
    val _response = _dao.findBySourcedId_DoorHttp(serverConfig, call.toDoorRequest(_daoAndDb.db))
    call.respondDoorJson(_response)
  }
  get("findByClazzUidAsFlow") {
    val _daoAndDb = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao as CourseBlockDao
    // This follows the same four steps as every handler above, so a new query needs only a new get
    // block with its name and its _DoorHttp function.
    val _response = _dao.findByClazzUidAsFlow_DoorHttp(serverConfig, call.toDoorRequest(_daoAndDb.db))
    call.respondDoorJson(_response)
  }
  
}
