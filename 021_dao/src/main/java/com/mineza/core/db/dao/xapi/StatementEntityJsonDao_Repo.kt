/*
 * Repository wrapper for StatementEntityJsonDao whose only operation passes inserts to doorWrapper
 * under the StatementEntityJson table name, using an InsertStatementEntityJsonsCoroutine holding
 * this repository and the list.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.DoorDatabase
import com.mineza.door.db.DatabaseHandle
import com.mineza.door.repo.doorWrapper
import com.mineza.lib.db.entities.xapi.StatementEntityJson
import io.ktor.client.HttpClient

/**
 * Only database and delegate are kept as properties.
 */
class StatementEntityJsonDao_Repo internal constructor(handle: DatabaseHandle, private val database:DoorDatabase, val delegate:StatementEntityJsonDao, httpClient: HttpClient,
                                                       clientId: Long, dbPath: String) :
        StatementEntityJsonDao() {

    override suspend fun insertStatementEntityJsons(statements: List<StatementEntityJson>) {
        doorWrapper(database, "StatementEntityJson", InsertStatementEntityJsonsCoroutine(this, statements, null))
    }

}
