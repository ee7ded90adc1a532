/*
 * Fetches one ContentCategory by schema id and name from a remote endpoint, stores it in the local
 * database, then acknowledges receipt. The helper reuses the repository's HTTP client, database,
 * sync helper and paths, and load runs the request, the local replace and the ack in that order.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentCategory
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class CategoryLoadHelper(val daoRepo: ContentCategoryDao_Repo, val schemaId: Long, val name: String) {

    suspend fun load(endpointToTry: String): ContentCategory? {
        val path = "ContentCategoryDao/findCategoryBySchemaIdAndName"
        val _httpResult = daoRepo._httpClient.getOrNull<ContentCategory> {
            // The DAO path is appended to the endpoint's existing path, so an endpoint path "api/"
            // becomes "api/" + _dbPath + "/ContentCategoryDao/...".
            url { takeFrom(endpointToTry) ; encodedPath = "${encodedPath}${daoRepo._dbPath}/$path" }
            dbVersionHeader(daoRepo._db)
            header("x-nid", daoRepo._clientId)
            parameter("schemaId", schemaId)
            parameter("name", name)
        }
        daoRepo._db.doorWithTransaction {
            // A null result writes nothing, sends no ack and makes load return null.
            if(_httpResult != null) {
                daoRepo._syncHelper._replaceContentCategory(listOf(_httpResult))
            }
        }
        if(_httpResult != null){
            val _ackList = listOf(_httpResult).map {
                // The change sequence number is narrowed to Int, so values beyond Int range wrap.
                EntityAck(it.contentCategoryUid, it.contentCategoryMasterChangeSeqNum.toInt())
            }
            daoRepo._httpClient.postEntityAck(_ackList, daoRepo._endpoint,
                "${daoRepo._dbPath}/ContentCategoryDao/_ackContentCategoryReceived",
                daoRepo._repo)
        }
        return _httpResult
    }

}
