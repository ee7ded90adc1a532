/*
 * Binds a role change for a person in a class, with the new role first and the old role last, runs
 * it as a suspending update and stores the changed row count in result.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ClazzEnrolmentRoleStatement(
    private val newRole: Int,
    private val updateTime: Long,
    private val personUid: Long,
    private val clazzUid: Long,
    private val oldRole: Int,
    private val result: Ref.IntRef
) {
  suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.setInt(1, newRole)
    _stmt.setLong(2, updateTime)
    _stmt.setLong(3, personUid)
    _stmt.setLong(4, clazzUid)
    _stmt.setInt(5, oldRole)
    val _numUpdates = _stmt.executeUpdateAsyncKmp()
    result.element = _numUpdates
  }
}
