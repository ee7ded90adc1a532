/*
 * Answers HTTP GET and POST requests that NanoHTTPD routes to the report DAO. Each handler reads
 * three init parameters from the route: the DI container, the DAO provider and the database type
 * token. It then resolves the database for this call through Kodein and gets a ReportDao from it.
 * Both handlers reply with 404 and an empty plain-text body whatever the path.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD
import org.kodein.di.DI
import org.kodein.di.on
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.type.TypeToken

class ReportDao_UriResponder:AbstractDoorUriResponder() {
    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // Takes the last path segment, so /api/ReportDao/getReport gives getReport.
        val _lPath: String = _session.uri.substringAfterLast('/')
        // Init parameters are read by position, so the route must be registered with the DI
        // container first, the DAO provider second and the type token third.
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _uriResourceDaoDoorProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ReportDao>
        val _uriResourceDbDoorProvider = _uriResource.initParameter(2, TypeToken::class.java)  as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the local database, tag 2 the repository
        val _db: RoomDatabase  by _di.on(_call).Instance(tag = 1, type = _uriResourceDbDoorProvider)
        val _repo: RoomDatabase  by _di.on(_call).Instance(tag = 2, type = _uriResourceDbDoorProvider)
        // Reading _db here triggers its lazy Kodein delegate, so the call-scoped database binding
        // is looked up at this point.
        val _dao: ReportDao = _uriResourceDaoDoorProvider.getDao(_db)
        val _gson: Gson  by _di.instance()

        // Every GET ends here with a 404 and an empty plain-text body, regardless of path.
        return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>, _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val _lPath: String = _session.uri.substringAfterLast('/')
        val _di: DI = _uriResource.initParameter(0, DI::class.java)
        val _uriResourceDaoDoorProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ReportDao>
        val _uriResourceDbDoorProvider = _uriResource.initParameter(2, TypeToken::class.java)  as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the local database, tag 2 the repository
        val _db: RoomDatabase  by _di.on(_call).Instance(tag = 1, type = _uriResourceDbDoorProvider)
        val _repo: RoomDatabase  by _di.on(_call).Instance(tag = 2, type = _uriResourceDbDoorProvider)
        val _dao: ReportDao = _uriResourceDaoDoorProvider.getDao(_db)
        val _gson: Gson  by _di.instance()

        // POST likewise always answers 404 with an empty body.
        return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }
}
