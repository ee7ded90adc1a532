/*
 * Maps the first row of a query result into a Container and stores it in the shared holder passed
 * in by MostRecentContainerAsyncStatementLambda, so the caller can read it once the query has run.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class MostRecentContainerAsyncResultLambda(
    private val result: Ref.ObjectRef<Container>,
) : (ResultSet) -> Unit {
  override fun invoke(resultSet: ResultSet) {
    // Only the first row is read, and any later rows are ignored. An empty result leaves the
    // holder with whatever value it held before.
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
