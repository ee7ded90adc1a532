/*
 * Suspending statement with one parameter: it binds the account person uid at index 1, runs the
 * query asynchronously, and lets PersonIsAdminResultReader put the boolean answer into the
 * caller's ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("LocalVariableName", "ArrayInDataClass", "RedundantVisibilityModifier", "unused", "UNUSED_PARAMETER")
public class PersonIsAdminStatement(
  private val accountPersonUid: Long,
  private val result: Ref.BooleanRef,
) : suspend (PreparedStatement) -> Unit {
  override suspend fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, accountPersonUid)
    val _result = _stmt.executeQueryAsyncKmp()
    _result.useResults(PersonIsAdminResultReader(result))
  }
}
