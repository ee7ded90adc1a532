/*
 * Binds containerUid to the first placeholder, runs the query, and passes the rows to
 * FindAllWithIdResultHandler, which appends them to the caller's list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Container

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public class FindAllWithIdStatement(
  public val containerUid: Long,
  public val result: Ref.ObjectRef<List<Container>>
) : Function1<PreparedStatement, Unit> {
  public override fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, containerUid)
    val set = _stmt.executeQuery()
    set.useResults(FindAllWithIdResultHandler(result))
  }
}
