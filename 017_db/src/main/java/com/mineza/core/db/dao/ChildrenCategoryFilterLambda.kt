/*
 * Sends one HTTP request to the repository endpoint named by queryName and returns the boolean
 * read from the response body. Each filter value is JSON-encoded with the repository's Json
 * instance and sent as a query parameter, and the ValueList is sent as a JSON body. The response
 * goes through processResponse with the local database before its body is read. Any exception is
 * logged and rethrown, so callers still see the failure.
 */
package com.mineza.core.db.dao

import com.common.util.ext.readBooleanBody
import com.mineza.database.DatabaseRepository
import com.mineza.database.ext.addRepositoryHeaders
import com.mineza.database.ext.setBodyJson
import com.mineza.database.ext.setRepoUrl
import com.mineza.database.replication.processResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.logkit.core.api.Logger
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import shared.collections.ValueList
import shared.http.request.header
import shared.http.request.parameter

internal class ChildrenCategoryFilterLambda(private val repo: ContentEntryDao_Repo, private val accountPersonUid: Long, private val parentUid: Long, private val langUid: Long, private val categoryUid: Long, private val sortOrder: Int, private val includeDeleted: Boolean) : suspend (ValueList<Int>) -> Boolean {

    /**
     * Assigned at the start of each invoke, before the try, so the catch block can always use it
     * in the log message.
     */
    private lateinit var database: DatabaseRepository

    private lateinit var queryName: String

    private lateinit var response: HttpResponse

    override suspend operator fun invoke(data: ValueList<kotlin.Int>): kotlin.Boolean {
        database = repo.repository
        // Used both to build the request URL and in the error log.
        queryName = "ContentEntryDao/getChildrenByParentUidWithCategoryFilterOrderByName"
        try {
        val client: HttpClient = repo.httpClient

            val builder = HttpRequestBuilder()
            setRepoUrl(builder, repo.repository.config, queryName)
            addRepositoryHeaders(builder, repo.repository)
            // Asks caches not to store this response.
            header(builder, "cache-control", "no-store")
            parameter(builder, "accountPersonUid", repo.repository.config.json.encodeToString(Long.serializer(), accountPersonUid))
            parameter(builder, "parentUid", repo.repository.config.json.encodeToString(Long.serializer(), parentUid))
            // The parameter names differ from the property names: langUid goes out as langParam
            // and categoryUid as categoryParam0.
            parameter(builder, "langParam", repo.repository.config.json.encodeToString(Long.serializer(), langUid))
            parameter(builder, "categoryParam0", repo.repository.config.json.encodeToString(Long.serializer(), categoryUid))
            parameter(builder, "sortOrder", repo.repository.config.json.encodeToString(Int.serializer(), sortOrder))
            parameter(builder, "includeDeleted", repo.repository.config.json.encodeToString(Boolean.serializer(), includeDeleted))
            setBodyJson(builder, repo.repository.config.json, ListSerializer(Int.serializer()), data)
            builder.method = HttpMethod.b()
            response = HttpStatement(builder, client).execute()
            // The response is processed against repo.db before the boolean body is read.
            processResponse(repo.db, response, repo.repository.config.json)
            return readBooleanBody(response)
 }
        catch (e: Exception) {
            Logger.error(e, "DoorLog") { 
                 "$database: exception replicating $queryName" }
            // Rethrown after logging so the caller does not get a default result.
            throw e
        }
        
    }

}
