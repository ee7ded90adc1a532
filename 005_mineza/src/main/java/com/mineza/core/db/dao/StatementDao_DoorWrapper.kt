/*
 * Assigns a primary key and last-change time to a StatementEntity before the wrapped StatementDao
 * stores it. It returns the entity's statementUid instead of the delegate's result.
 */
package com.mineza.core.db.dao

import com.door.runtime.db.DatabaseResolver
import com.mineza.door.jdbc.DoorDatabase
import com.mineza.door.util.PrimaryKeyManagers
import com.mineza.serializers.StatementEntity

public class StatementDao_DoorWrapper(
    private val _db: DoorDatabase,
    private val _dao: StatementDao
) : StatementDao() {
    @Override
    public override suspend fun insert(entity: StatementEntity): Long {
        val _generator = PrimaryKeyManagers.of(DatabaseResolver.resolve(_db))
        // Only a statementUid of 0 gets a generated id, and any other value stays. statementLct is
        // replaced with the current time on every call.
        if((entity.statementUid == 0L))
            entity.statementUid = _generator.nextIdAsync(60)
        entity.statementLct = System.currentTimeMillis()
        _dao.insert(entity)
        return entity.statementUid
    }

    @Override
    public override fun insertBlocking(entity: StatementEntity): Long {
        val _generator = PrimaryKeyManagers.of(DatabaseResolver.resolve(_db))
        // Blocking counterpart, drawing the id from nextId instead of nextIdAsync.
        if((entity.statementUid == 0L))
            entity.statementUid = _generator.nextId(60)
        entity.statementLct = System.currentTimeMillis()
        _dao.insertBlocking(entity)
        return entity.statementUid
    }
}
