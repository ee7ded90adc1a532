/*
 * Binds containerUid to the first placeholder, then runs the statement with executeUpdate,
 * ignoring the count.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

public class ContainerDeleteByUidStatement(
  public val containerUid: Long
) : Function1<PreparedStatement, Unit> {
  public override fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, containerUid)
    _stmt.executeUpdate()
  }
}
