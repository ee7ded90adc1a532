/*
 * Builds a replace-request URL: the builder first takes the repository endpoint, and then the
 * database, DAO and entity segments are appended.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabaseSyncRepository

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class UmAppDatabase_Repo_syncSchoolMember_syncEntity_1(
    private val repository: DoorDatabaseSyncRepository,
    private val daoName: String,
    private val entityName: String,
    private val localUnsentEntities: List<Any>
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(repository.endpoint)
        // Appending only works after takeFrom has set the path; with dbPath "db", daoName "D" and
        // entityName "E" it adds "db/D/_replaceE".
        url.encodedPath += repository.dbPath + "/$daoName/_replace${entityName}"
    }
}
