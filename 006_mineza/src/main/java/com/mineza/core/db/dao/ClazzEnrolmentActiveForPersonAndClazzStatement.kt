/*
 * Binds the active flag, change time, person, class and role to the five update parameters in that
 * order, runs the update as a suspending call and leaves the changed row count in result.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ClazzEnrolmentActiveForPersonAndClazzStatement(
    private val active: Boolean,
    private val changeTime: Long,
    private val personUid: Long,
    private val clazzUid: Long,
    private val roleId: Int,
    private val result: Ref.IntRef
) {
  suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.setBoolean(1, active)
    _stmt.setLong(2, changeTime)
    _stmt.setLong(3, personUid)
    _stmt.setLong(4, clazzUid)
    _stmt.setInt(5, roleId)
    val _numUpdates = _stmt.executeUpdateAsyncKmp()
    // Callers read the count from result.element once invoke returns.
    result.element = _numUpdates
  }
}
