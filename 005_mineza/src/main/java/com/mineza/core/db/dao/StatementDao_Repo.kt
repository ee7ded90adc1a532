/*
 * Sends StatementEntity inserts through TransactionHelper under the StatementEntity table name,
 * leaving the write to the wrapped _dao.
 */
package com.mineza.core.db.dao

import com.mineza.door.DatabaseRepository
import com.mineza.door.ext.TransactionHelper
import com.mineza.door.jdbc.DoorDatabase
import com.mineza.serializers.StatementEntity
import io.ktor.client.HttpClient

public class StatementDao_Repo(
    _db: DoorDatabase,
    private val db: DatabaseRepository,
    public val _dao: StatementDao,
    httpClient: HttpClient,
    useClientSyncStatus: Long,
    endpoint: String
) : StatementDao() {
    /**
     * Suspending form: _dao.insert runs as the withTableAsync block, and the Long that
     * withTableAsync gives back is returned.
     */
    public override suspend fun insert(entity: StatementEntity): Long {
        return TransactionHelper.withTableAsync(db, "StatementEntity",
                {
            _dao.insert(entity)
        })
    }

    /**
     * Blocking form with withTable and _dao.insertBlocking.
     */
    @Override
    public override fun insertBlocking(entity: StatementEntity): Long {
        return TransactionHelper.withTable(db, "StatementEntity",
                {
            _dao.insertBlocking(entity)
        })
    }
}
