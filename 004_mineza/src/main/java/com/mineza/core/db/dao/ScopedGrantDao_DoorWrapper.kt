/*
 * Gives ScopedGrant inserts their primary keys and last-change times before passing them to the
 * wrapped dao. Both methods read the key manager from the root database and set only missing keys,
 * so callers may insert entities that have no keys yet.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ScopedGrant

class ScopedGrantDao_DoorWrapper(
        private val _db: RoomDatabase,
        private val _dao: ScopedGrantDao
) : ScopedGrantDao() {

    override suspend fun insertAsync(scopedGrant: ScopedGrant): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        // A zero sgUid means no key is set yet, so a new one is drawn; any nonzero key the caller
        // set is kept.
        if (scopedGrant.sgUid == 0L) {
            scopedGrant.sgUid = _pkManager.nextIdAsync(48)
        }
        // Set on every insert, so any sgLct the caller supplied is always replaced.
        scopedGrant.sgLct = systemTimeInMillis()
        _dao.insertAsync(scopedGrant)
        // Returns the key now on the entity, not the wrapped dao's result.
        return scopedGrant.sgUid
    }

    override suspend fun insertListAsync(scopedGrantList: List<ScopedGrant>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        scopedGrantList.forEach {
            if (it.sgUid == 0L) {
                val _newPk = _pkManager.nextIdAsync(48)
                it.sgUid = _newPk
                _generatedPks += _newPk
            }
            it.sgLct = systemTimeInMillis()
        }
        _dao.insertListAsync(scopedGrantList)
    }
}
