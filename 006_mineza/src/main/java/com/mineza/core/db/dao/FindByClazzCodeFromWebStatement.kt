/*
 * Binds code as the first parameter, runs the query through the suspending executeQueryAsyncKmp
 * and passes the rows to FindByClazzCodeFromWebResults, which fills result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

public suspend fun findByClazzCodeFromWebStatement(
  stmt: java.sql.PreparedStatement,
  code: String?,
  result: kotlin.jvm.internal.Ref.ObjectRef<com.mineza.lib.db.entities.Clazz?>,
) {
  stmt.setString(1, code)
  val rs = stmt.executeQueryAsyncKmp()
  rs.useResults(FindByClazzCodeFromWebResults(result))
}
