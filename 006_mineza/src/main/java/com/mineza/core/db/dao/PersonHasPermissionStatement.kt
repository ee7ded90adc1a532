/*
 * Suspending statement that binds the person uid, permission and account person uid to parameters
 * 1 to 3 in that order, runs the query asynchronously, and passes the rows to
 * PersonHasPermissionResultReader to set the caller's BooleanRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("LocalVariableName", "ArrayInDataClass", "RedundantVisibilityModifier", "unused", "UNUSED_PARAMETER")
public class PersonHasPermissionStatement(
  private val personUid: Long,
  private val permission: Long,
  private val accountPersonUid: Long,
  private val result: Ref.BooleanRef,
) : suspend (PreparedStatement) -> Unit {
  override suspend fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, personUid)
    _stmt.setLong(2, permission)
    _stmt.setLong(3, accountPersonUid)
    val _result = _stmt.executeQueryAsyncKmp()
    _result.useResults(PersonHasPermissionResultReader(result))
  }
}
