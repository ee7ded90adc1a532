/*
 * Routes PersonGroupMember inserts through repository transactions tagged "PersonGroupMember" and
 * returns the delegate's id. findByGroupAndPerson goes straight to the delegate with no
 * transaction around it.
 */
package com.mineza.core.db.dao

import com.mineza.database.DatabaseRepository
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.repository.runInTransaction
import com.mineza.database.repository.runInTransactionSync
import com.mineza.lib.db.entities.PersonGroupMember
import io.ktor.client.HttpClient

class PersonGroupMemberDao_Repo(_db: JdbcDatabase, private val _repo: DatabaseRepository, val _dao: PersonGroupMemberDao, _client: HttpClient, _clientId: kotlin.Long, _endpoint: String) : PersonGroupMemberDao() {

    override suspend fun findByGroupAndPerson(groupUid: kotlin.Long, personUid: kotlin.Long): kotlin.collections.List<PersonGroupMember> {
        return _dao.findByGroupAndPerson(groupUid, personUid)
    }

    override suspend fun insertAsync(entity: PersonGroupMember): kotlin.Long {
        // The suspend path uses runInTransaction, and the blocking path below uses
        // runInTransactionSync so that insert can run outside a coroutine.
        return _repo.runInTransaction("PersonGroupMember") {
            _dao.insertAsync(entity)
        }
    }

    override  fun insert(entity: PersonGroupMember): kotlin.Long {
        return _repo.runInTransactionSync("PersonGroupMember") {
            _dao.insert(entity)
        }
    }
}
