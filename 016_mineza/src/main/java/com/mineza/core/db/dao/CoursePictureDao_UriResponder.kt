/*
 * Answers HTTP GET and POST requests routed through NanoHTTPD's router for course picture data
 * access, and both handlers reply with a 404 status and an empty plain-text body. Each handler
 * reads its collaborators from the route's init parameters by position: the Kodein DI container at
 * index 0, the DAO provider at 1 and the database type token at 2. The route must therefore be
 * registered with them in that order. The database is then resolved through DI, scoped to the
 * current call, and handed to the provider to get the DAO.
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
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class CoursePictureDao_UriResponder : AbstractDoorUriResponder() {
    
    override fun get(_uriResource: UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): NanoHTTPD.Response {
        val _path = _session.uri
       // Keeps only the text after the last slash, so "/CoursePictureDao/findByUid" gives
       // "findByUid".
       val _pathParts = _path.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        // Unchecked cast: generic arguments are erased at runtime, so only the raw DoorDaoProvider
        // type is verified here.
        val _daoProvider: DoorDaoProvider<RoomDatabase, CoursePictureDao> =
            _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, CoursePictureDao>
        val _dbTypeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        // Wrapping the request as a NanoHttpdCall gives DI a context, so that bindings scoped per
        // call resolve for this request.
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_dbTypeToken, tag = 1)
        val _repo: RoomDatabase? by _di.on(_call).Instance(_dbTypeToken, tag = 2)
        // Reading _db here triggers the lazy DI lookup, so a missing tag-1 binding throws at this
        // line rather than at the delegate declaration.
        val _dao = _daoProvider.getDao(_db)
        
        val _gson: Gson by _di.instance()
        
        // The status, MIME type and body are all fixed, so every GET reaching this handler gets a
        // 404 with a zero-length body.
        val _status = NanoHTTPD.Response.Status.NOT_FOUND
        val _mimeType = DoorConstants.MIME_TYPE_PLAIN
        val _responseStr = ""
        return NanoHTTPD.newFixedLengthResponse(_status, _mimeType, _responseStr)
        
    }
    
    /**
     * Mirrors get step for step, with the same init-parameter order and DI lookups, and POST
     * requests likewise receive an empty 404.
     */
    override fun post(_uriResource: UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): NanoHTTPD.Response {
        val _path = _session.uri
       val _pathParts = _path.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, CoursePictureDao> =
            _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, CoursePictureDao>
        val _dbTypeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_dbTypeToken, tag = 1)
        val _repo: RoomDatabase? by _di.on(_call).Instance(_dbTypeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        
        val _gson: Gson by _di.instance()
        
        val _status = NanoHTTPD.Response.Status.NOT_FOUND
        val _mimeType = DoorConstants.MIME_TYPE_PLAIN
        val _responseStr = ""
        return NanoHTTPD.newFixedLengthResponse(_status, _mimeType, _responseStr)
        
    }
    
    
}
