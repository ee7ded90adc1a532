/*
 * Binds uid as the first parameter, runs the query synchronously and lets FindByUidResults copy
 * the first matching row into result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults

internal class FindByUidStatement(
  private val uid: Long,
  private val result: kotlin.jvm.internal.Ref.ObjectRef<com.mineza.lib.db.entities.Clazz?>,
) : (java.sql.PreparedStatement) -> Unit {
  override fun invoke(stmt: java.sql.PreparedStatement) {
    stmt.setLong(1, uid)
    val set = stmt.executeQuery()
    set.useResults(FindByUidResults(result))
  }
}
