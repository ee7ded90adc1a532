/*
 * Answers GET and POST requests routed by NanoHTTPD for LanguageVariantDao, taking the last URI
 * path segment as the method name. Each handler reads its dependencies from the route's init
 * parameters in a fixed order: the DI container at 0, the DAO provider at 1 and the database type
 * token at 2. It then scopes DI lookups to the current call and gets the DAO from the database
 * bound for that call. Both when blocks hold only an else branch, so every request gets a 404.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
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

/**
 * Keeps no fields, so each request rebuilds its dependencies from the route.
 */
class LanguageVariantDao_UriResponder: AbstractDoorUriResponder() {

    override fun get(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
        _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // For /x/LanguageVariantDao/findAll the name is findAll, and a trailing slash gives an
        // empty name.
        val methodName = _session.uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        // The unchecked cast holds only if the route registered a provider for this DAO at index
        // 1.
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, LanguageVariantDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        // Reading _db here resolves the tag-1 binding for this call.
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        when(methodName) {

            else -> {
                // Any method name, including an empty one, ends here with an empty plain-text
                // body.
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                    DoorConstants.MIME_TYPE_PLAIN, "")
            }
        }
    }


    override fun post(_uriResource: RouterNanoHTTPD.UriResource, _urlParams: Map<String, String>,
        _session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // Setup matches get step for step.
        val methodName = _session.uri.substringAfterLast('/')
        val _di = _uriResource.initParameter(0, DI::class.java)
        val _daoProvider = _uriResource.initParameter(1, DoorDaoProvider::class.java) as DoorDaoProvider<RoomDatabase, LanguageVariantDao>
        val _typeToken = _uriResource.initParameter(2, TypeToken::class.java) as TypeToken<RoomDatabase>
        val _call = NanoHttpdCall(_uriResource, _urlParams, _session)
        // Tag 1 selects the database, tag 2 the repository
        val _db: RoomDatabase by _di.on(_call).Instance(_typeToken, 1)
        val _repo: RoomDatabase by _di.on(_call).Instance(_typeToken, 2)
        val _dao = _daoProvider.getDao(_db)
        val _gson: Gson by _di.instance()
        when(methodName) {

            else -> {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                    DoorConstants.MIME_TYPE_PLAIN, "")
            }
        }
    }

}
