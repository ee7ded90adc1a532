/*
 * Binds name as the first parameter, runs the query synchronously and lets FindByClazzNameResults
 * append every returned row to result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults

internal class FindByClazzNameStatement(
  private val name: String,
  private val result: kotlin.jvm.internal.Ref.ObjectRef<MutableList<com.mineza.lib.db.entities.Clazz>>,
) : (java.sql.PreparedStatement) -> Unit {
  override fun invoke(stmt: java.sql.PreparedStatement) {
    stmt.setString(1, name)
    val set = stmt.executeQuery()
    set.useResults(FindByClazzNameResults(result))
  }
}
