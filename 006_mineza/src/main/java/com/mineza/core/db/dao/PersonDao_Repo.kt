/*
 * Implements the person data-access contract by forwarding each overridden call straight to a
 * wrapped PersonDao held in _dao, with the same arguments. Results come back unchanged, and calls
 * declared to return nothing discard whatever the delegate produces. Suspend overrides stay
 * suspending and plain overrides run synchronously on the caller's thread, so the threading rules
 * of each call are those of the delegate.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.AccessToken
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonAuth
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonWithAccount
import com.mineza.lib.db.entities.PersonWithDisplayDetails
import com.mineza.lib.db.entities.PersonWithPersonParentJoin

import io.ktor.client.HttpClient

/**
 * The constructor also keeps a database, a repository, an HTTP client, a client id and an endpoint
 * string, but the overrides below touch only _dao. Any change to the data for a call happens
 * inside the delegate.
 */
class PersonDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository,
    val _dao: PersonDao, val _httpClient: HttpClient, val _clientId: Long,
    val _endpoint: String) : PersonDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }
    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }
    override suspend fun insertListAsync(entityList: List<Person>) {
        _dao.insertListAsync(entityList)
    }
    override suspend fun insertOrReplace(person: Person) {
        _dao.insertOrReplace(person)
    }
    override suspend fun findByUsernameCount(username: String): Int {
        return _dao.findByUsernameCount(username)
    }
    /**
     * Runs synchronously; the Boolean comes from the delegate unchanged, so this layer has no
     * caching or token checks of its own.
     */
    override fun isValidToken(token: String, personUid: Long): Boolean {
        val _result = _dao.isValidToken(token, personUid)
        return _result
    }
    /**
     * The value of the delegate call is stored in _result and then dropped, so callers of this
     * override get Unit whatever the insert yields.
     */
    override fun insertAccessToken(token: AccessToken) {
        val _result = _dao.insertAccessToken(token)
    }
    /**
     * A null result, meaning no match was found by the delegate, is passed straight back; nothing
     * here retries or falls back to another source.
     */
    override suspend fun findUidAndPasswordHashAsync(username: String): PersonUidAndPasswordHash? {
        return _dao.findUidAndPasswordHashAsync(username)
    }
    override suspend fun findByUsernameAndPasswordHash2(username: String,
            passwordHash: String): Person? {
        return _dao.findByUsernameAndPasswordHash2(username, passwordHash)
    }
    override fun insertPersonAuth(personAuth: PersonAuth) {
        val _result = _dao.insertPersonAuth(personAuth)
    }
    override suspend fun personHasPermissionAsync(accountPersonUid: Long, personUid: Long,
            permission: Long): Boolean {
        return _dao.personHasPermissionAsync(accountPersonUid, personUid, permission)
    }
    override suspend fun personIsAdmin(accountPersonUid: Long): Boolean {
        return _dao.personIsAdmin(accountPersonUid)
    }
    /**
     * A null username is handed on as is, so how null is matched is left entirely to _dao.
     */
    override fun findByUsername(username: String?): Person? {
        val _result = _dao.findByUsername(username)
        return _result
    }
    override suspend fun findSystemAccount(nodeId: Long): Person? {
        return _dao.findSystemAccount(nodeId)
    }
    override fun findByUid(uid: Long): Person? {
        val _result = _dao.findByUid(uid)
        return _result
    }
    override suspend fun findPersonAccountByUid(uid: Long): PersonWithAccount? {
        return _dao.findPersonAccountByUid(uid)
    }
    /**
     * Returns the delegate's live data object itself, so observers react to changes in the
     * delegate's query rather than to any state in this class.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<Person?> {
        val _result = _dao.findByUidLive(uid)
        return _result
    }
    override suspend fun findByUidAsync(uid: Long): Person? {
        return _dao.findByUidAsync(uid)
    }
    override suspend fun updateAsync(entity: Person): Int {
        return _dao.updateAsync(entity)
    }
    override suspend fun insertPersonGroup(personGroup: PersonGroup): Long {
        return _dao.insertPersonGroup(personGroup)
    }
    override suspend fun insertPersonGroupMember(personGroupMember: PersonGroupMember): Long {
        return _dao.insertPersonGroupMember(personGroupMember)
    }
    /**
     * Arguments go to the delegate in the declared order. timestamp, excludeClazz, excludeSchool
     * and accountPersonUid are all Long, so swapping two of them would still compile but would
     * filter on the wrong values.
     */
    override fun findPersonsWithPermission(timestamp: Long, excludeClazz: Long,
            excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long,
            sortOrder: Int, searchText: String?):
            DoorDataSourceFactory<Int, PersonWithDisplayDetails> {
        val _result = _dao.findPersonsWithPermission(timestamp, excludeClazz, excludeSchool,
            excludeSelected, accountPersonUid, sortOrder, searchText)
        return _result
    }
    /**
     * Takes the same seven filters as the paged form above but returns a plain list; keep both
     * argument lists in step when either one changes.
     */
    override fun findPersonsWithPermissionAsList(timestamp: Long, excludeClazz: Long,
            excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long,
            sortOrder: Int, searchText: String?): List<Person> {
        val _result = _dao.findPersonsWithPermissionAsList(timestamp, excludeClazz, excludeSchool,
            excludeSelected, accountPersonUid, sortOrder, searchText)
        return _result
    }
    override fun findByUidWithDisplayDetailsLive(personUid: Long, activeUserPersonUid: Long):
            DoorLiveData<PersonWithPersonParentJoin?> {
        val _result = _dao.findByUidWithDisplayDetailsLive(personUid, activeUserPersonUid)
        return _result
    }
    override fun insertAuditLog(entity: AuditLog): Long {
        val _result = _dao.insertAuditLog(entity)
        return _result
    }
    override fun getAllPerson(): List<Person> {
        val _result = _dao.getAllPerson()
        return _result
    }
    /**
     * The Long returned, whatever the delegate's insert produces, passes back unchanged.
     */
    override fun insert(entity: Person): Long {
        val _result = _dao.insert(entity)
        return _result
    }
    override suspend fun insertAsync(entity: Person): Long {
        return _dao.insertAsync(entity)
    }
    /**
     * As with the other Unit overrides, the delegate's result is stored and then ignored.
     */
    override fun insertList(entityList: List<Person>) {
        val _result = _dao.insertList(entityList)
    }
    override fun updateList(entityList: List<Person>) {
        val _result = _dao.updateList(entityList)
    }
    override fun update(entity: Person) {
        val _result = _dao.update(entity)
    }
}
