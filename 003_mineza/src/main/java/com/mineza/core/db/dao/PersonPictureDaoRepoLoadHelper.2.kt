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

internal class PersonPictureDaoRepoLoadHelper(
  public val outer: PersonPictureDao_Repo,
  public val personUid: Long,
)  {
  public suspend fun loadHelper(endpointToTry: String): PersonPicture? {
    val repo = this@PersonPictureDaoRepoLoadHelper.outer
    // A null result skips both the local write and the ack, and is returned unchanged.
    val _httpResult = repo._httpClient.getOrNull<PersonPicture> {
      url(endpointToTry)
      // Appended to the path of endpointToTry rather than replacing it.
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
      // Acknowledge only after the transaction stores the picture, so a failed write never sends
      // an ack; the master CSN is narrowed to Int.
      repo._httpClient.postEntityAck(
          listOf(_sePersonPicture).map { EntityAck(it.personPictureUid, it.personPictureMasterCsn.toInt()) },
          repo._endpoint, "${repo._dbPath}/PersonPictureDao/_ackPersonPictureReceived", repo._repo)
    }
    return _httpResult
  }
}
