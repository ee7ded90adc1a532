/*
 * Serves HTTP requests for the school DAO through NanoHTTPD. Both get and post read a DI
 * container, a DAO provider and a database type token from the URI resource. They resolve the
 * request's database and its DAO, then dispatch on the last path segment. Only GET
 * findBySchoolCodeFromWeb is routed, with its result sent as JSON via Gson; every other request
 * gets 404.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.google.gson.Gson
import com.mineza.door.DoorConstants

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD

import kotlinx.coroutines.runBlocking

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

/**
 * This is a NanoHttpd URI responder that implements the HTTP access that communicates
 * with the actual DAO on the server side.
 */
class SchoolDao_UriResponder: com.mineza.door.AbstractDoorUriResponder() {

    
    
    
    
    
    /**
     * Reads the code query parameter, runs the DAO lookup and turns the outcome into an HTTP
     * response.
     */
    fun findBySchoolCodeFromWeb(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String,String>, _session: NanoHTTPD.IHTTPSession, _dao: SchoolDao, _gson: Gson) : NanoHTTPD.Response {
        // Only the first value of a repeated code parameter is used; an absent parameter becomes
        // an empty string rather than an error.
        val code: kotlin.String = _session.parameters["code"]?.get(0) ?: ""
        // runBlocking holds the NanoHTTPD worker thread until the suspending DAO call returns.
        val _result1 = runBlocking {
            _dao.findBySchoolCodeFromWeb(code)
        }
        // A null result becomes 204 with an empty plain-text body; any other result is serialized
        // to JSON with status 200.
        return if(_result1 != null) {
            NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, DoorConstants.MIME_TYPE_JSON, _gson.toJson(_result1))
        }else {
            NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NO_CONTENT, DoorConstants.MIME_TYPE_PLAIN, "")
        }
    }
    

    @Suppress("UNCHECKED_CAST")
    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String,String>,
                _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _uri = _session.uri
        // The function name is the final path segment, so /x/SchoolDao/findBySchoolCodeFromWeb
        // yields findBySchoolCodeFromWeb.
        val _fnName = _uri.substringAfterLast('/')
        // The route's init parameters must be registered in this order: DI at 0, DAO provider at
        // 1, type token at 2.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, com.mineza.door.DoorDaoProvider::class.java) as com.mineza.door.DoorDaoProvider<RoomDatabase, SchoolDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = com.mineza.door.NanoHttpdCall(_uriResource, _urlParams, _session)
        // Both databases are resolved lazily from DI, scoped to this call, using tags 1 and 2.
        @Suppress("UNUSED_VARIABLE")
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        @Suppress("UNUSED_VARIABLE")
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        // Passing _db here is the first read of that delegate, so the tag-1 database is resolved
        // at this point.
        val _dao: SchoolDao = _daoProvider.getDao(_db)
        val _gson: com.google.gson.Gson by _di.instance()
        return when (_fnName) {
            
            "findBySchoolCodeFromWeb" -> findBySchoolCodeFromWeb(_uriResource, _urlParams, _session, _dao, _gson)
            else -> NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String,String>,
                _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _uri = _session.uri
        val _fnName = _uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, com.mineza.door.DoorDaoProvider::class.java) as com.mineza.door.DoorDaoProvider<RoomDatabase, SchoolDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = com.mineza.door.NanoHttpdCall(_uriResource, _urlParams, _session)
        @Suppress("UNUSED_VARIABLE")
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        @Suppress("UNUSED_VARIABLE")
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao: SchoolDao = _daoProvider.getDao(_db)
        @Suppress("UNUSED_VARIABLE")
        val _gson: com.google.gson.Gson by _di.instance()
        // POST has no routed functions, so every POST request returns 404.
        return when (_fnName) {
            
            else -> NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        }
    }

}
