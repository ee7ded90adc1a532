/*
 * Turns the first row returned by the blocking query in MostRecentContainerStatementLambda into a
 * Container. It writes that Container into the holder the lambda shares with its caller.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class MostRecentContainerResultLambda(
    private val result: Ref.ObjectRef<Container>,
) : (ResultSet) -> Unit {
  override fun invoke(resultSet: ResultSet) {
    // Later rows are ignored. An empty result leaves the holder untouched, so the caller sees its
    // earlier value.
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
