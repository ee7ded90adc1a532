/*
 * Wraps an ErrorReportDao so that inserts receive a primary key and a last-change time before
 * delegating. Reads and replicateOnChange pass straight through to the wrapped DAO. Keys come from
 * the root database's primary key manager.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.getRootDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ErrorReport

class ErrorReportDao_ReplicateWrapper(
    private val _db: RoomDatabase,
    private val _dao: ErrorReportDao) : ErrorReportDao() {
  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override suspend fun insertAsync(errorReport: ErrorReport): Long {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    // Only a zero uid is replaced, so a caller-supplied key is kept; the new id is written back
    // into the entity.
    if(errorReport.errUid == 0L) {
      errorReport.errUid = _pkManager.nextIdAsync(419)
    }
    // Overwrites any caller value on every insert.
    errorReport.errLct = systemTimeInMillis()
    _dao.insertAsync(errorReport)
    // Returns the entity's uid, not the wrapped DAO's result.
    return errorReport.errUid
  }

  override suspend fun findByUidAsync(errUid: Long): ErrorReport? = _dao.findByUidAsync(errUid)

  override suspend fun findByErrorCode(errCode: Int): List<ErrorReport> =
      _dao.findByErrorCode(errCode)

}
