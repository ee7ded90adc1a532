/*
 * Exposes ScopedGrantDao through a repository layer that wraps a local DAO; insert runs the local
 * insert inside runRepoBlock, tagged with the table name "ScopedGrant", and returns its result.
 */
package com.mineza.core.db.dao

import com.mineza.door.AppRepository
import com.mineza.door.db.AppDatabase
import com.mineza.door.repo.runRepoBlock
import com.mineza.lib.db.entities.ScopedGrant
import io.ktor.client.HttpClient

@Suppress("LocalVariableName", "NAME_SHADOWING", "UNCHECKED_CAST", "REDUNDANT_PROJECTION_OF_RECEIVER")
class ScopedGrantDao_Repo(
    db: AppDatabase,
    private val _db: AppRepository,
    private val _dao: ScopedGrantDao,
    client: HttpClient,
    clientId: Long,
    endpoint: String
) : ScopedGrantDao() {

    /**
     * Gives callers the wrapped DAO directly, so calls on it skip runRepoBlock.
     */
    fun getLocalDao(): ScopedGrantDao = _dao


    suspend override fun insert(entity: ScopedGrant): Long {
        return runRepoBlock(_db, "ScopedGrant") {
            _dao.insert(entity)
        }
    }


}
