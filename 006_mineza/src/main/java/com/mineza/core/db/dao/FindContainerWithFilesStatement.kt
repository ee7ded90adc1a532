/*
 * Loads one Container for a content entry uid, which is bound as the statement's first parameter;
 * the row found is mapped field by field into a new Container and passed back through a
 * Ref.ObjectRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Container
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun `readContainerWithFilesByContentEntryUid`(_stmt: PreparedStatement,
        contentEntryUid: Long, result: Ref.ObjectRef<Container?>) {
    // Index 1 means the caller's SQL must put the content entry placeholder first.
    _stmt.setLong(1, contentEntryUid)
    // If several containers match, only the row the query returns first is kept, so any choice
    // among them must come from the SQL's ordering; with no match, result.element stays as the
    // caller left it.
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
            val tmpContainerUid = _resultSet.getLong("containerUid")
            val tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
            val tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
            val tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
            val tmpCntLct = _resultSet.getLong("cntLct")
            val tmpFileSize = _resultSet.getLong("fileSize")
            val tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
            val tmpCntLastModified = _resultSet.getLong("cntLastModified")
            // getString yields null for a SQL NULL, unlike the primitive getters above, which
            // yield 0.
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
