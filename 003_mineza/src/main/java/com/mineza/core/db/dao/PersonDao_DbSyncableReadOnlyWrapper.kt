/*
 * Wraps a PersonDao and answers every query by passing the same arguments to the wrapped _dao and
 * returning its result unchanged, including live data and paging factories. Writes fall into two
 * groups. Single-entity writes of Person, PersonGroup, PersonGroupMember and AuditLog throw
 * IllegalStateException before reaching _dao. The list inserts and updates of Person, and the
 * AccessToken and PersonAuth inserts, are forwarded. The wrapper itself holds only the wrapped
 * DAO, so its methods need no particular call order.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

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
import com.mineza.lib.db.entities.UidAndLabel

import java.sql.SQLException

/**
 * Extends PersonDao so it can be used wherever a PersonDao is expected; every forwarding method
 * passes its arguments to _dao in the same order.
 */
class PersonDao_DbSyncableReadOnlyWrapper(private val _dao: PersonDao): PersonDao() {
    /**
     * List inserts are not blocked: the list goes to _dao as is, and any exception from the
     * wrapped insert reaches the caller.
     */
    override suspend fun insertListAsync(entityList: List<Person>) {
            _dao.insertListAsync(entityList)
    }
    /**
     * Throws on every call without touching _dao, so a caller that replaces one Person through
     * this wrapper gets an IllegalStateException and nothing is written.
     */
    override suspend fun insertOrReplace(person: Person) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    override suspend fun findByUsernameCount(username: String): Int {
        return _dao.findByUsernameCount(username)
    }
    override fun isValidToken(token: String, personUid: Long): Boolean {
        return _dao.isValidToken(token,personUid)
    }
    /**
     * AccessToken rows are written through to _dao, unlike the single Person writes in this class.
     */
    override fun insertAccessToken(token: AccessToken) {
        _dao.insertAccessToken(token)
    }
    override suspend fun findUidAndPasswordHashAsync(username: String): PersonUidAndPasswordHash? {
        return _dao.findUidAndPasswordHashAsync(username)
    }
    override fun insertPersonAuth(personAuth: PersonAuth) {
        _dao.insertPersonAuth(personAuth)
    }
    /**
     * This four-argument overload passes checkPermissionForSelf straight on; the three-argument
     * overload further down forwards separately to its own counterpart.
     */
    override suspend fun personHasPermissionAsync(accountPersonUid: Long, personUid: Long, permission: Long, checkPermissionForSelf: Int): Boolean {
        return _dao.personHasPermissionAsync(accountPersonUid,personUid,permission,checkPermissionForSelf)
    }
    override suspend fun personIsAdmin(accountPersonUid: Long): Boolean {
        return _dao.personIsAdmin(accountPersonUid)
    }
    override fun findByUsername(username: String?): Person? {
        return _dao.findByUsername(username)
    }
    override suspend fun findByUid(uid: Long): Person? {
        return _dao.findByUid(uid)
    }
    override suspend fun findPersonAccountByUid(uid: Long): PersonWithAccount? {
        return _dao.findPersonAccountByUid(uid)
    }
    override fun findByUidLive(uid: Long): DoorLiveData<Person?> {
        return _dao.findByUidLive(uid)
    }
    override suspend fun findByUidAsync(uid: Long): Person? {
        return _dao.findByUidAsync(uid)
    }
    /**
     * Like insertOrReplace, this throws before any update, so no row count is ever returned.
     */
    override suspend fun updateAsync(entity: Person) : Int{
        throw IllegalStateException("Cannot use DB to modify syncable entity")

    }

    /**
     * PersonGroup and PersonGroupMember inserts also throw, so group membership cannot be created
     * through this wrapper.
     */
    override suspend fun insertPersonGroup(personGroup: PersonGroup) : Long{
        throw IllegalStateException("Cannot use DB to modify syncable entity")

    }

    override suspend fun insertPersonGroupMember(personGroupMember: PersonGroupMember) : Long{
        throw IllegalStateException("Cannot use DB to modify syncable entity")

    }

    /**
     * Hands back the wrapped paging factory itself, so page loading and invalidation stay with
     * _dao.
     */
    override fun findPersonsWithPermission(timestamp: Long, excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?): DataSource.Factory<Int, PersonWithDisplayDetails> {
        return _dao.findPersonsWithPermission(timestamp,excludeClazz,excludeSchool,excludeSelected,accountPersonUid,sortOrder,searchText)
    }

    @Throws(InterruptedException::class, SQLException::class)
    override fun findPersonsWithPermissionAsList(timestamp: Long, excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?): List<Person> {
        return _dao.findPersonsWithPermissionAsList(timestamp, excludeClazz, excludeSchool, excludeSelected, accountPersonUid, sortOrder, searchText)
    }

    override fun findByUidWithDisplayDetailsLive(personUid: Long): DoorLiveData<PersonWithDisplayDetails?> {
        return _dao.findByUidWithDisplayDetailsLive(personUid)
    }

    override fun insertAuditLog(entity: AuditLog): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }



    @Throws(InterruptedException::class, SQLException::class)
    override fun getAllPerson(): List<Person> {
        return _dao.getAllPerson()
    }

    /**
     * The blocking and suspend single inserts both throw, while insertList just below forwards.
     */
    override fun insert(entity: Person): Long{
        throw IllegalStateException("Cannot use DB to modify syncable entity")

    }

    override suspend fun insertAsync(entity: Person): Long{
        throw IllegalStateException("Cannot use DB to modify syncable entity")

    }

    /**
     * Forwards the whole list in one call, so a Person list can be written here even though single
     * inserts are refused.
     */
    override fun insertList(entityList: List<Person>) {
        _dao.insertList(entityList)
    }

    /**
     * List updates forward to _dao, unlike update and updateAsync, which throw.
     */
    override fun updateList(entityList: List<Person>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: Person) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Passes the username and the already hashed password on; no hashing or comparison happens
     * here.
     */
    override suspend fun findByUsernameAndPasswordHash2(username: String, passwordHash: String): Person? {
        return _dao.findByUsernameAndPasswordHash2(username, passwordHash)
    }

    override suspend fun personHasPermissionAsync(accountPersonUid: Long, personUid: Long, permission: Long): Boolean {
        return _dao.personHasPermissionAsync(accountPersonUid, personUid, permission)
    }

    override fun findPersonsWithPermission(excludeSelected: List<Long>, sortOrder: Int, searchText: String?, filterLE: Int, filterProducer: Int, filterCustomer: Int, leUid: Long): DataSource.Factory<Int, PersonWithDisplayDetails> {
        return _dao.findPersonsWithPermission(excludeSelected, sortOrder, searchText, filterLE, filterProducer, filterCustomer, leUid)
    }

    override fun findByUidWithDisplayDetailsLive(personUid: Long, activeUserPersonUid: Long): DoorLiveData<PersonWithPersonParentJoin?> {
        return _dao.findByUidWithDisplayDetailsLive(personUid, activeUserPersonUid)
    }

    override fun findByUidWithDisplayDetailsOnlyLive(personUid: Long): DoorLiveData<PersonWithDisplayDetails?> {
        return _dao.findByUidWithDisplayDetailsOnlyLive(personUid)
    }

    override suspend fun getPeopleFromUids(personList: List<Long>): List<UidAndLabel> {
        return _dao.getPeopleFromUids(personList)
    }

}
