package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Container

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public class FindAllPublikContainersStatement(
  public val result: Ref.ObjectRef<List<Container>>
) : Function1<PreparedStatement, Unit> {
  public override fun invoke(_stmt: PreparedStatement) {
    // This query takes no parameters. The rows are handed to FindAllPublikContainersResultHandler,
    // which fills result.
    val set = _stmt.executeQuery()
    set.useResults(FindAllPublikContainersResultHandler(result))
  }
}
