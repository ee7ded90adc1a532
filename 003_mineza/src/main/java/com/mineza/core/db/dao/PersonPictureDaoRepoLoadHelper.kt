/*
 * Fetches the single PersonPicture for one personUid from a remote endpoint, writes it to the
 * local database through the sync helper, then posts a receipt acknowledgement. The
 * acknowledgement carries the picture uid and its master CSN as an Int. Each request sends the
 * database-version header, the x-nid client id and personUid as a query parameter. When getOrNull
 * yields null, both the local write and the acknowledgement are skipped, and null is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonPicture

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

@Suppress("LocalVariableName", "UNUSED_VARIABLE", "UNCHECKED_CAST", "DEPRECATION", "ObjectLiteralToLambda", "RedundantVisibilityModifier", "RedundantUnitReturnType",
    "RemoveRedundantQualifierName", "PropertyName", "RedundantSemicolon", "ClassName", "FunctionName", "ObjectPropertyName","ReplaceWithIgnoreAssignment")
/**
 * Each instance serves one person uid, and the dao supplies the HTTP client, the db path, the
 * database, the sync helper and the ack target.
 */
internal class PersonPictureDaoRepoLoadHelper(
    private val dao: PersonPictureDao_Repo,
    private val personUid: Long
) {
    // Fetches the picture from the given endpoint, stores it locally and acknowledges its receipt
    suspend fun loadFromHttp(endpointToTry: String): PersonPicture? {
            val _client = dao._httpClient
                val _result: PersonPicture? = _client.getOrNull<PersonPicture> {
                    url {
                        takeFrom(endpointToTry)
                        // Appends to the endpoint's existing encoded path instead of replacing it,
                        // so any base path in endpointToTry is kept before the DAO route.
                        encodedPath = "$encodedPath${dao._dbPath}/PersonPictureDao/findByPersonUidAsync"
                    }

                    dbVersionHeader(dao._db)
                    header("x-nid", dao._clientId)
                    parameter("personUid", personUid)
                }


                if(_result != null) {
                    dao._syncHelper._replacePersonPicture(listOf(_result))
                }

                if(_result != null){
                    // The acknowledgement is posted only after the local replace has returned, so
                    // receipt is reported once the row has been written.
                    _client.postEntityAck(listOf(_result).map { EntityAck(it.personPictureUid, it.personPictureMasterCsn.toInt()) }, dao._endpoint, dao._dbPath + "/PersonPictureDao/_ackPersonPictureReceived", dao._repo)
                }

                return _result

        }

    /**
     * Follows the same flow as loadFromHttp, but queries findByPersonUidLive and wraps the local
     * replace in a doorWithTransaction block.
     */
    public suspend fun loadHelper(endpointToTry: String): PersonPicture? {
      val repo = dao
      val _httpResult = repo._httpClient.getOrNull<PersonPicture> {
        url(endpointToTry)
        url.encodedPath += "${repo._dbPath}/PersonPictureDao/findByPersonUidLive"
        dbVersionHeader(repo._db)
        header("x-nid", repo._clientId)
        parameter("personUid", this@PersonPictureDaoRepoLoadHelper.personUid)
      }
      val _sePersonPicture = _httpResult
      repo._db.doorWithTransaction {
        if(_sePersonPicture != null) {
          repo._syncHelper._replacePersonPicture(listOf(_sePersonPicture))
        }
      }
      if(_sePersonPicture != null) {
        repo._httpClient.postEntityAck(
            listOf(_sePersonPicture).map { EntityAck(it.personPictureUid, it.personPictureMasterCsn.toInt()) },
            repo._endpoint, "${repo._dbPath}/PersonPictureDao/_ackPersonPictureReceived", repo._repo)
      }
      return _httpResult
    }
}
