package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithAccount
import com.mineza.lib.db.entities.PersonWithDisplayDetails

/**
 * The queries of PersonDao with an additional clientId parameter on each method, so that the server
 * can tell which entities still have to be sent to that client.
 */
interface PersonDao_KtorHelper {
    /**
     * Each method mirrors a PersonDao query with clientId appended; 0 skips the per-client filter.
     */
    fun findByUsername(username: String?, clientId: Int): Person?

    suspend fun findByUid(uid: Long, clientId: Int): Person?

    suspend fun findPersonAccountByUid(uid: Long, clientId: Int): PersonWithAccount?

    fun findByUidLive(uid: Long, clientId: Int): Person?

    suspend fun findByUidAsync(uid: Long, clientId: Int): Person?

    fun findPersonsWithPermission(timestamp: Long, excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?, offset: Int, limit: Int, clientId: Int): List<PersonWithDisplayDetails>

    /**
     * Has no offset or limit, so the whole filtered result is returned in one list.
     */
    fun findPersonsWithPermissionAsList(timestamp: Long, excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?, clientId: Int): List<Person>

    /**
     * Returns a single value rather than DoorLiveData; each call is one snapshot.
     */
    fun findByUidWithDisplayDetailsLive(personUid: Long, clientId: Int): PersonWithDisplayDetails?

    fun getAllPerson(clientId: Int): List<Person>

}
