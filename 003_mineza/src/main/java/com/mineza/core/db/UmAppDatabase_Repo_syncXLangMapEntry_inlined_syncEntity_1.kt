/*
 * Points a URLBuilder at the repository endpoint, then extends its path with a per-DAO, per-entity
 * _replace segment.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabaseSyncRepository
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import kotlin.jvm.functions.Function2

class UmAppDatabase_Repo_syncXLangMapEntry_inlined_syncEntity_1(private val repository: DoorDatabaseSyncRepository, private val daoName: String, private val entityName: String, private val localUnsentEntities: List<*>)
 : Function2<URLBuilder, URLBuilder, Unit> {

  /**
   * Called with extension receiver URLBuilder, and tmpConfig URLBuilder
   */
  override fun invoke(urlBuilder: URLBuilder, tmpConfig: URLBuilder) {
                   // This runs first, so the next line extends the endpoint's own path rather than
                   // whatever path the builder held before.
                   urlBuilder.takeFrom(repository.endpoint)
      // With encodedPath /api, dbPath /db, daoName Dao and entityName Entity, the result is
      // /api/db/Dao/_replaceEntity.
      urlBuilder.encodedPath = "${urlBuilder.encodedPath}${repository.dbPath}/${daoName}" + "/_replace${entityName}"
  }
}
