/*
 * Answers a Ktor request by looking up categories whose uids arrive as query parameters and
 * responding with what the DAO returns.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.getCategoriesFromUidsRoute(typeToken: TypeToken<*>, daoFn: (DoorDatabase) -> CategoryDao) {
    val db: DoorDatabase = unwrappedDbOnCall(typeToken)
    val dao = daoFn(db)

    val gson: Gson by di().instance()

    val params = context.request.queryParameters
    // Each repeated categoryList value becomes one Long, so categoryList=3&categoryList=7 gives
    // [3, 7]; with none present the DAO gets an empty list, and a non-numeric value makes toLong
    // throw.
    val categoryList = params.getAll("categoryList")?.map { it.toLong() } ?: listOf()
    val responseResult = dao.getCategoriesFromUids(categoryList)

    call.respond(responseResult)
}
