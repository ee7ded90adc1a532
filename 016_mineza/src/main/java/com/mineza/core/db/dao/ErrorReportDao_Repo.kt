/*
 * Implements ErrorReportDao by delegation: each of the four overridden suspend calls passes its
 * argument unchanged to the wrapped _dao and returns that result, so nulls, empty lists and
 * exceptions all come from the delegate.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ErrorReport

import io.ktor.client.HttpClient

class ErrorReportDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ErrorReportDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): ErrorReportDao() {
  public override suspend fun replicateOnChange() = _dao.replicateOnChange()

  public override suspend fun insertAsync(errorReport: ErrorReport): Long =
      _dao.insertAsync(errorReport)

  public override suspend fun findByUidAsync(errUid: Long): ErrorReport? =
      _dao.findByUidAsync(errUid)

  public override suspend fun findByErrorCode(errCode: Int): List<ErrorReport> =
      _dao.findByErrorCode(errCode)

}
