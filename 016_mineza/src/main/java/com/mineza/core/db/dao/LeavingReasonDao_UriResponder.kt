/*
 * Answers NanoHTTPD GET and POST requests routed to LeavingReasonDao with an empty plain-text 404.
 * Each handler reads three init parameters from the UriResource by fixed position, wraps the
 * request in a NanoHttpdCall, and uses it as the Kodein context for the database and DAO lookups.
 * The two handlers share no state and repeat the same setup on every request.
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

/**
 * Door Http UriResponder (for use with nanohttpd) for the LeavingReasonDao class.
 *
 * It uses kodein on the request call context to get its dependencies (e.g. the database that it
 * needs to access). No DAO operations are exposed, so every 'GET' or 'POST' request is answered
 * with 404 Not Found.
 *
 * Parameter 1: kodein DI
 * Parameter 2: DoorDaoProvider for LeavingReasonDao
 * Parameter 3: DoorDatabase TypeToken: e.g. object: TypeToken<UmAppDatabase>() {}
 */
class LeavingReasonDao_UriResponder : AbstractDoorUriResponder() {

    override fun get(
        _uriResource: UriResource,
        _urlParams: Map<String, String>,
        _session: IHTTPSession,
    ): NanoHTTPD.Response {
        // Takes the last path segment, so "/LeavingReasonDao/findAll" gives "findAll"; a uri with
        // no slash yields the whole uri.
        val _method = _session.uri.substringAfterLast('/')
        // Positions 0, 1 and 2 follow the parameter order in the class doc, so route registration
        // must supply them in that order.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        // The cast is unchecked because generic type arguments are erased at runtime; only the raw
        // DoorDaoProvider type is checked.
        @Suppress("UNCHECKED_CAST")
        val _daoProvider: DoorDaoProvider<RoomDatabase, LeavingReasonDao> =
                _uriResource.initParameter(1, DoorDaoProvider::class.java)
                        as DoorDaoProvider<RoomDatabase, LeavingReasonDao>

        @Suppress("UNCHECKED_CAST")
        val _typeToken: TypeToken<RoomDatabase> =
                _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        // Acts as the Kodein context, so context-scoped bindings resolve for this request.
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tags 1 and 2 pick two different bindings of the same database type; Kodein's delegates
        // resolve only when first read.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        // Reading _db here forces its lookup.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()

        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                DoorConstants.MIME_TYPE_PLAIN, "")
    }

    /**
     * Runs the same setup as get and gives the same 404 reply.
     */
    override fun post(
        _uriResource: UriResource,
        _urlParams: Map<String, String>,
        _session: IHTTPSession,
    ): NanoHTTPD.Response  {
        val _method = _session.uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        @Suppress("UNCHECKED_CAST")
        val _daoProvider: DoorDaoProvider<RoomDatabase, LeavingReasonDao> =
                _uriResource.initParameter(1, DoorDaoProvider::class.java)
                        as DoorDaoProvider<RoomDatabase, LeavingReasonDao>

        @Suppress("UNCHECKED_CAST")
        val _typeToken: TypeToken<RoomDatabase> =
                _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, tag = 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()


        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
