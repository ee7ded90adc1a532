/*
 * Binds uid to the first placeholder, runs the query, and lets FindByUidResultHandler store the
 * first matching Container in result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Container

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public class FindByUidStatement(
  public val uid: Long,
  public val result: Ref.ObjectRef<Container>
) : Function1<PreparedStatement, Unit> {
  public override fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, uid)
    val set = _stmt.executeQuery()
    set.useResults(FindByUidResultHandler(result))
  }
}
