/*
 * Exposes PersonPicture database operations to remote clients as Ktor HTTP routes under one path
 * segment. Each handler resolves the database for the call through the type token and builds the
 * DAO, helper DAO or sync helper from the supplied functions. It takes Gson from the Kodein
 * container. GET queries read a personUid query parameter and a client id from the x-nid header,
 * and pass both to the Ktor helper DAO. POST writes decode a JSON body into PersonPicture
 * entities, reset both change sequence numbers and then call the DAO. The acknowledgement route
 * turns the client's acknowledgements into tracker rows through the sync helper.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.PersonPicture_trk
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * Parameters:
 *  _typeToken the type of the database, used to get the database for the call
 *  _daoFn a function that receives the given database to get the DAO for operations
 *  _syncHelperFn a function that receives the given database to get the SyncHelper
 *  _ktorHelperDaoFn a function that receives the given database to get the Ktor Helper DAO for
 *                   operations that require a clientId
 */
@Suppress("unused")
fun <T: DoorDatabase> Route.PersonPictureDao_KtorRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (T) -> PersonPictureDao,
    _syncHelperFn: (T) -> PersonPictureDao_SyncHelper,
    _ktorHelperDaoFn: (T) -> PersonPictureDao_KtorHelper,
){
    // Every endpoint below is nested under this segment, so a client calls, for example,
    // PersonPictureDao/findByPersonUidAsync.
    route("PersonPictureDao") {
        get("findByPersonUidAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = `_daoFn`(_db)
            val _gson : Gson by _di.instance()
            // A missing x-nid header gives client id 0, and a header that is not a number makes
            // toInt throw before any query runs.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0 
            val _ktorHelperDao = `_ktorHelperDaoFn`(_db)
            // The query goes to the helper DAO, which takes the client id, rather than to the
            // plain DAO. A missing personUid parameter becomes 0L and is passed on unchanged.
            val _result = _ktorHelperDao.findByPersonUidAsync(
                personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L,
                clientId = _clientId
            )
                
            // A null result is answered with 204 No Content and an empty body instead of a JSON
            // null.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }
        get("findByPersonUidLive") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = `_daoFn`(_db)
            val _gson : Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0 
            val _ktorHelperDao = `_ktorHelperDaoFn`(_db)
            // This works like findByPersonUidAsync: the same parameters, the same client id
            // handling and the same 204 on a null result.
            val _result = _ktorHelperDao.findByPersonUidLive(
                personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L,
                clientId = _clientId
            )
                
            if(_result != null) {
                call.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }



        post("updateAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = `_daoFn`(_db)
            val _gson : Gson by _di.instance()
            val _entity: PersonPicture = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<PersonPicture>() {}.type)
            // Both change sequence numbers are set to 0L on the decoded entity before it reaches
            // the DAO, so values sent by the client for these fields are not passed through.
            _entity.personPictureMasterCsn = 0L
            _entity.personPictureLocalCsn = 0L
            _dao.updateAsync(
                _entity, 
            )
            // The update yields no value to return, so the reply is 204 with an empty body.
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }


        //Ktor route for insert(entity): Long
        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = `_daoFn`(_db)
            val _gson : Gson by _di.instance()
            val _entity: PersonPicture = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<PersonPicture>() {}.type)
            _entity.personPictureMasterCsn = 0L
            _entity.personPictureLocalCsn = 0L
            // The Long returned by the DAO insert is sent back as the response body.
            val _result = _dao.insert(
                entity = _entity, 
            )
            call.respond(_result)
        }



        //Ktor route for suspend insertAsync(entity): Long
        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = `_daoFn`(_db)
            val _gson : Gson by _di.instance()
            val _entity: PersonPicture = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<PersonPicture>() {}.type)
            _entity.personPictureMasterCsn = 0L
            _entity.personPictureLocalCsn = 0L
            // This is the same flow as insert, but it calls the suspending DAO method inside the
            // route's coroutine.
            val _result = _dao.insertAsync(
                entity = _entity, 
            )
            call.respond(_result)
        }

        //Ktor route for insertList(entityList)
        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = `_daoFn`(_db)
            val _gson : Gson by _di.instance()
            val _entity: List<PersonPicture> = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<PersonPicture>>() {}.type)
            // Each element of the decoded list gets both sequence numbers reset. An empty list
            // changes nothing here and is still passed to insertList.
            _entity.forEach {
                it.personPictureMasterCsn = 0L
                it.personPictureLocalCsn = 0L
            }
            
            _dao.insertList(
                entityList = _entity, 
            )
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }

        //Ktor route for updateList(entityList)
        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = `_daoFn`(_db)
            val _gson : Gson by _di.instance()
            val _entity: List<PersonPicture> = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<PersonPicture>>() {}.type)
            // Sequence numbers are reset per element, as in insertList, before the whole list goes
            // to the DAO in one call.
            _entity.forEach {
                it.personPictureMasterCsn = 0L
                it.personPictureLocalCsn = 0L
            }
            
            _dao.updateList(
                entityList = _entity, 
            )
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }

        //Ktor route for update(entity)
        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = `_daoFn`(_db)
            val _gson : Gson by _di.instance()
            val _entity: PersonPicture = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<PersonPicture>() {}.type)
            _entity.personPictureMasterCsn = 0L
            _entity.personPictureLocalCsn = 0L
            // This is a single-entity update with the same reset of the sequence numbers and a 204
            // reply.
            _dao.update(
                entity = _entity, 
            )
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }


        //Ktor route to acknowledge PersonPicture entities received by the client
        post("_ackPersonPictureReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson : Gson by _di.instance()
            // The client id from x-nid is stamped on every tracker row built below. It is 0 when
            // the header is absent.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0 
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _entities: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = `_syncHelperFn`(_db)
            // Each EntityAck maps to one PersonPicture_trk row carrying its epk and csn, the
            // header's client id and rx set to true. For example, an ack with epk 42 and csn 7
            // from client 5 becomes a row with epk 42, csn 7, clientId 5 and rx true. All rows go
            // to the sync helper as one list.
            _syncHelper._replacePersonPicture_trk(_entities.map {
                PersonPicture_trk(
                    epk = it.epk,
                    rx = true,
                    clientId = _clientId,
                    csn = it.csn
                )
            })
            // The status and the empty body are set in one respond call, unlike the other POST
            // routes, which set the status first.
            call.respond(HttpStatusCode.NoContent, "")
        }

    }
    
}
