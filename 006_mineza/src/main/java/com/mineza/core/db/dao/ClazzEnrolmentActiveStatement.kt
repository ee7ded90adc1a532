/*
 * Sets the enrolled flag and change time on one enrolment uid through a blocking update, and
 * exposes the row count via result because invoke itself returns Unit.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ClazzEnrolmentActiveStatement(
    private val enrolled: Boolean,
    private val timeChanged: Long,
    private val clazzEnrolmentUid: Long,
    private val result: Ref.IntRef
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    _stmt.setBoolean(1, enrolled)
    _stmt.setLong(2, timeChanged)
    _stmt.setLong(3, clazzEnrolmentUid)
    val _numUpdates = _stmt.executeUpdate()
    result.element = _numUpdates
  }
}
