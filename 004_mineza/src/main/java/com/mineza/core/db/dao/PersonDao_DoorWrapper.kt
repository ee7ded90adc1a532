/*
 * Wraps a PersonDao so that every Person, PersonGroup and PersonGroupMember write path (except
 * insertPersonAuth) first fills in missing keys and a fresh change time on the caller's entity
 * objects. A key is drawn from the root database's primary key manager only when the entity's uid
 * is 0L, and the id passed to the manager differs by entity type. Update paths only refresh the
 * change time. Reads, and writes taking plain values rather than entities, go straight to the
 * wrapped DAO unchanged.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.composites.PersonAndListDisplayDetails
import com.mineza.lib.db.composites.PersonAndPicture
import com.mineza.lib.db.composites.PersonNames
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonAndDisplayDetail
import com.mineza.lib.db.entities.PersonAuth
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonUidAndPasswordHash

import kotlinx.coroutines.flow.Flow

/**
 * Delegates to the underlying DAO, assigning primary keys (by table id) and
 * last-changed timestamps to entities before they are inserted or updated.
 */
class PersonDao_DoorWrapper(
  private val _db: RoomDatabase,
  private val _dao: PersonDao
) : PersonDao() {
  /**
   * Mutates the given entities in place before delegating. For a list with uids [0, 5], the first
   * receives the next id from the manager and the second keeps 5. Both get a new personLct, and
   * the caller's objects hold these values afterwards.
   */
  public override suspend fun insertListAsync(entityList: List<Person>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    var _generatedPks = ArrayList<Long>()
    entityList.forEach{
      
      if(it.personUid == 0L) {
        val _newPk = _pkManager.nextIdAsync(9)
        it.personUid = _newPk
        _generatedPks += _newPk
      }
      
      // The clock is read once per entity, so entities in one batch can carry different personLct
      // values.
      it.personLct = systemTimeInMillis() 
    }
    
    _dao.insertListAsync(entityList)
  }
  
  /**
   * Same key rule as the list insert, applied to one entity. A nonzero uid is kept, so the replace
   * targets the row the caller named.
   */
  public override suspend fun insertOrReplace(person: Person) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    
    if(person.personUid == 0L) {
      val _newPk = _pkManager.nextIdAsync(9)
      person.personUid = _newPk
    }
    
    person.personLct = systemTimeInMillis()
    
    _dao.insertOrReplace(person)    
  }
  
  
  /**
   * Queries like this one leave keys and timestamps alone and return whatever the wrapped DAO
   * returns.
   */
  public override suspend fun countUsername(username: String): Int? = _dao.countUsername(username)
  
  
  public override suspend
      fun findUidAndPasswordHashAsync(username: String): PersonUidAndPasswordHash? =
      _dao.findUidAndPasswordHashAsync(username)
  
  
  public override suspend
      fun findByUsernameAndPasswordHash2(username: String, passwordHash: String): Person? =
      _dao.findByUsernameAndPasswordHash2(username, passwordHash)
  
  
  /**
   * Passed through as is, with no key assignment or timestamp.
   */
  public override fun insertPersonAuth(personAuth: PersonAuth) {
    _dao.insertPersonAuth(personAuth)
  }
  
  
  public override fun findByUsername(username: String?): Person? = _dao.findByUsername(username)
  
  
  public override suspend fun findByUsernameAsync(username: String): Person? =
      _dao.findByUsernameAsync(username)
  
  
  public override suspend fun findSystemAccount(nodeId: Long): Person? =
      _dao.findSystemAccount(nodeId)
  
  
  public override fun findByUid(uid: Long): Person? = _dao.findByUid(uid)
  
  
  public override suspend
      fun findByUidWithPicture(accountPersonUid: Long): PersonAndPicture? =
      _dao.findByUidWithPicture(accountPersonUid)
  
  
  public override fun findByUidWithPictureAsFlow(uid: Long): Flow<PersonAndPicture?> =
      _dao.findByUidWithPictureAsFlow(uid)
  
  
  public override fun findByUidLive(uid: Long): Flow<Person?> = _dao.findByUidLive(uid)
  
  
  public override suspend fun findByUidAsync(uid: Long): Person? = _dao.findByUidAsync(uid)
  
  
  public override fun findByUidAsFlow(uid: Long): Flow<Person?> = _dao.findByUidAsFlow(uid)
  
  
  /**
   * Only personLct is refreshed; personUid is passed through unchecked. The returned count comes
   * from the wrapped DAO.
   */
  public override suspend fun updateAsync(entity: Person): Int {
    entity.personLct = systemTimeInMillis()
    return _dao.updateAsync(entity)
  }
  
  
  /**
   * Uses a different id (43) with the key manager than the Person methods (9). It returns groupUid
   * read back from the entity, not a value from the wrapped DAO. So the caller gets either the key
   * it supplied or the generated one.
   */
  public override suspend fun insertPersonGroup(personGroup: PersonGroup): Long {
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
   * Same pattern as insertPersonGroup, with id 44 and groupMemberUid as the returned key.
   */
  public override suspend fun insertPersonGroupMember(personGroupMember: PersonGroupMember): Long {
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
   * The filter, sort and search arguments are forwarded in the same order; nothing is checked or
   * rewritten here.
   */
  public override fun findPersonsWithPermissionAsList(
    timestamp: Long,
    excludeClazz: Long,
    excludeSelected: List<Long>,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String?
  ): List<PersonAndListDisplayDetails> = _dao.findPersonsWithPermissionAsList(timestamp,
      excludeClazz, excludeSelected, accountPersonUid, sortOrder, searchText)
  
  
  public override fun findPersonsWithPermissionAsPagingSource(
    timestamp: Long,
    excludeClazz: Long,
    excludeSelected: List<Long>,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String?
  ): PagingSource<Int, PersonAndListDisplayDetails> =
      _dao.findPersonsWithPermissionAsPagingSource(timestamp, excludeClazz, excludeSelected,
      accountPersonUid, sortOrder, searchText)
  
  
  public override
      fun findByUidWithDisplayDetailsLive(personUid: Long,
      activeUserPersonUid: Long): Flow<PersonAndDisplayDetail?> =
      _dao.findByUidWithDisplayDetailsLive(personUid, activeUserPersonUid)
  
  
  public override fun findByUidWithDisplayDetailsFlow(personUid: Long,
      accountPersonUid: Long): Flow<PersonAndDisplayDetail?> =
      _dao.findByUidWithDisplayDetailsFlow(personUid, accountPersonUid)
  
  
  public override fun getAllPerson(): List<Person> = _dao.getAllPerson()
  
  
  public override fun getNamesByUid(uid: Long): Flow<PersonNames?> = _dao.getNamesByUid(uid)
  
  
  public override suspend fun getNamesByUidAsync(uid: Long): PersonNames? =
      _dao.getNamesByUidAsync(uid)
  
  
  public override suspend fun getMinorByParentPersonUidAsync(uid: Long): List<Person> =
      _dao.getMinorByParentPersonUidAsync(uid)
  
  
  /**
   * No clock is read here: the change time written is the caller's currentTime argument.
   */
  public override suspend
      fun updateUsername(personUid: Long, username: String, currentTime: Long): Int =
      _dao.updateUsername(personUid, username, currentTime)
  
  
  public override suspend fun selectExistingUsernames(usernames: List<String>): List<String> =
      _dao.selectExistingUsernames(usernames)
  
  
  /**
   * The non-suspending path, so it uses the blocking nextId instead of nextIdAsync. The result is
   * the entity's uid after assignment, not the wrapped DAO's return value.
   */
  public override fun insert(entity: Person): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.personUid == 0L) {
      val _newPk = _pkManager.nextId(9)
      entity.personUid = _newPk
    }
    entity.personLct = systemTimeInMillis()
    _dao.insert(entity)
    return entity.personUid
  }
  
  
  /**
   * Suspending twin of insert. Keys, timestamp and return value follow the same rules, but
   * nextIdAsync is awaited.
   */
  public override suspend fun insertAsync(entity: Person): Long {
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
   * Blocking counterpart of insertListAsync. Each zero uid gets its own nextId call, so a list
   * with three new persons draws three keys in list order.
   */
  public override fun insertList(entityList: List<Person>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    var _generatedPks = ArrayList<Long>()
    entityList.forEach{
      
      if(it.personUid == 0L) {
        val _newPk = _pkManager.nextId(9)
        it.personUid = _newPk
        _generatedPks += _newPk
      }
      
      it.personLct = systemTimeInMillis() 
    }
    
    _dao.insertList(entityList)
  }
  
  
  /**
   * Only the change time is set before delegating; the key is left as the caller supplied it.
   */
  public override fun update(entity: Person) {
    entity.personLct = systemTimeInMillis()
    _dao.update(entity)
  }
}
