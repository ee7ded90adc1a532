/*
 * Registers two GET routes that serve submission-file queries over HTTP. Each route resolves a DAO
 * and database for the call, wraps the call as a request bound to that database, and responds with
 * the DAO's result as JSON.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.respondDoorJson
import com.mineza.door.ktor.toDoorRequest
import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

fun Route.CourseAssignmentSubmissionFileDao_KtorRoute(
  serverConfig: DoorHttpServerConfig,
  daoCallAdapter: KtorCallDaoAdapter<CourseAssignmentSubmissionFileDao>,
){
  get("getByAssignmentUidAndPersonUid") {
    // The adapter runs once per request, so each call gets its own DAO and database.
    val daoAndDb = daoCallAdapter(call)
    call.respondDoorJson(
      daoAndDb.dao.getByAssignmentUidAndPersonUid_DoorHttp(
        serverConfig,
        call.toDoorRequest(daoAndDb.db),
      )
    )
  }
  get("getAllSubmissionFilesFromSubmitterAsFlow") {
    val daoAndDb = daoCallAdapter(call)
    call.respondDoorJson(
      daoAndDb.dao.getAllSubmissionFilesFromSubmitterAsFlow_DoorHttp(
        serverConfig,
        call.toDoorRequest(daoAndDb.db),
      )
    )
  }
}
