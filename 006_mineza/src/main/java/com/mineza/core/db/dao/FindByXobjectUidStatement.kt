/*
 * Runs a prepared query with one uid parameter and passes its result set to
 * FindByXobjectUidResult, together with the caller's result reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindByXobjectUidStatement(
    private val xObjectUid: Long,
    private val result: Ref.ObjectRef<com.mineza.lib.db.entities.XObjectEntity?>,
) : (java.sql.PreparedStatement) -> Unit {
  override operator fun invoke(_stmt: PreparedStatement) {
      _stmt.setLong(1, xObjectUid)
      _stmt.executeQuery().useResults(FindByXobjectUidResult(result))
  }
}
