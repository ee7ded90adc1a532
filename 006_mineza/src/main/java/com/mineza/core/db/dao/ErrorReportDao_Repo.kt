/*
 * Forwards every shown method call unchanged to the wrapped _dao. The database, repository, HTTP
 * client, client id and endpoint are kept as public properties, but none of these methods uses
 * them.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ErrorReport
import io.ktor.client.HttpClient

public class ErrorReportDao_Repo(
        public val _db: DoorDatabase,
        public val _repo: DoorDatabaseRepository,
        public val _dao: ErrorReportDao,
        public val _httpClient: HttpClient,
        public val _clientId: Long,
        public val _endpoint: String
        ) : ErrorReportDao() {


    public override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }


    override suspend fun insertAsync(errorReport: ErrorReport): Long {
        // No uid or timestamp is assigned here, and the id comes from whatever the delegate
        // returns.
        return _dao.insertAsync(errorReport)
    }


    override suspend fun findByUidAsync(errUid: Long): ErrorReport? {
        return _dao.findByUidAsync(errUid)
    }


    override suspend fun findByErrorCode(errCode: Int): List<ErrorReport> {
        return _dao.findByErrorCode(errCode)
    }


}
