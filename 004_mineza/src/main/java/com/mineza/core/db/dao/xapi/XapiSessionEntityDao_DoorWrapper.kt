/*
 * Fills in the key and timestamp on inserted sessions before delegating to the wrapped
 * XapiSessionEntityDao; the lookup and update methods forward their arguments unchanged.
 */
package com.mineza.core.db.dao.xapi

import androidx.room.RoomDatabase

import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.xapi.XapiSessionEntity

class XapiSessionEntityDao_DoorWrapper(private val _db: RoomDatabase, private val _dao: XapiSessionEntityDao): XapiSessionEntityDao() {

    
    override suspend fun insertAsync(xapiSessionEntity: XapiSessionEntity) {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        // A uid of 0 counts as unset, so only then is a new key drawn; a caller-supplied uid is
        // kept.
        if(xapiSessionEntity.xseUid == 0L){
            val _newPk = _pkManager.nextIdAsync(400122)
            xapiSessionEntity.xseUid = _newPk
        }
        
        // Overwrites any existing last-modified value; both edits mutate the caller's object, so
        // it sees the new uid and time after the call.
        xapiSessionEntity.xseLastMod = systemTimeInMillis()
        _dao.insertAsync(xapiSessionEntity)
    }

    override suspend fun findByUidAsync(uid: Long) = _dao.findByUidAsync(uid)

    override suspend fun updateLatestAsComplete(completed: Boolean, time: Long, xseUid: Long) = _dao.updateLatestAsComplete(completed, time, xseUid)

    override suspend fun findMostRecentSessionByActorAndActivity(accountPersonUid: Long, actorUid: Long, xseRootActivityUid: Long, contentEntryVersionUid: Long, clazzUid: Long) = _dao.findMostRecentSessionByActorAndActivity(accountPersonUid, actorUid, xseRootActivityUid, contentEntryVersionUid, clazzUid)

}
