/*
 * Answers GET and POST requests that the NanoHTTPD router sends to the schedule DAO, and in both
 * cases returns a 404 with an empty plain-text body. Each handler first reads three init
 * parameters from the route in a fixed order: index 0 is the Kodein DI container, index 1 the DAO
 * provider and index 2 the database type token. It then wraps the request in a call context that
 * scopes the database lookups. The database, repository and Gson values are Kodein delegates, so
 * each is resolved only when first read.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on

class ScheduleDao_UriResponder: com.mineza.door.AbstractDoorUriResponder() {
    
    override fun get(_uriResource: fi.iki.elonen.router.RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
        _session: fi.iki.elonen.NanoHTTPD.IHTTPSession): fi.iki.elonen.NanoHTTPD.Response {
        val _path = _session.uri
        val _suffix = _path.substringAfterLast('/')
		// The index of each init parameter decides which object is read, so indexes 0, 1 and 2
		// must stay in this order in both handlers.
		val _di = _uriResource.initParameter(0, org.kodein.di.DI::class.java)
		val _daoProvider = _uriResource.initParameter(1, com.mineza.door.DoorDaoProvider::class.java) as com.mineza.door.DoorDaoProvider<androidx.room.RoomDatabase, ScheduleDao>
		val _typeToken = _uriResource.initParameter(2, org.kodein.type.TypeToken::class.java) as org.kodein.type.TypeToken<androidx.room.RoomDatabase>
		val _call = com.mineza.door.NanoHttpdCall(_uriResource, _urlParams, _session)
		// Tags 1 and 2 pick two different database bindings from the same type token, scoped to
		// this call.
		val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
		val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
		val _dao = _daoProvider.getDao(_db) as ScheduleDao
		val _gson: com.google.gson.Gson by _di.instance()
        // This DAO exposes no endpoints, so every request gets a 404
        return fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.Status.NOT_FOUND, com.mineza.door.DoorConstants.MIME_TYPE_PLAIN, "")
        
    }
    
    /**
     * Same setup as the GET handler, and POST also ends in a 404.
     */
    override fun post(_uriResource: fi.iki.elonen.router.RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
        _session: fi.iki.elonen.NanoHTTPD.IHTTPSession): fi.iki.elonen.NanoHTTPD.Response {
        val _path = _session.uri
        val _suffix = _path.substringAfterLast('/')
		val _di = _uriResource.initParameter(0, org.kodein.di.DI::class.java)
		val _daoProvider = _uriResource.initParameter(1, com.mineza.door.DoorDaoProvider::class.java) as com.mineza.door.DoorDaoProvider<androidx.room.RoomDatabase, ScheduleDao>
		val _typeToken = _uriResource.initParameter(2, org.kodein.type.TypeToken::class.java) as org.kodein.type.TypeToken<androidx.room.RoomDatabase>
		val _call = com.mineza.door.NanoHttpdCall(_uriResource, _urlParams, _session)
		val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
		val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
		val _dao = _daoProvider.getDao(_db) as ScheduleDao
		val _gson: com.google.gson.Gson by _di.instance()
        return fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.Status.NOT_FOUND, com.mineza.door.DoorConstants.MIME_TYPE_PLAIN, "")
        
    }
    
}
