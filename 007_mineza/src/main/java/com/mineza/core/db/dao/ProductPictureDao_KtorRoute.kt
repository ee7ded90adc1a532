/*
 * Exposes ProductPicture database operations as HTTP endpoints under a "ProductPictureDao" route.
 * Every handler first resolves the database for the current call through the type token, then
 * builds what it needs from that database with the supplied factory functions. The GET handlers
 * read a productUid query parameter and the x-nid client id, ask the Ktor helper for data, and
 * reply with the result or an empty 204. The POST handlers deserialize a ProductPicture or a list
 * from the body and pass it to the DAO. The acknowledgement handler passes the client's entity
 * acks to the sync helper.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductPicture
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receive
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * The three factory functions derive the DAO, sync helper and Ktor helper from the database
 * resolved for each request, so one route tree works for any DoorDatabase subtype T.
 */
fun <T : DoorDatabase> Route.ProductPictureDao_KtorRoute(_typeToken: TypeToken<T>,
    _daoFn: (T) -> ProductPictureDao, _syncHelperFn: (T) ->
    ProductPictureDao_SyncHelper, _ktorHelperDaoFn: (T) -> ProductPictureDao_KtorHelper): Unit {
  route("ProductPictureDao") {
    get("findByProductUidAsync") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao: ProductPictureDao = _daoFn(_db)
      val _gson: Gson by _di.instance<Gson>()
      // Node id of the requesting client, 0 when the header is absent
      val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      // An absent productUid becomes 0L, but a non-numeric value makes toLong throw instead of
      // falling back, and the same holds for a malformed x-nid header.
      val __productUid: Long = call.request.queryParameters["productUid"]?.toLong() ?: 0L
      val _result = _ktorHelperDao.findByProductUidAsync(__productUid, __clientId)
      // A null helper result is answered with 204 No Content and an empty string body instead of a
      // serialized value.
      if(_result != null) {
        call.respond(_result)
      }else {
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
      }
    }
    get("findByPersonUidLive") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao: ProductPictureDao = _daoFn(_db)
      val _gson: Gson by _di.instance<Gson>()
      val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val __productUid: Long = call.request.queryParameters["productUid"]?.toLong() ?: 0L
      // The productUid query value and the client id are passed to findByPersonUidLive, in the
      // same way findByProductUidAsync receives them.
      val _result = _ktorHelperDao.findByPersonUidLive(__productUid, __clientId)
      if(_result != null) {
        call.respond(_result)
      }else {
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
      }
    }
    post("updateAsync") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao: ProductPictureDao = _daoFn(_db)
      val _entity = call.receive<ProductPicture>()
      // The value returned by updateAsync is sent back as the response body.
      val _result = _dao.updateAsync(_entity)
      call.respond(_result)
    }
    post("insert") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao: ProductPictureDao = _daoFn(_db)
      val _entity = call.receive<ProductPicture>()
      val _result = _dao.insert(_entity)
      call.respond(_result)
    }
    post("insertAsync") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao: ProductPictureDao = _daoFn(_db)
      val _entity = call.receive<ProductPicture>()
      val _result = _dao.insertAsync(_entity)
      call.respond(_result)
    }
    post("insertList") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao: ProductPictureDao = _daoFn(_db)
      val _entityList = call.receive<List<ProductPicture>>()
      // insertList returns nothing here, so the client gets 204 with an empty body once the DAO
      // call finishes.
      _dao.insertList(_entityList)
      call.respond(HttpStatusCode.NoContent, "")
    }
    post("updateList") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao: ProductPictureDao = _daoFn(_db)
      val _entityList = call.receive<List<ProductPicture>>()
      _dao.updateList(_entityList)
      call.respond(HttpStatusCode.NoContent, "")
    }
    post("update") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao: ProductPictureDao = _daoFn(_db)
      val _entity = call.receive<ProductPicture>()
      _dao.update(_entity)
      call.respond(HttpStatusCode.NoContent, "")
    }
    post("_ackProductPictureReceived") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _syncHelper = _syncHelperFn(_db)
      val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
      val _gson: Gson by di().instance<Gson>()
      // The body is read as a raw String and parsed with Gson; the anonymous TypeToken subclass
      // keeps the List<EntityAck> element type, which erasure would otherwise lose.
      val _ackList: List<EntityAck> = _gson.fromJson(call.receive<String>(),
        object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
      // Acks are recorded against the x-nid client id, which is 0 when the header is missing.
      _syncHelper._ackProductPictureReceived(_ackList, __clientId)
      call.respond(HttpStatusCode.NoContent, "")
    }
  }
}
