/*
 * Fills in the primary key and last-change time on a StateEntity before the wrapped StateDao
 * stores it. The caller gets back the entity's stateUid, not the delegate's result.
 */
package com.mineza.core.db.dao

import com.door.runtime.db.DatabaseResolver
import com.mineza.door.jdbc.DoorDatabase
import com.mineza.door.util.PrimaryKeyManagers
import com.mineza.serializers.StateEntity

public class StateDao_DoorWrapper(
    private val _db: DoorDatabase,
    private val _dao: StateDao
) : StateDao() {
    @Override
    public override suspend fun insert(entity: StateEntity): Long {
        val _generator = PrimaryKeyManagers.of(DatabaseResolver.resolve(_db))
        // A uid is generated only when stateUid is 0, so a caller-supplied 42 is kept and returned
        // as 42. stateLct is overwritten with the current time on every insert, and the passed
        // entity itself is changed.
        if((entity.stateUid == 0L))
            entity.stateUid = _generator.nextIdAsync(70)
        entity.stateLct = System.currentTimeMillis()
        _dao.insert(entity)
        return entity.stateUid
    }

    @Override
    public override fun insertBlocking(entity: StateEntity): Long {
        val _generator = PrimaryKeyManagers.of(DatabaseResolver.resolve(_db))
        // Same steps as insert, but with the blocking nextId call.
        if((entity.stateUid == 0L))
            entity.stateUid = _generator.nextId(70)
        entity.stateLct = System.currentTimeMillis()
        _dao.insertBlocking(entity)
        return entity.stateUid
    }
}
