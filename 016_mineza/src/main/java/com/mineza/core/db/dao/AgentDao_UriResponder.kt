/*
 * Serves AgentDao requests over NanoHTTPD. Both get and post read the DI container, a DAO provider
 * and a database type token from the route's init parameters at positions 0, 1 and 2. They build a
 * DAO from the tag-1 database and then answer 404 with an empty plain-text body, so the route must
 * be registered with those three parameters in that order.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class AgentDao_UriResponder:AbstractDoorUriResponder() {
    override fun get(_uriResource: UriResource, _urlParams: Map<String, String>,
                     _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _uri = _session.getUri()
        // Keeps only the text after the final slash, so a URI of /AgentDao/findAll gives findAll,
        // and a URI ending in a slash gives an empty string.
        val _pathSegments = _uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI_CLASS)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, AgentDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tags 1 and 2 select two bindings of the same database type, scoped to this call; each
        // delegate resolves only when first read, here by getDao.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)

        val _dao = _daoProvider.getDao(_db)

        val _gson: Gson by _di.instance()

        // Every request reaching this method ends here with 404, whatever the last path segment
        // is.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
            DoorConstants.MIME_TYPE_PLAIN, "")
    }

    override fun post(_uriResource: UriResource, _urlParams: Map<String, String>,
                      _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _uri = _session.getUri()
        // Post takes the same steps as get, down to the same 404 reply.
        val _pathSegments = _uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI_CLASS)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, AgentDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)

        val _dao = _daoProvider.getDao(_db)

        val _gson: Gson by _di.instance()

        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
            DoorConstants.MIME_TYPE_PLAIN, "")
    }

    companion object {
        private val DI_CLASS = org.kodein.di.DI::class.java
    }

}
