/*
 * Wraps another ErrorReportDao so that each insert gets a primary key and a last-changed time
 * before being delegated. Lookups and replicateOnChange pass straight through. The caller's
 * ErrorReport object is changed in place.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ErrorReport

public class ErrorReportDao_ReplicateWrapper(
        private val _db: DoorDatabase,
        private val _dao: ErrorReportDao
        ) : ErrorReportDao() {


    public override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }


    override suspend fun insertAsync(errorReport: ErrorReport): Long {
        val pkManager = _db.getRootDatabase().doorPrimaryKeyManager
        // A uid of 0 means none has been assigned yet, and any nonzero uid is kept as given.
        if(errorReport.errUid == 0L) {
            errorReport.errUid = pkManager.nextIdAsync(419)
        }
        // Set on every insert, even when the caller supplied its own uid.
        errorReport.errLct = systemTimeInMillis()
        _dao.insertAsync(errorReport)
        // Returns the uid held on the entity, not the delegate's return value.
        return errorReport.errUid
    }


    override suspend fun findByUidAsync(errUid: Long): ErrorReport? {
        return _dao.findByUidAsync(errUid)
    }


    override suspend fun findByErrorCode(errCode: Int): List<ErrorReport> {
        return _dao.findByErrorCode(errCode)
    }


}
