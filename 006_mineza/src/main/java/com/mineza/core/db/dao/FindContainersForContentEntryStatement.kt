/*
 * Collects every Container row a query returns for one content entry uid, binding the uid as the
 * first parameter and appending one freshly built Container per row to the list held in a
 * Ref.ObjectRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Container
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * The list must already exist; rows are appended, not replaced, so entries already in it stay and
 * calling twice with the same list duplicates rows.
 */
suspend fun `readContainersForContentEntryUid`(_stmt: PreparedStatement,
        contentEntryUid: Long, result: Ref.ObjectRef<MutableList<Container>>) {
    _stmt.setLong(1, contentEntryUid)
    // Zero matching rows leave the list as it was.
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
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
            // getBoolean reads a SQL NULL as false.
            val tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
            val tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
            // A new Container is made per row, so list entries never share one instance.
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
            result.element.add(_entity)
        }
    }

}
