package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithDisplayDetails
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/*
 * The requests of PersonDao_Repo that its generated code calls and no file holds: each asks the
 * server (`<endpoint><dbPath>/PersonDao/<query>`), stores the persons it answers and acknowledges
 * them, as the load helpers beside them do. The live and paged queries run theirs in the
 * background, while their local result is already returned.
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
    storePersons(repo, persons)
    persons
}

internal suspend fun findByUidLiveTask(repo: PersonDao_Repo, liveData: DoorLiveData<Person?>, uid: Long) {
    try {
        RepositoryLoadHelper(repo._repo, autoRetryOnEmptyLiveData = liveData, uri = "PersonDao/findByUidLive") {
            repo.loadHelperFindByUidLive(it, uid)
        }.doRequest()
    } catch (_e: Exception) {
        println("Caught doRequest exception: $_e")
    }
}

internal suspend fun findByUidWithDisplayDetailsLiveTask(
    repo: PersonDao_Repo,
    liveData: DoorLiveData<PersonWithDisplayDetails?>,
    personUid: Long
) {
    try {
        RepositoryLoadHelper(repo._repo, autoRetryOnEmptyLiveData = liveData, uri = "PersonDao/findByUidWithDisplayDetailsLive") { endpoint ->
            repo._httpClient.getOrNull<PersonWithDisplayDetails> {
                url {
                    takeFrom(endpoint)
                    encodedPath = "${encodedPath}${repo._dbPath}/PersonDao/findByUidWithDisplayDetailsLive"
                }
                dbVersionHeader(repo._db)
                header("x-nid", repo._clientId)
                parameter("personUid", personUid)
            }?.also { storePersons(repo, listOf(it)) }
        }.doRequest()
    } catch (_e: Exception) {
        println("Caught doRequest exception: $_e")
    }
}

internal suspend fun findPersonsWithPermissionTask(
    repo: PersonDao_Repo,
    timestamp: Long,
    excludeClazz: Long,
    excludeSchool: Long,
    excludeSelected: List<Long>,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String?
) {
    try {
        RepositoryLoadHelper(repo._repo, uri = "PersonDao/findPersonsWithPermission") { endpoint ->
            repo._httpClient.get<List<PersonWithDisplayDetails>> {
                url {
                    takeFrom(endpoint)
                    encodedPath = "${encodedPath}${repo._dbPath}/PersonDao/findPersonsWithPermission"
                }
                dbVersionHeader(repo._db)
                header("x-nid", repo._clientId)
                parameter("timestamp", timestamp)
                parameter("excludeClazz", excludeClazz)
                parameter("excludeSchool", excludeSchool)
                excludeSelected.forEach { parameter("excludeSelected", it.toString()) }
                parameter("accountPersonUid", accountPersonUid)
                parameter("sortOrder", sortOrder)
                searchText?.also { parameter("searchText", it) }
            }.also { storePersons(repo, it) }
        }.doRequest()
    } catch (_e: Exception) {
        println("Caught doRequest exception: $_e")
    }
}

private suspend fun storePersons(repo: PersonDao_Repo, persons: List<Person>) {
    repo._db.doorWithTransaction { repo._syncHelper._replacePerson(persons) }
    if (persons.isNotEmpty()) {
        repo._httpClient.postEntityAck(
            persons.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) },
            repo._endpoint, "${repo._dbPath}/PersonDao/_ackPersonReceived", repo._repo
        )
    }
}
