/*
 * Binds sgUid as the first parameter of the uid lookup and runs it, so readScopedGrantByUid can
 * store the first matching row in result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ScopedGrant
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal suspend fun PreparedStatement.findByUidStatement(sgUid: Long,
    result: Ref.ObjectRef<ScopedGrant?>) {
  setLong(1, sgUid)
  executeQueryAsyncKmp().useResults { _result ->
    readScopedGrantByUid(_result, result)
  }
}
