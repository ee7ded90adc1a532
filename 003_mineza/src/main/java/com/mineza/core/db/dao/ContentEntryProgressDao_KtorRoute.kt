/*
 * Registers HTTP endpoints under the ContentEntryProgressDao path that expose progress DAO
 * operations through Ktor. Every handler gets the database of type T for the current call from the
 * type token. It then obtains the DAO, the Ktor helper DAO or the sync helper through the factory
 * functions passed in. POST write handlers decode a JSON body with Gson, set both change sequence
 * numbers to zero on each entity and hand it to the DAO. GET handlers read uids from query
 * parameters and the client id from the x-nid header, and the acknowledgement endpoint records
 * received entities for the calling client.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryProgress_trk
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
 * The four parameters turn the per-call database into its DAO, sync helper and Ktor helper, so
 * this route can be mounted for any DoorDatabase subtype T that the caller describes with a
 * TypeToken.
 */
fun <T : DoorDatabase> Route.ContentEntryProgressDao_KtorRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (T) -> ContentEntryProgressDao, 
    _syncHelperFn: (T) -> ContentEntryProgressDao_SyncHelper,
    _ktorHelperDaoFn: (T) -> com.mineza.core.db.dao.ContentEntryProgressDao_KtorHelper
) {
    // Every endpoint below is nested under this segment, so for example the first handler answers
    // POST ContentEntryProgressDao/updateAsync.
    route("ContentEntryProgressDao") {
        post("updateAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryProgressDao = _daoFn(_db)
            // The Gson instance is a Kodein lazy delegate, so it is looked up in DI only when
            // first read.
            val _gson: Gson by _di.instance()
            // The whole request body is read as a String and parsed into one ContentEntryProgress,
            // with an anonymous Gson TypeToken carrying the target type.
            val __contentEntryProgress = _gson.fromJson<ContentEntryProgress>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntryProgress>(){}.type)
            // Both sequence numbers are forced to 0 before the write, so values sent by the client
            // are not passed to the DAO; the same reset comes before every write in this route.
            __contentEntryProgress.contentEntryProgressMasterChangeSeqNum = 0L
            __contentEntryProgress.contentEntryProgressLocalChangeSeqNum = 0L
            val _result = _dao.updateAsync(__contentEntryProgress)
            // The value returned by updateAsync is sent back as the response body.
            context.respond(_result)
            return@post 
        }
        
        get("getProgressByContentAndPerson") {
             val _di = di()
             val _db: T = unwrappedDbOnCall(_typeToken)
             val _dao: ContentEntryProgressDao = _daoFn(_db)
             val _gson: Gson by _di.instance()
             // The client id comes from the x-nid header. A missing header yields 0, while a
             // non-numeric value makes toInt throw NumberFormatException.
             val _clientId = call.request.header("x-nid")?.toInt() ?: 0
             
             val _ktorHelperDao: ContentEntryProgressDao_KtorHelper = _ktorHelperDaoFn(_db)
            // Missing query parameters default to 0L. For example, ?contentEntryUid=5&personUid=9
            // with header x-nid: 3 calls the helper with (5, 9, 3).
            val _contentEntryUid = call.request.queryParameters["contentEntryUid"]?.toLong() ?:0L
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?:0L
             
             
            // This read goes through the Ktor helper DAO, which takes the client id as a third
            // argument, rather than through the plain DAO.
            val _result = _ktorHelperDao.getProgressByContentAndPerson(_contentEntryUid, _personUid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                // A null result is answered with 204 No Content and an empty body instead of a
                // JSON null.
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            
            return@get 
        }
        
        get("getProgressByContentAndPersonAsync") {
             val _di = di()
             val _db: T = unwrappedDbOnCall(_typeToken)
             val _dao: ContentEntryProgressDao = _daoFn(_db)
             val _gson: Gson by _di.instance()
             val _clientId = call.request.header("x-nid")?.toInt() ?: 0
             
             val _ktorHelperDao: ContentEntryProgressDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _contentEntryUid = call.request.queryParameters["contentEntryUid"]?.toLong() ?:0L
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?:0L
             
             
            // This is the same lookup as getProgressByContentAndPerson but through the suspending
            // helper method, and a null result again maps to 204.
            val _result = _ktorHelperDao.getProgressByContentAndPersonAsync(_contentEntryUid, _personUid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            
            return@get 
        }
        
        get("updateProgressByContentEntryAndPerson") {
             val _di = di()
             val _db: T = unwrappedDbOnCall(_typeToken)
             val _dao: ContentEntryProgressDao = _daoFn(_db)
             val _gson: Gson by _di.instance()
             val _contentEntryUid = call.request.queryParameters["contentEntryUid"]?.toLong() ?:0L
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?:0L
            // progress and status default to 0 when absent, so a request that carries only the two
            // uids passes 0 for both.
            val _progress = call.request.queryParameters["progress"]?.toInt() ?:0
            val _status = call.request.queryParameters["status"]?.toInt() ?:0
             
            // Although this endpoint is a GET, it writes data: the four query values go straight
            // into the DAO update and its return value is sent back.
            val _result = _dao.updateProgressByContentEntryAndPerson(_contentEntryUid, _personUid, _progress, _status)
            context.respond(_result)
            return@get 
        }
        
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryProgressDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ContentEntryProgress>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntryProgress>(){}.type)
            __entity.contentEntryProgressMasterChangeSeqNum = 0L
            __entity.contentEntryProgressLocalChangeSeqNum = 0L
            // The DAO's insert result is sent back as the response body.
            val _result = _dao.insert(__entity)
            context.respond(_result)
            return@post 
        }
        
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryProgressDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ContentEntryProgress>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntryProgress>(){}.type)
            __entity.contentEntryProgressMasterChangeSeqNum = 0L
            __entity.contentEntryProgressLocalChangeSeqNum = 0L
            val _result = _dao.insertAsync(__entity)
            context.respond(_result)
            return@post 
        }
        
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryProgressDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<ContentEntryProgress>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ContentEntryProgress>>(){}.type)
            // Each element of the list has its sequence numbers reset before the whole batch goes
            // to the DAO in a single call.
            __entityList.forEach { it.contentEntryProgressMasterChangeSeqNum = 0L
                    it.contentEntryProgressLocalChangeSeqNum = 0L
                }
            _dao.insertList(__entityList)
            // The batch write produces no data to return, so the handler replies with 204 and an
            // empty body.
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post 
        }
        
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryProgressDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<ContentEntryProgress>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ContentEntryProgress>>(){}.type)
            __entityList.forEach { it.contentEntryProgressMasterChangeSeqNum = 0L
                    it.contentEntryProgressLocalChangeSeqNum = 0L
                }
            _dao.updateList(__entityList)
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post 
        }
        
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryProgressDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ContentEntryProgress>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntryProgress>(){}.type)
            __entity.contentEntryProgressMasterChangeSeqNum = 0L
            __entity.contentEntryProgressLocalChangeSeqNum = 0L
            // The DAO update returns nothing, so the reply is 204 with an empty body.
            _dao.update(__entity)
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post 
        }
        
       
        
        post("_ackContentEntryProgressReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0

            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            // The body is a JSON list of EntityAck values, each carrying epk and csn fields.
            val _ackList = _gson.fromJson<List<EntityAck>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes a tracker row for this client with rx = true, and the whole list
            // goes to the sync helper's replace method. For example, two acks sent with x-nid: 3
            // produce two rows with clientId 3.
            _syncHelper._replaceContentEntryProgress_trk(_ackList.map {
                ContentEntryProgress_trk(
                        epk = it.epk, clientId = _clientId, csn = it.csn, 
                        rx = true)
            })
            // The acknowledgement has no payload to return, so the handler answers with 204.
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
        }
        
    }
}
