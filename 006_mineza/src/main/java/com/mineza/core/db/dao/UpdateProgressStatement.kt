/*
 * Binds progress, update time and uid, in that order, then runs the update and ignores the row
 * count.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

public fun `updateProgressStatement`(progress: Int, updateTime: Long,
    uid: Long, `_stmt`: PreparedStatement) {
    `_stmt`.setInt(1, progress)
    `_stmt`.setLong(2, updateTime)
    `_stmt`.setLong(3, uid)
    `_stmt`.executeUpdate()
}
