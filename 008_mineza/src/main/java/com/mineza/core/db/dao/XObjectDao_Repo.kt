/*
 * Routes each insert through the repository's handleInsertAsync or handleInsertBlocking, tagged
 * with the table name XObjectEntity. The wrapped DAO does the actual write inside the supplied
 * lambda.
 */
package com.mineza.core.db.dao

import com.mineza.door.DatabaseRepository
import com.mineza.door.database.JdbcDatabase
import com.mineza.door.repository.handleInsertAsync
import com.mineza.door.repository.handleInsertBlocking
import com.mineza.lib.db.entities.XObjectEntity
import io.ktor.client.HttpClient

class XObjectDao_Repo(_db: JdbcDatabase, private val _repo: DatabaseRepository, val _dao: XObjectDao, _client: HttpClient, _endpoint: Long, _attachmentsDir: String): XObjectDao() {
  override suspend fun insertAsync(x: XObjectEntity): Long = _repo.handleInsertAsync("XObjectEntity") { _dao.insertAsync(x) }

  override fun insert(x: XObjectEntity): Long = _repo.handleInsertBlocking("XObjectEntity") { _dao.insert(x) }
}
