/*
 * Repository wrapper for VerbDao: insertVerbs writes nothing directly but passes the list to
 * doorWrapper under the VerbEntity table name, through an InsertVerbsCoroutine holding this
 * repository.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.DoorDatabase
import com.mineza.door.db.DatabaseHandle
import com.mineza.door.repo.doorWrapper
import com.mineza.lib.db.entities.xapi.Verb
import io.ktor.client.HttpClient

class VerbDao_Repo internal constructor(handle: DatabaseHandle, private val database: DoorDatabase, val delegate:VerbDao, httpClient: HttpClient,
                                        clientId: Long, dbPath: String) :
        VerbDao() {

    override suspend fun insertVerbs(verbs: List<Verb>) {
        doorWrapper(database, "VerbEntity", InsertVerbsCoroutine(this, verbs, null))
    }

}
