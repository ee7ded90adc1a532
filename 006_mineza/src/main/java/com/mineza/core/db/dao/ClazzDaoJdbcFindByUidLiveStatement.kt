/*
 * Binds the uid to the statement's first parameter, runs the query asynchronously and lets
 * ClazzDaoJdbcFindByUidLiveRow copy the first returned row, if any, into liveResult.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Clazz
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ClazzDaoJdbcFindByUidLiveStatement(
    private val uid: Long,
    private val liveResult: Ref.ObjectRef<Clazz?>
  ) {
  suspend operator fun invoke(stmt: PreparedStatement): Unit {
    stmt.setLong(1, uid)
    stmt.executeQueryAsyncKmp().useResults(ClazzDaoJdbcFindByUidLiveRow(liveResult))
  }
}
