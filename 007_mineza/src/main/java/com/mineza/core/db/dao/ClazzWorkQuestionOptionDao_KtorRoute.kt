/*
 * Mounts HTTP endpoints under the "ClazzWorkQuestionOptionDao" path, and each one forwards a
 * request to one method of a ClazzWorkQuestionOptionDao. Each handler finds the database for the
 * call through unwrappedDbOnCall and the given type token, applies _daoFn to get the DAO, and
 * takes Gson from the Kodein container. Request bodies are read as JSON text. Both change sequence
 * numbers on every entity are set to 0 before the DAO is called. The insert handlers then also
 * pass the written entities to the repository's handleSyncEntitiesReceived.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * _daoFn is called with the database as its receiver inside every handler, so the DAO is looked up
 * again for each request rather than once when the routes are mounted.
 */
@Suppress("REDUNDANT_PROJECTION", "UNUSED_VARIABLE", "USELESS_CAST")
public fun <T : DoorDatabase> Route.ClazzWorkQuestionOptionDao_KtorRoute(_typeToken: TypeToken<T>,
    _daoFn: T.() -> ClazzWorkQuestionOptionDao) {
  route("ClazzWorkQuestionOptionDao") {
    post("updateAsync") {
      val _di: LazyDI = di()
      val _dao = unwrappedDbOnCall(_typeToken).(_daoFn)()
      // The `by` delegate resolves Gson from the container only when it is first read, which here
      // is the fromJson call.
      val _gson: Gson by _di.instance()
      // The anonymous TypeToken subclass hands Gson the full target type at runtime.
      val __entity1: ClazzWorkQuestionOption = _gson.fromJson(call.receiveOrNull<String>(), object :
          com.google.gson.reflect.TypeToken<ClazzWorkQuestionOption>() {}.type)
      // Setting both sequence numbers to 0 discards whatever values the client sent before the
      // entity reaches the DAO.
      __entity1.clazzWorkQuestionOptionMasterChangeSeqNum = 0	
      __entity1.clazzWorkQuestionOptionLocalChangeSeqNum = 0	
      val _result = _dao.updateAsync(__entity1)
      call.respond(_result)
    }
    get("updateActiveByQuestionOptionUid") {
      val _di: LazyDI = di()
      val _dao = unwrappedDbOnCall(_typeToken).(_daoFn)()
      val _gson: Gson by _di.instance()
      // A missing uid becomes 0. A uid that is present but not numeric makes toLong throw
      // NumberFormatException. toBoolean returns true only for "true" in any letter case, so
      // active=1 gives false.
      val __clazzWorkQuestionOptionUid: Long = call.request.queryParameters["clazzWorkQuestionOptionUid"]?.toLong() ?: 0
      val __active: Boolean = call.request.queryParameters["active"]?.toBoolean() ?: false
      val _result = _dao.updateActiveByQuestionOptionUid(__clazzWorkQuestionOptionUid, __active)
      // The DAO result is dropped, and the client always gets 204 with an empty body.
      call.respond(HttpStatusCode.NoContent, "")
    }
    post("insert") {
      val _di: LazyDI = di()
      val _dao = unwrappedDbOnCall(_typeToken).(_daoFn)()
      val _gson: Gson by _di.instance()
      val _repo = unwrappedDbOnCall(_typeToken, 2)
      val __entity1: ClazzWorkQuestionOption = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkQuestionOption>() {}.type)
      __entity1.clazzWorkQuestionOptionMasterChangeSeqNum = 0	
      __entity1.clazzWorkQuestionOptionLocalChangeSeqNum = 0	
      // The sync handler runs only after the insert returns, and it gets the same object with its
      // zeroed numbers. If the insert throws, the handler is never reached. The cast fails with
      // ClassCastException if the object is not a DoorDatabaseRepository.
      val _result = _dao.insert(__entity1)
      (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkQuestionOption::class, listOf(__entity1))
      // Unlike the list inserts, single inserts send the DAO's return value back to the client.
      call.respond(_result)
    }
    post("insertAsync") {
      val _di: LazyDI = di()
      val _dao = unwrappedDbOnCall(_typeToken).(_daoFn)()
      val _gson: Gson by _di.instance()
      val _repo = unwrappedDbOnCall(_typeToken, 2)
      val __entity1: ClazzWorkQuestionOption = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkQuestionOption>() {}.type)
      __entity1.clazzWorkQuestionOptionMasterChangeSeqNum = 0	
      __entity1.clazzWorkQuestionOptionLocalChangeSeqNum = 0	
      // This handler follows the same order as insert: zero the numbers, write, report to sync,
      // then respond.
      val _result = _dao.insertAsync(__entity1)
      (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkQuestionOption::class, listOf(__entity1))
      call.respond(_result)
    }
    post("insertList") {
      val _di: LazyDI = di()
      val _dao = unwrappedDbOnCall(_typeToken).(_daoFn)()
      val _gson: Gson by _di.instance()
      val _repo = unwrappedDbOnCall(_typeToken, 2)
      // The list type is captured here so that Gson builds ClazzWorkQuestionOption elements rather
      // than maps.
      val __entityList1: List<ClazzWorkQuestionOption> = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionOption>>() {}.type)
      // forEach changes the deserialized objects in place, so insertList and
      // handleSyncEntitiesReceived both receive the zeroed list.
      __entityList1.forEach { 
        it.clazzWorkQuestionOptionMasterChangeSeqNum = 0	
        it.clazzWorkQuestionOptionLocalChangeSeqNum = 0	
        }
      _dao.insertList(__entityList1)
      (_repo as
          DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkQuestionOption::class, __entityList1)
      call.respond(HttpStatusCode.NoContent, "")
    }
    post("updateList") {
      val _di: LazyDI = di()
      val _dao = unwrappedDbOnCall(_typeToken).(_daoFn)()
      val _gson: Gson by _di.instance()
      val __entityList1: List<ClazzWorkQuestionOption> = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionOption>>() {}.type)
      __entityList1.forEach { 
        it.clazzWorkQuestionOptionMasterChangeSeqNum = 0	
        it.clazzWorkQuestionOptionLocalChangeSeqNum = 0	
        }
      // Updates are written through the DAO only. No update handler calls
      // handleSyncEntitiesReceived.
      _dao.updateList(__entityList1)
      call.respond(HttpStatusCode.NoContent, "")
    }
    post("update") {
      val _di: LazyDI = di()
      val _dao = unwrappedDbOnCall(_typeToken).(_daoFn)()
      val _gson: Gson by _di.instance()
      val __entity1: ClazzWorkQuestionOption = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkQuestionOption>() {}.type)
      __entity1.clazzWorkQuestionOptionMasterChangeSeqNum = 0	
      __entity1.clazzWorkQuestionOptionLocalChangeSeqNum = 0	
      _dao.update(__entity1)
      call.respond(HttpStatusCode.NoContent, "")
    }
    post("insertListAsync") {
      val _di: LazyDI = di()
      val _dao = unwrappedDbOnCall(_typeToken).(_daoFn)()
      val _gson: Gson by _di.instance()
      val _repo = unwrappedDbOnCall(_typeToken, 2)
      val __entityList1: List<ClazzWorkQuestionOption> = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionOption>>() {}.type)
      __entityList1.forEach { 
        it.clazzWorkQuestionOptionMasterChangeSeqNum = 0	
        it.clazzWorkQuestionOptionLocalChangeSeqNum = 0	
        }
      // The sync call that follows waits for this suspending insert to finish before it runs.
      _dao.insertListAsync(__entityList1)
      (_repo as
          DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkQuestionOption::class, __entityList1)
      call.respond(HttpStatusCode.NoContent, "")
    }
    post("updateListAsync") {
      val _di: LazyDI = di()
      val _dao = unwrappedDbOnCall(_typeToken).(_daoFn)()
      val _gson: Gson by _di.instance()
      val __entityList1: List<ClazzWorkQuestionOption> = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionOption>>() {}.type)
      __entityList1.forEach { 
        it.clazzWorkQuestionOptionMasterChangeSeqNum = 0	
        it.clazzWorkQuestionOptionLocalChangeSeqNum = 0	
        }
      // An empty JSON array produces an empty list here, which is still passed to the DAO before
      // the 204 reply.
      _dao.updateListAsync(__entityList1)
      call.respond(HttpStatusCode.NoContent, "")
    }
  }
}
