/*
 * Routes StateEntity inserts through TransactionHelper under the StateEntity table name, with the
 * wrapped _dao doing the write.
 */
package com.mineza.core.db.dao

import com.mineza.door.DatabaseRepository
import com.mineza.door.ext.TransactionHelper
import com.mineza.door.jdbc.DoorDatabase
import com.mineza.serializers.StateEntity
import io.ktor.client.HttpClient

public class StateDao_Repo(
    _db: DoorDatabase,
    private val db: DatabaseRepository,
    public val _dao: StateDao,
    httpClient: HttpClient,
    useClientSyncStatus: Long,
    endpoint: String
) : StateDao() {
    /**
     * Suspending form: _dao.insert runs inside withTableAsync, and the Long that withTableAsync
     * gives back is returned.
     */
    public override suspend fun insert(entity: StateEntity): Long {
        return TransactionHelper.withTableAsync(db, "StateEntity",
                {
            _dao.insert(entity)
        })
    }

    /**
     * Blocking form, with the same table name, via withTable and _dao.insertBlocking.
     */
    @Override
    public override fun insertBlocking(entity: StateEntity): Long {
        return TransactionHelper.withTable(db, "StateEntity",
                {
            _dao.insertBlocking(entity)
        })
    }
}
