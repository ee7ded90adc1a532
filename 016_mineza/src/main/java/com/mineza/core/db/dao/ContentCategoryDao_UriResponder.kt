/*
 * Answers HTTP GET and POST requests routed to the ContentCategoryDao endpoint. Each handler pulls
 * its dependencies from the route's init parameters and the DI container, and gets the DAO for the
 * resolved database. It then replies 404 with an empty plain-text body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken
import kotlin.text.substringAfterLast

class ContentCategoryDao_UriResponder: AbstractDoorUriResponder()  {

    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // The !! makes a request with no URI fail with a NullPointerException before any lookup
        // runs.
        val _uri = _session.uri!!
        val _uriParts = _uri.substringAfterLast('/')
        // Init parameters are read by position. The route must be registered with the DI container
        // at index 0, the DAO provider at 1 and the type token at 2. The casts below are
        // unchecked, so a wrong order shows up only when a value is used.
        val _di: org.kodein.di.DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<androidx.room.RoomDatabase, ContentCategoryDao> = _uriResource.initParameter(1,DoorDaoProvider::class.java) as DoorDaoProvider<androidx.room.RoomDatabase, ContentCategoryDao>
        val _typeToken: TypeToken<androidx.room.RoomDatabase> = _uriResource.initParameter(2,TypeToken::class.java) as TypeToken<androidx.room.RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Scoping the lookup to this call ties the resolved database to the current request, and
        // tags 1 and 2 select two separate bindings of the same type. Kodein delegates resolve on
        // first read, so this one is fetched when getDao reads it.
        val _db: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // Whatever was resolved above, the handler ends with NOT_FOUND and an empty body.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
    

    

    /**
     * Follows the same resolution steps as get and gives the same 404 reply.
     */
    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _uri = _session.uri!!
        val _uriParts = _uri.substringAfterLast('/')
        val _di: org.kodein.di.DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<androidx.room.RoomDatabase, ContentCategoryDao> = _uriResource.initParameter(1,DoorDaoProvider::class.java) as DoorDaoProvider<androidx.room.RoomDatabase, ContentCategoryDao>
        val _typeToken: TypeToken<androidx.room.RoomDatabase> = _uriResource.initParameter(2,TypeToken::class.java) as TypeToken<androidx.room.RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: androidx.room.RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
    
}
