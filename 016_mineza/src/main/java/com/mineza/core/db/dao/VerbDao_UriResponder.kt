/*
 * Serves HTTP GET and POST requests for VerbDao through NanoHTTPD's router. Each handler takes the
 * last URI path segment as the method name and reads the DI container, DAO provider and database
 * type token from the route's init parameters. It then resolves the database bound to this call,
 * gets the DAO for it from the provider, and matches the method name in a when block. Names
 * without a branch get an empty plain-text 404.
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
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource

import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class VerbDao_UriResponder : AbstractDoorUriResponder() {

    override fun get(_uriResource: UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): Response {
        // A URI ending in /verb/findAll gives findAll. A URI ending in a slash gives an empty
        // name, which falls to the else branch.
        val _methodName = _session.uri.substringAfterLast('/')
        // Init parameters are read by position, so the route must be registered with the DI
        // container, DAO provider and type token in that order.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, VerbDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tags 1 and 2 pick two bindings of the same type, scoped to this call. Only the tag 1
        // database is passed to the provider.
        val _db: RoomDatabase by  _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase? by  _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao: VerbDao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        when(_methodName) {
            
            else -> return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        }
    }

    /**
     * Repeats get's lookup order, so both methods must change together if the registration order
     * changes.
     */
    override fun post(_uriResource: UriResource, _urlParams: Map<String, String>, _session: IHTTPSession): Response {
        val _methodName = _session.uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, VerbDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by  _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase? by  _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao: VerbDao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        when(_methodName) {
            
            else -> return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
        }
    }

}
