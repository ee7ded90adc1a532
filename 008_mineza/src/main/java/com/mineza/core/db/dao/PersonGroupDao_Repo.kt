/*
 * Runs each PersonGroup insert inside a repository transaction tagged "PersonGroup" and passes the
 * delegate's id straight back. The suspend insert uses runInTransaction, while the blocking insert
 * uses runInTransactionSync so it can be called outside a coroutine.
 */
package com.mineza.core.db.dao

import com.mineza.database.DatabaseRepository
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.repository.runInTransaction
import com.mineza.database.repository.runInTransactionSync
import com.mineza.lib.db.entities.PersonGroup
import io.ktor.client.HttpClient

class PersonGroupDao_Repo(_db: JdbcDatabase, private val _repo: DatabaseRepository, val _dao: PersonGroupDao, _client: HttpClient, _clientId: kotlin.Long, _endpoint: String) : PersonGroupDao() {

    override suspend fun insertAsync(entity: PersonGroup): kotlin.Long {
        return _repo.runInTransaction("PersonGroup") {
            _dao.insertAsync(entity)
        }
    }

    override  fun insert(entity: PersonGroup): kotlin.Long {
        return _repo.runInTransactionSync("PersonGroup") {
            _dao.insert(entity)
        }
    }
}
