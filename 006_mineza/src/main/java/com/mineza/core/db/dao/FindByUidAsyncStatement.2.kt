/*
 * Looks up one Container by uid: it binds the uid as the statement's first parameter, runs the
 * query and copies the first returned row into a new Container, handing it back through a
 * Ref.ObjectRef instead of a return value.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Container
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * With no matching row, result.element is left untouched, so a caller that sets it to null
 * beforehand reads null for a miss.
 */
suspend fun `readContainerByUid`(_stmt: PreparedStatement, containerUid: Long, result: Ref.ObjectRef<Container?>) {
    _stmt.setLong(1, containerUid)
    // Only the first row is mapped; any later rows are ignored.
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
            // Columns are read by label, so the SQL must return these exact names; by JDBC rules a
            // SQL NULL reads as 0 from getLong or getInt.
            val tmpContainerUid = _resultSet.getLong("containerUid")
            val tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
            val tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
            val tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
            val tmpCntLct = _resultSet.getLong("cntLct")
            val tmpFileSize = _resultSet.getLong("fileSize")
            val tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
            val tmpCntLastModified = _resultSet.getLong("cntLastModified")
            val tmpMimeType = _resultSet.getString("mimeType")
            val tmpRemarks = _resultSet.getString("remarks")
            val tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
            val tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
            val _entity = Container()
            _entity.containerUid = tmpContainerUid
            _entity.cntLocalCsn = tmpCntLocalCsn
            _entity.cntMasterCsn = tmpCntMasterCsn
            _entity.cntLastModBy = tmpCntLastModBy
            _entity.cntLct = tmpCntLct
            _entity.fileSize = tmpFileSize
            _entity.containerContentEntryUid = tmpContainerContentEntryUid
            _entity.cntLastModified = tmpCntLastModified
            _entity.mimeType = tmpMimeType
            _entity.remarks = tmpRemarks
            _entity.mobileOptimized = tmpMobileOptimized
            _entity.cntNumEntries = tmpCntNumEntries
            result.element = _entity
        }
    }
}
