/*
 * Answers HTTP GET and POST requests for UserSessionDao through a NanoHTTPD router. Each handler
 * takes the last segment of the request path as the function name, reads its dependencies from the
 * route's init parameters, and resolves the database through Kodein DI scoped to the current call.
 * Because the dispatch has no named cases, every request gets a 404 response with an empty body.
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

class UserSessionDao_UriResponder(
) : AbstractDoorUriResponder() {

    override fun get(
        _uriResource: UriResource,
        _urlParams: Map<String, String>,
        _session: IHTTPSession
    ):Response{
        // Takes the text after the last '/', so "/UserSessionDao/findAll" gives "findAll". A URI
        // with no '/' is returned whole.
        val _modulePath = _session.uri.substringAfterLast('/')
        // Init parameters are read by position (0 for DI, 1 for the DAO provider, 2 for the type
        // token), so the route must register them in that order. The casts below are unchecked.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, UserSessionDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(
            _uriResource,
            _urlParams,
            _session
        )
        // Tags 1 and 2 pick between two RoomDatabase bindings in the call's context. The `by`
        // delegate resolves each one only when it is first read.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken,
                tag = 2)
        // Reading _db here is what makes DI resolve the tag 1 database.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // Only the else branch exists, so any path returns NOT_FOUND with an empty plain-text
        // body.
        when(_modulePath) {
            else ->  return NanoHTTPD.newFixedLengthResponse(
                Response.Status.NOT_FOUND,
                DoorConstants.MIME_TYPE_PLAIN,
                ""
            )
        }
    }

    override fun post(
        _uriResource: UriResource,
        _urlParams: Map<String, String>,
        _session: IHTTPSession
    ):Response{
        // Follows the same steps as get, so changes to either handler should be made to both.
        val _modulePath = _session.uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, UserSessionDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(
            _uriResource,
            _urlParams,
            _session
        )
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken,
                tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        when(_modulePath) {
            else ->  return NanoHTTPD.newFixedLengthResponse(
                Response.Status.NOT_FOUND,
                DoorConstants.MIME_TYPE_PLAIN,
                ""
            )
        }
    }

}
