/*
 * Copies the first column of the first row, read as a long, into the shared holder. An empty
 * result leaves the holder unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class MostRecentContainerUidResultLambda(
    private val result: Ref.LongRef,
) : (ResultSet) -> Unit {
  override fun invoke(resultSet: ResultSet) {
    if(resultSet.next()) {
      result.element = resultSet.getLong(1)
    }

  }
}
