/*
 * Routes StateContentEntity inserts through TransactionHelper under the StateContentEntity table
 * name, and leaves the write itself to the wrapped _dao.
 */
package com.mineza.core.db.dao

import com.mineza.door.DatabaseRepository
import com.mineza.door.ext.TransactionHelper
import com.mineza.door.jdbc.DoorDatabase
import com.mineza.serializers.StateContentEntity
import io.ktor.client.HttpClient

public class StateContentDao_Repo(
    _db: DoorDatabase,
    private val db: DatabaseRepository,
    public val _dao: StateContentDao,
    httpClient: HttpClient,
    useClientSyncStatus: Long,
    endpoint: String
) : StateContentDao() {
    /**
     * Suspending form: _dao.insert runs as the withTableAsync block, and the Long that
     * withTableAsync gives back is returned unchanged.
     */
    public override suspend fun insert(entity: StateContentEntity): Long {
        return TransactionHelper.withTableAsync(db, "StateContentEntity",
                {
            _dao.insert(entity)
        })
    }

    /**
     * Blocking counterpart of insert, using withTable and _dao.insertBlocking with the same table
     * name.
     */
    @Override
    public override fun insertBlocking(entity: StateContentEntity): Long {
        return TransactionHelper.withTable(db, "StateContentEntity",
                {
            _dao.insertBlocking(entity)
        })
    }
}
