/*
 * Points a Ktor URLBuilder at the repository endpoint, then appends a replace path for one entity
 * under its DAO.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabaseSyncRepository
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import kotlin.jvm.internal.Lambda

class UmAppDatabase_Repo__syncComments__inlined__syncEntity__1(
    private val repository: DoorDatabaseSyncRepository,
    private val daoName: String,
    private val entityName: String,
    private val localUnsentEntities: List<*>
) : Lambda<Unit>(2), (URLBuilder, URLBuilder) -> Unit {
  /**
   * takeFrom first resets url to the endpoint. With dbPath "db", dao "D" and entity "E", the path
   * gains "db/D/_replaceE".
   */
  public override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(repository.endpoint)
        url.encodedPath += repository.dbPath + "/" + daoName + "/_replace" + entityName
    }
}
