/*
 * Fetches one person's record, with its class work and submission, from a given endpoint, stores
 * each part locally, then acknowledges what arrived. A LoadHelper holds the repo and the two uids,
 * and each call to it tries one endpoint. Each call sends the GET, replaces local rows through the
 * repo's sync helper, and then posts acks, in that order. It uses the repo's HTTP client, database
 * and client id.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal class LoadHelper(
    private val repo: ClazzWorkDao_Repo,
    private val clazzWorkUid: Long,
    private val personUid: Long,
) {
    /**
     * Every local replace for the response finishes before any ack is posted, so each
     * acknowledgement follows the matching local write.
     */
    suspend operator fun invoke(endpointToTry: String): com.mineza.lib.db.entities.PersonWithClazzWorkAndSubmission? {
    val _stmt =
        io.ktor.client.statement.HttpStatement(io.ktor.client.request.HttpRequestBuilder().also {
            it.url("http", "localhost", 0, "/")
            it.method = io.ktor.http.HttpMethod.Get
            it.body = io.ktor.client.utils.EmptyContent
            // The endpoint passed in replaces the default URL parts set above; the query's path follows it.
            it.url(FindEnrolmentUrlConfigurer(repo, endpointToTry))
            it.dbVersionHeader(repo._db)
            // Sends the repo's client id with the request, alongside the database version header
            // set above.
            it.header("x-nid", repo._clientId)
            it.parameter("clazzWorkUid", clazzWorkUid)
            it.parameter("personUid", personUid)
        }, repo._httpClient)
    // A 404 (or 204) yields null instead of being parsed, so a missing record leads to no local
    // replace and no acks.
    val httpResult:com.mineza.lib.db.entities.PersonWithClazzWorkAndSubmission? =  _stmt.execute{if(it.status.value == 404)
        null
    else
        it.receiveOrNull()}
        val seClazzWork = httpResult?.clazzWork
        val seClazzWorkSubmission = httpResult?.submission
        // The result itself is the person, so the whole object is stored through the person
        // replace.
        val sePerson = httpResult
            val _syncHelper = repo._syncHelper
      
      // Each list holds one possibly null entity, so each replace call gets at most one row and is
      // skipped on null.
      val _syncResEntities_LIST_LTMclazzWork = listOf(seClazzWork)
      _syncResEntities_LIST_LTMclazzWork.forEach {
          if(it != null) _syncHelper._replaceClazzWork(listOf(it))
      }
      
      val _syncResEntities_LIST_LTMclazzWorkSubmission = listOf(seClazzWorkSubmission)
      _syncResEntities_LIST_LTMclazzWorkSubmission.forEach {
          if(it != null) _syncHelper._replaceClazzWorkSubmission(listOf(it))
      }
      
      val _syncResEntities_LIST_LTMperson = listOf(sePerson)
      _syncResEntities_LIST_LTMperson.forEach {
          if(it != null) _syncHelper._replacePerson(listOf(it))
      }
      if(seClazzWork != null) {
        val _entitiesToAck_LIST_LTMclazzWork = listOf(seClazzWork).mapNotNull { 
            // The ack pairs the entity uid with its master change sequence number, converted to
            // Int.
            it?.let{ EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt()) }
        }
        // Acks go to repo._endpoint, not to endpointToTry, and use a path built from the repo's
        // database path.
        repo._httpClient.postEntityAck(_entitiesToAck_LIST_LTMclazzWork, repo._endpoint, "${repo._dbPath}/ClazzWorkDao/_ackClazzWorkReceived", repo._repo)
      }
      
      if(seClazzWorkSubmission != null) {
        val _entitiesToAck_LIST_LTMclazzWorkSubmission = listOf(seClazzWorkSubmission).mapNotNull { 
            it?.let{ EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt()) }
        }
        repo._httpClient.postEntityAck(_entitiesToAck_LIST_LTMclazzWorkSubmission, repo._endpoint, "${repo._dbPath}/ClazzWorkDao/_ackClazzWorkSubmissionReceived", repo._repo)
      }
      
      if(sePerson != null) {
        val _entitiesToAck_LIST_LTMperson = listOf(sePerson).mapNotNull { 
            it?.let{ EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }
        }
        repo._httpClient.postEntityAck(_entitiesToAck_LIST_LTMperson, repo._endpoint, "${repo._dbPath}/ClazzWorkDao/_ackPersonReceived", repo._repo)
      }
      // Returns the same object that was stored, or null when the server sent none.
      return httpResult
    }
  }
