/*
 * Binds the token and person uid as parameters 1 and 2, runs the query, and hands the rows to
 * IsValidTokenResultReader, which writes the answer into the caller's BooleanRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("LocalVariableName", "ArrayInDataClass", "RedundantVisibilityModifier", "unused", "UNUSED_PARAMETER")
public class IsValidTokenStatement(
  private val token: String,
  private val personUid: Long,
  private val result: Ref.BooleanRef,
) : (PreparedStatement) -> Unit {
  override fun invoke(stmt: PreparedStatement) {
    stmt.setString(1, token)
    stmt.setLong(2, personUid)
    val _result = stmt.executeQuery()
    _result.useResults(IsValidTokenResultReader(result))
  }
}
