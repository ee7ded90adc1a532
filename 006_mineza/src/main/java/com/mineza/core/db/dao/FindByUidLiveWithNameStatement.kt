/*
 * Binds the uid to the query's single placeholder and passes the result set to
 * readScopedGrantWithName, which stores at most one row.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ScopedGrantWithName
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal suspend fun PreparedStatement.findByUidLiveWithNameStatement(sgUid: Long,
    liveResult: Ref.ObjectRef<ScopedGrantWithName?>) {
  setLong(1, sgUid)
  executeQueryAsyncKmp().useResults { _result ->
    readScopedGrantWithName(_result, liveResult)
  }
}
