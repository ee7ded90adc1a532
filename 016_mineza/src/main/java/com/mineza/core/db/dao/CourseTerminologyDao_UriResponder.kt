/*
 * Answers HTTP GET and POST requests routed by NanoHTTPD's router for a DAO, treating the last URI
 * path segment as the function name. Both handlers read a DI container, a DAO provider and a
 * database type token from the route's init parameters at positions 0, 1 and 2. They then wrap the
 * request in a call context and resolve the DAO from the database bound with tag 1. The `when` has
 * only an else branch, so every request ends in a 404.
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

public class CourseTerminologyDao_UriResponder : AbstractDoorUriResponder() {
    public override fun get(_uriResource: UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession): Response {
        var _uri: String
        _uri = _session.getUri()
        // For a URI such as "/db/CourseTerminologyDao/findAll" this yields "findAll".
        val _funName: String = _uri.substringAfterLast('/')
        // The indexes must match the order in which the route registered its init parameters; the
        // generic casts below are unchecked.
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, CourseTerminologyDao> = _uriResource.initParameter(
                1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, CourseTerminologyDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(
                2, TypeToken::class.java) as TypeToken<RoomDatabase>
        // Passing this call to `on(...)` scopes the DI lookups below to the current request.
        val _call: NanoHttpdCall = NanoHttpdCall(_uriResource, _urlParams, _session)
        val
                // Kodein property delegates resolve on first access; tag 1 selects the database
                // binding and tag 2 the repository binding.
                _db: RoomDatabase by
	    (_di as org.kodein.di.DIAware).on(_call).Instance(_typeToken,
                tag = 1)
        val
                _repo: RoomDatabase by
	    (_di as org.kodein.di.DIAware).on(_call).Instance(_typeToken,
                tag = 2)
        val _dao: CourseTerminologyDao
        // Reading `_db` here is what triggers its resolution from the container.
        _dao = _daoProvider.getDao(_db) as CourseTerminologyDao
        // Resolved without a tag, by type alone.
        val _gson: Gson by (_di as org.kodein.di.DIAware).instance()
        // No functions are exposed over HTTP, so every request is answered with 404
        when(_funName) {
            else -> {
                // A fixed-length response with an empty string sends a zero-length body.
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                        DoorConstants.MIME_TYPE_PLAIN, "")
            }
        }
    }

    /**
     * Mirrors `get`, performing the same setup and returning the same 404 for every function name.
     */
    public override fun post(_uriResource: UriResource, _urlParams: Map<String, String>,
            _session: IHTTPSession): Response {
        var _uri: String
        _uri = _session.getUri()
        val _funName: String = _uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider: DoorDaoProvider<RoomDatabase, CourseTerminologyDao> = _uriResource.initParameter(
                1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, CourseTerminologyDao>
        val _typeToken: TypeToken<RoomDatabase> = _uriResource.initParameter(
                2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call: NanoHttpdCall = NanoHttpdCall(_uriResource, _urlParams, _session)
        val
                _db: RoomDatabase by
	    (_di as org.kodein.di.DIAware).on(_call).Instance(_typeToken,
                tag = 1)
        val
                _repo: RoomDatabase by
	    (_di as org.kodein.di.DIAware).on(_call).Instance(_typeToken,
                tag = 2)
        val _dao: CourseTerminologyDao
        _dao = _daoProvider.getDao(_db) as CourseTerminologyDao
        val _gson: Gson by (_di as org.kodein.di.DIAware).instance()
        // No functions are exposed over HTTP, so every request is answered with 404
        when(_funName) {
            else -> {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                        DoorConstants.MIME_TYPE_PLAIN, "")
            }
        }
    }
}
