/*
 * Wraps a PersonDao so that writes for Person, PersonGroup and PersonGroupMember get two fields
 * filled in before the wrapped DAO stores them. If the entity's key is 0, it gets a new key from
 * the root database's primary key manager, and its last-change time is always set to the current
 * system time. Every query, live-data, paging, token and audit method forwards to the wrapped DAO
 * unchanged. Entities are changed in place, so callers see the assigned keys and timestamps on
 * their own objects once the call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithAccount
import com.mineza.lib.db.entities.PersonWithDisplayDetails
import com.mineza.lib.db.entities.PersonWithPersonParentJoin

/**
 * _db is used only to reach the primary key manager, looked up again in each write call. _dao does
 * all the storage and querying. Extending PersonDao lets this wrapper stand in wherever a
 * PersonDao is expected.
 */
class PersonDao_ReplicateWrapper(private val _db: DoorDatabase, private val _dao: PersonDao): PersonDao() {

    /**
     * Replication calls pass straight through, with no key or timestamp handling.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }


    /**
     * Each element is handled on its own. A personUid of 0 draws a fresh key, and any other value
     * is kept. Every element gets its own systemTimeInMillis call, so timestamps within one list
     * can differ slightly. Example: [uid 0, uid 42] becomes [new key, 42], and both get the
     * current time. An empty list draws no keys and is still forwarded.
     */
    override suspend fun insertListAsync(entityList: List<com.mineza.lib.db.entities.Person>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.personUid == 0L) {
                val _newPk = _pkManager.nextIdAsync(9)
                
                it.personUid = _newPk
                _generatedPks.add(_newPk)
            }
            it.personLct = systemTimeInMillis()
        }
        
        
        _dao.insertListAsync(entityList)
        
    }
    

    /**
     * A nonzero personUid is kept, so the wrapped replace targets that existing key. Only a 0 key
     * gets a newly drawn one.
     */
    override suspend fun insertOrReplace(person: com.mineza.lib.db.entities.Person) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        
        if(person.personUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(9)
            
            person.personUid = _newPk
        }
        person.personLct = systemTimeInMillis()
        
        
        _dao.insertOrReplace(person)
        
    }
    

    /**
     * Lookup and credential methods from here on just delegate and add nothing.
     */
    override suspend fun findByUsernameCount(username: String): Int {
        
        return _dao.findByUsernameCount(username)
    }
    

    override fun isValidToken(token: String, personUid: Long): Boolean {
        
        return _dao.isValidToken(token, personUid)
    }
    

    override fun insertAccessToken(token: com.mineza.lib.db.entities.AccessToken) {
        
        _dao.insertAccessToken(token)
    }
    

    override suspend fun findUidAndPasswordHashAsync(username: String): PersonUidAndPasswordHash? {
        
        return _dao.findUidAndPasswordHashAsync(username)
    }
    

    override suspend fun findByUsernameAndPasswordHash2(username: String, passwordHash: String): Person? {
        
        return _dao.findByUsernameAndPasswordHash2(username, passwordHash)
    }
    

    override fun insertPersonAuth(personAuth: com.mineza.lib.db.entities.PersonAuth) {
        
        _dao.insertPersonAuth(personAuth)
    }
    

    override suspend fun personHasPermissionAsync(accountPersonUid: Long, personUid: Long, permission: Long): Boolean {
        
        return _dao.personHasPermissionAsync(accountPersonUid, personUid, permission)
    }
    

    override suspend fun personIsAdmin(accountPersonUid: Long): Boolean? {
        
        return _dao.personIsAdmin(accountPersonUid)
    }
    

    override fun findByUsername(username: String?): Person? {
        
        return _dao.findByUsername(username)
    }
    

    override suspend fun findSystemAccount(nodeId: Long): Person? {
        
        return _dao.findSystemAccount(nodeId)
    }
    

    override fun findByUid(uid: Long): Person? {
        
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
     * Returns entity.personUid instead of the wrapped insertAsync result, which is discarded. The
     * caller therefore gets either its own nonzero key or the one drawn here.
     */
    override suspend fun insertAsync(entity: com.mineza.lib.db.entities.Person): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        
        if(entity.personUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(9)
            entity.personUid = _newPk
        }
        entity.personLct = systemTimeInMillis()
        
        _dao.insertAsync(entity)
        return entity.personUid
    }
    

    /**
     * Blocking form of insertListAsync. It uses nextId instead of nextIdAsync and the same
     * per-element rule for keys and timestamps.
     */
    override fun insertList(entityList: List<com.mineza.lib.db.entities.Person>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.personUid == 0L) {
                val _newPk = _pkManager.nextId(9)
                
                it.personUid = _newPk
                _generatedPks.add(_newPk)
            }
            it.personLct = systemTimeInMillis()
        }
        
        
        _dao.insertList(entityList)
        
    }
    

    /**
     * Updates never assign keys and only refresh personLct. An entity whose uid is 0 reaches the
     * wrapped update as it is.
     */
    override fun updateList(entityList: List<com.mineza.lib.db.entities.Person>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            
            it.personLct = systemTimeInMillis()
        }
        
        
        _dao.updateList(entityList)
        
    }
    

    /**
     * Sets the timestamp first so the stored row carries the time of this update.
     */
    override fun update(entity: com.mineza.lib.db.entities.Person) {
        
        entity.personLct = systemTimeInMillis()
        
        _dao.update(entity)
    }
    

    /**
     * After stamping personLct, returns whatever the wrapped updateAsync reports, null included.
     */
    override suspend fun updateAsync(entity: com.mineza.lib.db.entities.Person): Int? {
        
        entity.personLct = systemTimeInMillis()
        
        return _dao.updateAsync(entity)
    }
    

    /**
     * Same pattern for groups: groupUid is filled from the key manager with argument 43 when it is
     * 0, and groupLct is stamped. Returns groupUid instead of the wrapped DAO's result.
     */
    override suspend fun insertPersonGroup(personGroup: com.mineza.lib.db.entities.PersonGroup): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        
        if(personGroup.groupUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(43)
            personGroup.groupUid = _newPk
        }
        personGroup.groupLct = systemTimeInMillis()
        
        _dao.insertPersonGroup(personGroup)
        return personGroup.groupUid
    }
    

    /**
     * Same pattern for group members, with argument 44, groupMemberUid and groupMemberLct. Returns
     * the member's key, whether drawn here or supplied.
     */
    override suspend fun insertPersonGroupMember(personGroupMember: com.mineza.lib.db.entities.PersonGroupMember): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        
        if(personGroupMember.groupMemberUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(44)
            personGroupMember.groupMemberUid = _newPk
        }
        personGroupMember.groupMemberLct = systemTimeInMillis()
        
        _dao.insertPersonGroupMember(personGroupMember)
        return personGroupMember.groupMemberUid
    }
    

    /**
     * Paged and list permission queries are forwarded with all filter and sort arguments
     * unchanged.
     */
    override fun findPersonsWithPermission(timestamp: Long, excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?): DoorDataSourceFactory<Int, PersonWithDisplayDetails> {
        
        return _dao.findPersonsWithPermission(timestamp, excludeClazz, excludeSchool, excludeSelected, accountPersonUid, sortOrder, searchText)
    }
    

    override fun findPersonsWithPermissionAsList(timestamp: Long, excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?): List<Person> {
        
        return _dao.findPersonsWithPermissionAsList(timestamp, excludeClazz, excludeSchool, excludeSelected, accountPersonUid, sortOrder, searchText)
    }
    

    override fun findByUidWithDisplayDetailsLive(personUid: Long, activeUserPersonUid: Long): DoorLiveData<PersonWithPersonParentJoin> {
        
        return _dao.findByUidWithDisplayDetailsLive(personUid, activeUserPersonUid)
    }
    

    /**
     * Audit log rows get no key or timestamp handling here. The wrapped DAO's returned value is
     * passed back.
     */
    override fun insertAuditLog(entity: AuditLog) : Long{
        
        return _dao.insertAuditLog(entity)
    }
    

    override fun getAllPerson(): List<Person> {
        
        return _dao.getAllPerson()
    }
    

    /**
     * Blocking counterpart of insertAsync, using nextId. Example: if the caller set personUid to
     * 7, no key is drawn, personLct is stamped and 7 is returned.
     */
    override fun insert(entity: com.mineza.lib.db.entities.Person): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        
        if(entity.personUid == 0L) {
            val _newPk = _pkManager.nextId(9)
            entity.personUid = _newPk
        }
        entity.personLct = systemTimeInMillis()
        
        _dao.insert(entity)
        return entity.personUid
    }
    

}
