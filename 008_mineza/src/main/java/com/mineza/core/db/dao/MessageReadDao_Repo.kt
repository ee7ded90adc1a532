/*
 * Wraps a local MessageReadDao so that each insert, suspending or blocking, runs inside the
 * repository's change monitor for the MessageRead table and returns the local DAO's id unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DatabaseRepository
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.door.repository.withRepoChangeMonitor
import com.mineza.door.repository.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.MessageRead
import io.ktor.client.HttpClient

class MessageReadDao_Repo(
    db: JdbcDatabase,
    private val repository: DatabaseRepository,
    val localDao: MessageReadDao,
    httpClient: HttpClient,
    clientId: Long,
    endpoint: String
) : MessageReadDao() {

  override suspend fun insert(entity: MessageRead): Long {
    return repository.withRepoChangeMonitorAsync("MessageRead") {
      localDao.insert(entity)
    }
  }

  /**
   * Blocking counterpart of insert, pairing the non-suspending monitor with the local
   * insertBlocking.
   */
  override fun insertBlocking(entity: MessageRead): Long {
    return repository.withRepoChangeMonitor("MessageRead") {
      localDao.insertBlocking(entity)
    }
  }

}
