/*
 * Forwards ErrorReport inserts and lookups to the wrapped dao. Only the insert runs inside the
 * repository's change monitor for the "ErrorReport" table, while both find methods call the dao
 * directly and return its results unchanged.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.ErrorReport

import io.ktor.client.HttpClient

class ErrorReportDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ErrorReportDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint:kotlin.String
): ErrorReportDao()  {

    override suspend fun insertAsync(errorReport: ErrorReport): Long {
        // The dao insert's Long is the block's value, so it is returned as this method's result.
        return _repo.withRepoChangeMonitorAsync("ErrorReport")  {
            _dao.insertAsync(errorReport)
        }
        
    }

    override suspend fun findByUidAsync(errUid: Long): ErrorReport? {
        
        return _dao.findByUidAsync(errUid)
        
    }

    override suspend fun findByErrorCode(errCode: Int): List<ErrorReport> {
        
        return _dao.findByErrorCode(errCode)
        
    }

}
