/*
 * Wraps a GroupMemberActorJoinDao and forwards every call to it. Both list writes first set
 * gmajLastMod on each entity to the current system time, which changes the caller's objects, then
 * pass the list to _dao.
 */
package com.mineza.core.db.dao.xapi

import androidx.room.RoomDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.xapi.GroupMemberActorJoin

class GroupMemberActorJoinDao_DoorWrapper(
    private val _db: RoomDatabase,
    private val _dao: GroupMemberActorJoinDao
) : GroupMemberActorJoinDao() {

    override suspend fun insertOrIgnoreListAsync(entities: List<GroupMemberActorJoin>) {
        // The clock is read once per entity, so stamps in one list can differ by a few
        // milliseconds. An empty list stamps nothing but is still passed on.
        entities.forEach {
            it.gmajLastMod = systemTimeInMillis()
        }

        _dao.insertOrIgnoreListAsync(entities)
    }

    override suspend fun upsertListAsync(entities: List<GroupMemberActorJoin>) {
        entities.forEach {
            it.gmajLastMod = systemTimeInMillis()
        }

        _dao.upsertListAsync(entities)
    }

    override suspend fun updateLastModifiedTimeIfNeededAsync(
        gmajGroupActorUid: Long,
        gmajMemberActorUid: Long,
        lastModTime: Long
    ) {
        // Nothing is stamped here, and the caller's lastModTime is forwarded as given.
        _dao.updateLastModifiedTimeIfNeededAsync(
            gmajGroupActorUid = gmajGroupActorUid,
            gmajMemberActorUid = gmajMemberActorUid,
            lastModTime = lastModTime,
        )
    }

}
