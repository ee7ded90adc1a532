/*
 * Declares the abstract Person DAO on top of BaseDao<Person>. It covers inserts, lookups by uid or
 * username in plain, suspending and DoorLiveData forms, permission and admin checks, and paged and
 * listed permission searches. It also inserts related rows: access tokens, person auth, groups,
 * group members and audit logs. PersonUidAndPasswordHash is the flat result of
 * findUidAndPasswordHashAsync, so a login check reads the hash with the uid, names and admin flag
 * in one row.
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

/**
 * The PersonDao queries; PersonDao_JdbcKt runs them on JDBC.
 */
abstract class PersonDao : BaseDao<Person> {

    abstract suspend fun insertListAsync(entityList: List<Person>)

    abstract suspend fun insertOrReplace(person: Person)

    abstract suspend fun findByUsernameCount(username: String): Int

    abstract fun isValidToken(token: String, personUid: Long): Boolean

    abstract fun insertAccessToken(token: AccessToken)

    /**
     * The result is nullable, so every caller has to handle a null instead of an instance.
     */
    abstract suspend fun findUidAndPasswordHashAsync(username: String): PersonUidAndPasswordHash?

    abstract fun insertPersonAuth(personAuth: PersonAuth)

    /**
     * Overloaded: this form takes an extra Int, checkPermissionForSelf, while the three-argument
     * form further down omits it.
     */
    abstract suspend fun personHasPermissionAsync(accountPersonUid: Long, personUid: Long, permission: Long, checkPermissionForSelf: Int): Boolean

    abstract suspend fun personIsAdmin(accountPersonUid: Long): Boolean

    /**
     * Accepts a null username, unlike findUidAndPasswordHashAsync and findByUsernameCount.
     */
    abstract fun findByUsername(username: String?): Person?

    abstract suspend fun findByUid(uid: Long): Person?

    abstract suspend fun findPersonAccountByUid(uid: Long): PersonWithAccount?

    abstract fun findByUidLive(uid: Long): DoorLiveData<Person?>

    abstract suspend fun findByUidAsync(uid: Long): Person?

    abstract suspend fun updateAsync(entity: Person): Int

    abstract suspend fun insertPersonGroup(personGroup: PersonGroup): Long

    abstract suspend fun insertPersonGroupMember(personGroupMember: PersonGroupMember): Long

    /**
     * Returns a paging DataSource.Factory keyed by Int, so pages load on demand; the HTTP route
     * instead calls the helper form with an explicit offset and limit.
     */
    abstract fun findPersonsWithPermission(timestamp: Long, excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?): DataSource.Factory<Int,PersonWithDisplayDetails>

    /**
     * Same filters as the paged form, but the whole result comes back at once as a List<Person>.
     */
    abstract fun findPersonsWithPermissionAsList(timestamp: Long, excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?): List<Person>

    abstract fun findByUidWithDisplayDetailsLive(personUid: Long): DoorLiveData<PersonWithDisplayDetails?>

    abstract fun insertAuditLog(entity: AuditLog): Long

    abstract fun getAllPerson(): List<Person>

    /** The uid, names, admin flag and password hash, as a login check reads them. */
    class PersonUidAndPasswordHash {

        // Every field has a default (null, 0L or false), so a field the query leaves unset keeps
        // that value.
        var passwordHash: String? = null

        var personUid: Long = 0L

        var firstNames: String? = null

        var lastName: String? = null

        var admin: Boolean = false
    }

    abstract suspend fun findByUsernameAndPasswordHash2(username: String, passwordHash: String): Person?

    abstract suspend fun personHasPermissionAsync(accountPersonUid: Long, personUid: Long, permission: Long): Boolean

    /**
     * A second overload with Int filter flags and leUid in place of the timestamp and class or
     * school exclusions.
     */
    abstract fun findPersonsWithPermission(excludeSelected: List<Long>, sortOrder: Int, searchText: String?, filterLE: Int, filterProducer: Int, filterCustomer: Int, leUid: Long): DataSource.Factory<Int, PersonWithDisplayDetails>

    /**
     * Overload that also takes the active user's uid and yields PersonWithPersonParentJoin instead
     * of PersonWithDisplayDetails.
     */
    abstract fun findByUidWithDisplayDetailsLive(personUid: Long, activeUserPersonUid: Long): DoorLiveData<PersonWithPersonParentJoin?>

    abstract fun findByUidWithDisplayDetailsOnlyLive(personUid: Long): DoorLiveData<PersonWithDisplayDetails?>

    abstract suspend fun getPeopleFromUids(personList: List<Long>): List<UidAndLabel>

}
