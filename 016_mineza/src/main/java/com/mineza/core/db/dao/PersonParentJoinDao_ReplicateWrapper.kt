/*
 * Decorates a PersonParentJoinDao by handing every call to the wrapped DAO, adding steps only to
 * insert and update. insertAsync fills a missing uid from the root database's primary key manager
 * and stamps the change time before inserting. updateAsync stamps the change time before updating.
 * Both methods change the caller's entity in place, so the caller sees the new values.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson

/**
 * Wrapper for PersonParentJoinDao: sets the last change time on insert and update, and sets the PK if missing
 */
class PersonParentJoinDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: PersonParentJoinDao): PersonParentJoinDao(){


    override suspend fun replicateOnNewNode(newNodeId: Long) {
        return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }

    override suspend fun insertAsync(entity: PersonParentJoin): Long {
        val _pkManager = (_db.rootDatabase.doorPrimaryKeyManager as DoorPrimaryKeyManager)
        // A uid of 0 counts as unset: an entity with ppjUid 0 gets the manager's next id, while
        // one with ppjUid 42 keeps 42.
        if(entity.ppjUid == 0L) {
            entity.ppjUid = _pkManager.nextIdAsync(512)
        }

        entity.ppjLct = systemTimeInMillis()
        // The wrapped DAO's result is discarded, and the uid held on the entity is returned,
        // including one assigned just above.
        _dao.insertAsync(entity)
        return entity.ppjUid
    }

    override suspend fun findByUidWithMinorAsync(uid: Long): PersonParentJoinWithMinorPerson? {
        return _dao.findByUidWithMinorAsync(uid)
    }

    override suspend fun findByUidWithMinorAsyncFromWeb(uid: Long): PersonParentJoinWithMinorPerson? {
        return _dao.findByUidWithMinorAsyncFromWeb(uid)
    }

    override suspend fun findByMinorPersonUid(minorPersonUid: Long): List<PersonParentJoin> {
        return _dao.findByMinorPersonUid(minorPersonUid)
    }

    override suspend fun findByMinorPersonUidWhereParentNotEnrolledInClazz(
        minorPersonUid: Long,
        clazzUidFilter: Long
    ): List<ParentEnrolmentRequired> {
        return _dao.findByMinorPersonUidWhereParentNotEnrolledInClazz(minorPersonUid, clazzUidFilter)
    }

    override suspend fun isParentOf(userPersonUid: Long, minorPersonUid: Long): Boolean {
        return _dao.isParentOf(userPersonUid, minorPersonUid)
    }

    override suspend fun updateAsync(personParentJoin: PersonParentJoin) {
        // The time is stamped before delegating so that the stored row carries the new change
        // time.
        personParentJoin.ppjLct = systemTimeInMillis()
        _dao.updateAsync(personParentJoin)
    }

    override suspend fun isMinorApproved(minorPersonUid: Long): Boolean {
        return _dao.isMinorApproved(minorPersonUid)
    }

}
