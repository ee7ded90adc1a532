/*
 * Fetches a product's categories from a remote endpoint, stores them locally and acknowledges
 * them. invoke sends a GET with the productUid parameter, node and version headers and the client
 * id, and decodes the body as a category list. It then passes that list to _replaceCategory inside
 * a database transaction and returns the decoded list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url

internal class FindAllCategoriesOfProductUidLoadHelper(private val repo: ProductDao_Repo,
     private val productUid: kotlin.Long) {

    suspend operator fun invoke(endpointToTry: String): List<com.mineza.lib.db.entities.Category> {
        val _httpStmt = io.ktor.client.request.HttpRequestBuilder().apply {
            url(endpointToTry)
            url {
                encodedPath += "${repo._dbPath}/ProductDao/findAllCategoriesOfProductUid"

            }

            method = io.ktor.http.HttpMethod.Get
                body = io.ktor.client.utils.EmptyContent
            parameter("productUid", productUid)
            doorNodeAndVersionHeaders(repo._repo)
            header("x-nid", repo._clientId)
        }.let { _builder -> io.ktor.client.statement.HttpStatement(_builder, repo._httpClient) }

        val _entity = _httpStmt.receive<List<com.mineza.lib.db.entities.Category>>()

        repo._db.doorWithTransaction {
            repo._syncHelper._replaceCategory(_entity)
        }
        // An empty response sends no acknowledgement.
        if(_entity.isNotEmpty()) {
            // Acks go to repo._endpoint rather than endpointToTry. Each ack pairs a categoryUid
            // with its categoryMCSN cut to Int.
            repo._httpClient.postEntityAck(_entity.map { com.mineza.door.EntityAck(it.categoryUid, it.categoryMCSN.toInt()) }, repo._endpoint, "${repo._dbPath}/ProductDao/_ackCategoryReceived", repo._repo)
        }
        return _entity
        }
}
