/*
 * Binds the uid to the statement's first parameter, runs the query asynchronously, and passes the
 * results to ClazzDaoJdbcFindByUidAsyncRow together with the caller's result holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Clazz
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ClazzDaoJdbcFindByUidAsyncStatement(
    private val uid: Long,
    private val result: Ref.ObjectRef<Clazz?>
  ) {
  suspend operator fun invoke(stmt: PreparedStatement): Unit {
    stmt.setLong(1, uid)
    stmt.executeQueryAsyncKmp().useResults(ClazzDaoJdbcFindByUidAsyncRow(result))
  }
}
