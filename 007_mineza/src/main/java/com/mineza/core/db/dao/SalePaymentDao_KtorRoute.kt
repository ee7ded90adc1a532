/*
 * Exposes SalePaymentDao over HTTP as a Ktor route group named "SalePaymentDao", with one GET or
 * POST endpoint per DAO operation. Each handler resolves the database for the current call from
 * the type token and then builds the DAO, helper DAO or sync helper it needs through the supplied
 * factory lambdas. Reads take their arguments from query parameters and the "X-nid" header. Writes
 * take a Gson-parsed JSON body and zero the sequence-number fields of every entity before handing
 * it to the DAO. Calls with no result answer 204 No Content.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SalePayment
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * The type token selects which DoorDatabase to resolve per call, and the three lambdas turn that
 * database into the plain DAO, the sync helper or the Ktor helper DAO.
 */
fun <T:DoorDatabase>Route.SalePaymentDao_KtorRoute(_typeToken:TypeToken<T>, _daoFn:(T) -> SalePaymentDao, _syncHelperFn:(T) -> SalePaymentDao_SyncHelper, _ktorHelperDaoFn:(T) -> SalePaymentDao_KtorHelper) {
  route("SalePaymentDao"){
    post ("updateAsync"){
     val _di = di()
     val _db: T = unwrappedDbOnCall(_typeToken)
     val dao:SalePaymentDao = _daoFn(_db)
     // Delegated with "by", so Gson is taken from the call's DI container only when it is first
     // read, at the fromJson call below.
     val _gson: Gson by _di.instance()
     var gson = _gson
    // The body is read as a raw String and parsed by Gson; the anonymous TypeToken subclass
    // supplies the full target type, which matters for the List<SalePayment> bodies of the list
    // endpoints.
    var entity: SalePayment = gson.fromJson(call.receiveOrNull<String>(), object:
        com.google.gson.reflect.TypeToken<SalePayment>() {}.type)
 // Reset the master and local change sequence numbers so the entity is treated as new for sync
   entity.salePaymentMCSN =0;
 
   entity.salePaymentLCSN =0;
  
     // The DAO's return value is sent back as the response body, unlike update, which answers 204.
     val _result = dao.updateAsync(entity,)
     call.respond(_result)
  }
    get("findByUidAsync") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      // A missing header gives client id 0; a present but non-numeric value makes toInt throw.
      val _clientId = call.request.header("X-nid")?.toInt() ?: 0
      // The helper DAO, not the plain DAO, serves this read and also receives the client id; a
      // missing "uid" parameter queries uid 0.
      val _result = _ktorHelperDao.findByUidAsync(call.parameters["uid"]?.toLong() ?: 0L, _clientId)
      // A null result answers 204 No Content instead of an empty body.
      call.respond(_result ?: HttpStatusCode.NoContent)
    }
    get("findAllBySale") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val _clientId = call.request.header("X-nid")?.toInt() ?: 0
      // Paging defaults: with neither "offset" nor "limit" sent, the call becomes offset 0 and
      // limit Int.MAX_VALUE, which starts at the first row and sets no practical cap on the count.
      val _result = _ktorHelperDao.findAllBySale(call.parameters["saleUid"]?.toLong() ?: 0L,
        call.parameters["offset"]?.toInt() ?: 0, call.parameters["limit"]?.toInt() ?: Int.MAX_VALUE, _clientId)
      call.respond(_result)
    }
    get("findAllBySaleAsList") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val _clientId = call.request.header("X-nid")?.toInt() ?: 0
      val _result = _ktorHelperDao.findAllBySaleAsList(call.parameters["saleUid"]?.toLong() ?: 0L, _clientId)
      call.respond(_result)
    }
    get("findTotalBySale") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      // Unlike the helper-backed reads above, this total comes straight from the DAO and takes no
      // client id.
      val _result = dao.findTotalBySale(call.parameters["saleUid"]?.toLong() ?: 0L)
      call.respond(_result)
    }
    get("deactivateSaleFromSalePayment") {
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      // Runs only for its side effect; nothing from the DAO is returned to the caller.
      dao.deactivateSaleFromSalePayment(call.parameters["saleUid"]?.toLong() ?: 0L)
      call.respond(HttpStatusCode.NoContent)
    }
    post("insert") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val entity: SalePayment = _gson.fromJson(call.receiveOrNull<String>(), object:
          com.google.gson.reflect.TypeToken<SalePayment>() {}.type)
      // Zeroed here too, before the write, so whatever the client sent in these two fields never
      // reaches the DAO.
      entity.salePaymentMCSN = 0
      entity.salePaymentLCSN = 0
      val _result = dao.insert(entity)
      call.respond(_result)
    }
    post("insertAsync") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val entity: SalePayment = _gson.fromJson(call.receiveOrNull<String>(), object:
          com.google.gson.reflect.TypeToken<SalePayment>() {}.type)
      entity.salePaymentMCSN = 0
      entity.salePaymentLCSN = 0
      val _result = dao.insertAsync(entity)
      call.respond(_result)
    }
    post("insertList") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val entityList: List<SalePayment> = _gson.fromJson(call.receiveOrNull<String>(), object:
          com.google.gson.reflect.TypeToken<List<SalePayment>>() {}.type)
      // Each element is zeroed in place before the whole list goes to the DAO; an empty JSON array
      // skips the loop and passes an empty list through.
      entityList.forEach {
        it.salePaymentMCSN = 0
        it.salePaymentLCSN = 0
      }
      // The insert result is not echoed; the client always gets 204.
      dao.insertList(entityList)
      call.respond(HttpStatusCode.NoContent)
    }
    post("updateList") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val entityList: List<SalePayment> = _gson.fromJson(call.receiveOrNull<String>(), object:
          com.google.gson.reflect.TypeToken<List<SalePayment>>() {}.type)
      entityList.forEach {
        it.salePaymentMCSN = 0
        it.salePaymentLCSN = 0
      }
      dao.updateList(entityList)
      call.respond(HttpStatusCode.NoContent)
    }
    post("update") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val entity: SalePayment = _gson.fromJson(call.receiveOrNull<String>(), object:
          com.google.gson.reflect.TypeToken<SalePayment>() {}.type)
      entity.salePaymentMCSN = 0
      entity.salePaymentLCSN = 0
      dao.update(entity)
      call.respond(HttpStatusCode.NoContent)
    }
    post("insertListAsync") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val entityList: List<SalePayment> = _gson.fromJson(call.receiveOrNull<String>(), object:
          com.google.gson.reflect.TypeToken<List<SalePayment>>() {}.type)
      entityList.forEach {
        it.salePaymentMCSN = 0
        it.salePaymentLCSN = 0
      }
      dao.insertListAsync(entityList)
      call.respond(HttpStatusCode.NoContent)
    }
    post("updateListAsync") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val dao: SalePaymentDao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val entityList: List<SalePayment> = _gson.fromJson(call.receiveOrNull<String>(), object:
          com.google.gson.reflect.TypeToken<List<SalePayment>>() {}.type)
      entityList.forEach {
        it.salePaymentMCSN = 0
        it.salePaymentLCSN = 0
      }
      dao.updateListAsync(entityList)
      call.respond(HttpStatusCode.NoContent)
    }
    // This acknowledgement endpoint builds no DAO; it forwards the parsed EntityAck list and the
    // caller's client id from "X-nid" to the sync helper.
    post("_ackSalePaymentReceived") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _syncHelper = _syncHelperFn(_db)
      val _gson: Gson by _di.instance()
      val _clientId = call.request.header("X-nid")?.toInt() ?: 0
      val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), object:
          com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
      _syncHelper._ackSalePaymentReceived(_ackList, _clientId)
      call.respond(HttpStatusCode.NoContent)
    }
  }
}
