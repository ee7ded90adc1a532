/*
 * Builds a Container from the first row of the query run by
 * MostRecentDownloadedContainerAsyncStatementLambda. It writes that Container into the holder
 * shared with that lambda's caller. Each column is read by label, so the query must select all of
 * them.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class MostRecentDownloadedContainerResultLambda(
    private val result: Ref.ObjectRef<Container>,
) : (ResultSet) -> Unit {
  override fun invoke(resultSet: ResultSet) {
    // If there is no row, the holder keeps the value it had before.
    if(resultSet.next()) {
      result.element = Container().apply {
        containerUid = resultSet.getLong("containerUid")
        cntLocalCsn = resultSet.getLong("cntLocalCsn")
        cntMasterCsn = resultSet.getLong("cntMasterCsn")
        cntLastModBy = resultSet.getInt("cntLastModBy")
        cntLct = resultSet.getLong("cntLct")
        fileSize = resultSet.getLong("fileSize")
        containerContentEntryUid = resultSet.getLong("containerContentEntryUid")
        cntLastModified = resultSet.getLong("cntLastModified")
        mimeType = resultSet.getString("mimeType")
        remarks = resultSet.getString("remarks")
        mobileOptimized = resultSet.getBoolean("mobileOptimized")
        cntNumEntries = resultSet.getInt("cntNumEntries")
      }
    }

  }
}
