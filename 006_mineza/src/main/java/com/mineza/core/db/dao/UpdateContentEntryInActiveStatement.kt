/*
 * Holds an inactive flag, change time and entry uid, then binds them in that order and runs the
 * update synchronously, discarding the row count.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

class UpdateContentEntryInActiveStatement(private val ceInactive: Boolean, private val changedTime: Long, private val contentEntryUid: Long) :
        (PreparedStatement) -> Unit {
        override fun invoke(stmt: PreparedStatement) {
                stmt.setBoolean(1, ceInactive)
                stmt.setLong(2, changedTime)
                stmt.setLong(3, contentEntryUid)
                stmt.executeUpdate()
        }
}
