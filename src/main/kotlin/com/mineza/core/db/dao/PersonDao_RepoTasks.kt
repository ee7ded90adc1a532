package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Person
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

/*
 * What PersonDao_Repo's requests name and no file holds: the request of getAllPerson, which asks
 * the server (`<endpoint><dbPath>/PersonDao/getAllPerson`), stores the persons it answers and
 * acknowledges them, as the load helpers beside it do; and the arguments that the load helpers of
 * findByUidWithDisplayDetailsLive (`LoadHelper.12.kt`) and findPersonsWithPermission
 * (`PersonDaoRepoLoadHelper.kt`) read.
 */

internal fun getAllPersonLoadHelper(repo: PersonDao_Repo): suspend (String) -> List<Person> = { endpoint ->
    val persons = repo._httpClient.get<List<Person>> {
        url {
            takeFrom(endpoint)
            encodedPath = "${encodedPath}${repo._dbPath}/PersonDao/getAllPerson"
        }
        dbVersionHeader(repo._db)
        header("x-nid", repo._clientId)
    }
    repo._db.doorWithTransaction { repo._syncHelper._replacePerson(persons) }
    if (persons.isNotEmpty()) {
        repo._httpClient.postEntityAck(
            persons.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) },
            repo._endpoint, "${repo._dbPath}/PersonDao/_ackPersonReceived", repo._repo
        )
    }
    persons
}

internal class FindByUidWithDisplayDetailsLive(val repo: PersonDao_Repo, val personUid: Long)

class PersonDaoRepoFindPersonsWithPermission1(
    val personDaoRepo: PersonDao_Repo,
    val timestamp: Long,
    val excludeClazz: Long,
    val excludeSchool: Long,
    val excludeSelected: List<Long>,
    val accountPersonUid: Long,
    val sortOrder: Int,
    val searchText: String?
)
