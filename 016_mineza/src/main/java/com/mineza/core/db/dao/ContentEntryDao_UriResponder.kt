/*
 * Answers HTTP requests from a NanoHTTPD router by taking the last path segment of the request URI
 * as the name of a ContentEntryDao query, running that query and returning its result as JSON.
 * Both get and post read the DI container, the DAO provider and the database type token from the
 * route's init parameters at indices 0, 1 and 2, so the route must be registered with them in that
 * order. Each request wraps its route, URL parameters and session in a NanoHttpdCall, which serves
 * as the Kodein context for resolving the database. The DAO is then obtained from the provider and
 * passed, with Gson, to a handler that reads query parameters and blocks on the suspend DAO call.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.google.gson.Gson
import com.mineza.door.AbstractDoorUriResponder
import com.mineza.door.DoorConstants
import com.mineza.door.DoorDaoProvider
import com.mineza.door.NanoHttpdCall
import com.mineza.lib.db.entities.DownloadJobSizeInfo
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD
import kotlinx.coroutines.runBlocking
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.type.TypeToken

class ContentEntryDao_UriResponder : AbstractDoorUriResponder() {

    fun findListOfCategoriesAsync(_uriResource: RouterNanoHTTPD.UriResource,
            _urlParams: Map<String, String>,
            _session: NanoHTTPD.IHTTPSession, _dao: ContentEntryDao,
            _gson: Gson): NanoHTTPD.Response {
        // Only the first "parentUid" value is used, and a missing one becomes 0: "?parentUid=42"
        // queries under 42, while no parameter queries under 0. A non-numeric value makes toLong
        // throw NumberFormatException.
        val parentUid: Long = _session.parameters.get("parentUid")?.get(0)?.toLong() ?: 0
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
            DoorConstants.MIME_TYPE_JSON, _gson.toJson(runBlocking {
                _dao.findListOfCategoriesAsync(parentUid)
            }))
    }

    fun findUniqueLanguagesInListAsync(_uriResource:
            RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
            _session: NanoHTTPD.IHTTPSession, _dao: ContentEntryDao,
            _gson: Gson): NanoHTTPD.Response {
        // Same parameter handling as findListOfCategoriesAsync: the first value, or 0 when absent.
        val parentUid: Long = _session.parameters.get("parentUid")?.get(0)?.toLong() ?: 0
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
            DoorConstants.MIME_TYPE_JSON, _gson.toJson(runBlocking {
                _dao.findUniqueLanguagesInListAsync(parentUid)
            }))
    }

    fun findUniqueLanguageWithParentUid(_uriResource:
            RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
            _session: NanoHTTPD.IHTTPSession, _dao: ContentEntryDao,
            _gson: Gson): NanoHTTPD.Response {
        // Same parameter handling as findListOfCategoriesAsync: the first value, or 0 when absent.
        val parentUid: Long = _session.parameters.get("parentUid")?.get(0)?.toLong() ?: 0
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
            DoorConstants.MIME_TYPE_JSON, _gson.toJson(runBlocking {
                _dao.findUniqueLanguageWithParentUid(parentUid)
            }))
    }

    fun getRecursiveDownloadTotals(_uriResource:
            RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
            _session: NanoHTTPD.IHTTPSession, _dao: ContentEntryDao,
            _gson: Gson): NanoHTTPD.Response {
        // Uses the first "contentEntryUid" value, defaulting to 0 when the parameter is absent.
        val contentEntryUid: Long = _session.parameters.get("contentEntryUid")?.get(0)?.toLong() ?: 0
        val _result: DownloadJobSizeInfo? = runBlocking {
            _dao.getRecursiveDownloadTotals(contentEntryUid)
        }
        // A null result gets 204 NO_CONTENT with an empty plain-text body instead of a serialised
        // JSON null.
        return if(_result != null) {
            NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,DoorConstants.MIME_TYPE_JSON,
                _gson.toJson(_result))
        }else {
            NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NO_CONTENT, DoorConstants.MIME_TYPE_PLAIN, "")
        }
    }

        override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
                         _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // For example, a URI ending "/ContentEntryDao/getRecursiveDownloadTotals" yields
        // "getRecursiveDownloadTotals". NanoHTTPD keeps the query string out of session.uri, so
        // parameters never reach the name.
        val _fnName = _session.uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1,DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContentEntryDao>
        val _typeToken = _uriResource.initParameter(2,TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database bound for this call's context. Because of "by", the lookup is
        // lazy and happens on first access, which is the getDao call below.
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao= _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        // Any name not matched here falls through to the NOT_FOUND response below.
        when(_fnName) {
            "findListOfCategoriesAsync" -> return findListOfCategoriesAsync(_uriResource,_urlParams, _session,
                _dao, _gson)
            "findUniqueLanguagesInListAsync" -> return findUniqueLanguagesInListAsync(_uriResource,_urlParams,
                _session, _dao, _gson)
            "getRecursiveDownloadTotals" -> return getRecursiveDownloadTotals(_uriResource,_urlParams, _session, _dao,
                _gson)
            "findUniqueLanguageWithParentUid" -> return findUniqueLanguageWithParentUid(_uriResource,_urlParams,
                _session, _dao, _gson)
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
        _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // Resolves the same function name and dependencies as get, then returns NOT_FOUND with an
        // empty plain-text body when no name matches.
        val _fnName = _session.uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1,DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, ContentEntryDao>
        val _typeToken = _uriResource.initParameter(2,TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao= _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        when(_fnName) {
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, DoorConstants.MIME_TYPE_PLAIN, "")
    }

}
