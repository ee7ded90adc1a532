/*
 * Holds a content flag, change time and entry uid, then binds them in that order and runs the
 * update synchronously, discarding the row count.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

class UpdateContentEntryContentFlagStatement(private val contentFlag: Int, private val changedTime: Long, private val contentEntryUid: Long) :
        (PreparedStatement) -> Unit {
        override fun invoke(stmt: PreparedStatement) {
                stmt.setInt(1, contentFlag)
                stmt.setLong(2, changedTime)
                stmt.setLong(3, contentEntryUid)
                stmt.executeUpdate()
        }
}
