/*
 * Fetches public content categories from one given endpoint, replaces them in the local database
 * inside a transaction, then posts an acknowledgement for each received row. The repository
 * supplies the HTTP client, database path and client id.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentCategory
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

internal class ContentCategoryDao_Repo_PublicContentCategoriesLoadHelper(
    private val repo: ContentCategoryDao_Repo
) {
    suspend fun invokeSuspend(endpointToTry: String): List<ContentCategory> {
        val _httpResult = repo._httpClient.get<List<ContentCategory>> {
            url {
                takeFrom(endpointToTry)
                // Appends the database path and DAO route after whatever path the endpoint already
                // carries.
                encodedPath = "${encodedPath}${repo._dbPath}/ContentCategoryDao/publicContentCategories"}
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
        }
        val _se_contentCategory = _httpResult
        // Rows are stored before the acknowledgement is posted, so the server only hears of rows
        // already written.
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceContentCategory(_se_contentCategory)
        }
        // An empty result posts no acknowledgement at all.
        if(_se_contentCategory.isNotEmpty()){
            val _ackList = _se_contentCategory.map{
                EntityAck(it.contentCategoryUid, it.contentCategoryMasterChangeSeqNum.toInt())
            }
            repo._httpClient.postEntityAck(_ackList, repo._endpoint,"${repo._dbPath}/ContentCategoryDao/_ackContentCategoryReceived", repo._repo)
        }
        return _httpResult
    }
}
