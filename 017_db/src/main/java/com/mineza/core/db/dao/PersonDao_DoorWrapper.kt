/*
 * Forwards every method straight to the wrapped Dao, except the three Person writes. Those writes
 * take a key from the root database's primary key manager when personUid is 0, and set
 * lastChangedTime to the current clock time. The caller's Person objects are changed in place, so
 * callers can read the assigned key back.
 */
package com.mineza.core.db.dao

import com.door.database.ext.rootDatabase
import com.mineza.door.ext.primaryKeyManager
import com.mineza.door.room.DoorDbType
import com.mineza.core.db.entities.Person
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.composites.PersonDetail
import com.mineza.lib.db.composites.PersonSummary
import com.mineza.lib.db.composites.PersonWithPicture
import kotlinx.coroutines.flow.Flow

/**
 * Wraps a PersonDao: assigns primary keys to new persons and stamps the last changed
 * time before handing writes on to the wrapped Dao. Reads are passed through unchanged.
 */
class PersonDao_DoorWrapper(private val _db: DoorDbType, private val _dao: PersonDao): PersonDao() {

/**
 * No lastChangedTime stamping happens here, and the time argument reaches the wrapped Dao as
 * given.
 */
suspend override fun updatePassword(personUid: Long, hashedPassword: String, time: Long): Int {

        return _dao.updatePassword(personUid, hashedPassword , time)
    }

override fun findSummaryFlowByUid(uid: Long): Flow<PersonSummary?>  {
        return _dao.findSummaryFlowByUid(uid )
    }

override fun findGroupMembersFlow(groupUid: Long, accountPersonUid: Long): Flow<PersonGroupMember?>  {
        return _dao.findGroupMembersFlow(groupUid, accountPersonUid )
    }

suspend override fun findByUid(uid: Long): Person? {
        return _dao.findByUid(uid )
    }

suspend override fun findUidByUsername(username: String): Int {
        return _dao.findUidByUsername(username )
    }

override fun findDetailFlowByUid(uid: Long): Flow<PersonDetail?>  {
        return _dao.findDetailFlowByUid(uid )
    }

override fun findPersonsByFilter(fromTime: Long, toTime: Long, excludedUids: List<Long>, statusOption: Long, sortOption: Int, filter: String?): b.e.bC<Int, PersonWithPicture>  {
        return _dao.findPersonsByFilter(fromTime, toTime, excludedUids, statusOption, sortOption, filter)
    }

suspend override fun filterExistingUsernames(usernames: List<String>): List<String> {
        return _dao.filterExistingUsernames(usernames )
    }

suspend override fun findDetailByUid(uid: Long): PersonDetail? {
        return _dao.findDetailByUid(uid )
    }

suspend override fun findSummaryByUid(uid: Long): PersonSummary? {
        return _dao.findSummaryByUid(uid )
    }

suspend override  fun updatePersonAsync(person: Person): Int {
        // This overwrites any lastChangedTime the caller set on the object.
        person.lastChangedTime = (System.currentTimeMillis())
        return _dao.updatePersonAsync(person)
    }

suspend override fun stampAll(persons: List<Person>) {
        val sys = _db.rootDatabase.primaryKeyManager
        val changedPersonUids = mutableListOf<Long>()
        persons.forEach {
            // Only persons without a key (0) get one, so a list with uids 0 and 42 ends up with a
            // fresh uid and 42.
            if(it.personUid == 0L) {
                it.personUid = (sys.doorGeneratePrimaryKey(9)).toLong()
                changedPersonUids.add(it.personUid)
            }

            // Every person is stamped, and each one reads the clock separately, so times within
            // one batch may differ.
            it.lastChangedTime = System.currentTimeMillis()
        }

        return _dao.stampAll(persons)
    }

suspend override fun insertAsync(entity: Person): Long {
        val sys = _db.rootDatabase.primaryKeyManager
        // A new person gets its primary key before it is inserted
        if(entity.personUid == 0L) {
            entity.personUid = (sys.doorGeneratePrimaryKey(9)).toLong()
        }

        entity.lastChangedTime = System.currentTimeMillis()
        _dao.insertAsync(entity)
        // This returns the entity's own uid, whether generated or already set, not the wrapped
        // Dao's result.
        return entity.personUid
    }

}
