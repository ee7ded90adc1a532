/*
 * Resets the first URLBuilder to the repository endpoint, then appends dbPath and a DAO-scoped
 * route that ends in "_replace" plus the entity name.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabaseSyncRepository
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class UmAppDatabase_Repo_syncCustomField_syncEntity1(private val repository: DoorDatabaseSyncRepository, private val daoName: String, private val entityName: String, private val localUnsentEntities: List<*>) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        // If the path were appended first, this takeFrom would overwrite it.
        url.takeFrom(repository.endpoint)
        // The path grows by dbPath, "/", daoName, then "/_replace" with entityName joined directly
        // after it.
        url.encodedPath += repository.dbPath + "/$daoName/_replace$entityName"
    }
}
