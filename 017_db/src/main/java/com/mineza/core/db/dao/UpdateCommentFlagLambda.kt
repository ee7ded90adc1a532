/*
 * Binds includeDeleted at position 1, then uid and otherUid, into a caller-prepared update and
 * returns the row count from executeUpdate.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdate
import java.sql.PreparedStatement

internal class UpdateCommentFlagLambda(private val includeDeleted: Boolean, private val uid: Long,private val otherUid: Long) : suspend (PreparedStatement) -> Int{
        override suspend operator fun invoke(_stmt: PreparedStatement): Int {
            _stmt.setBoolean(1, includeDeleted)
            _stmt.setLong(2, uid)
            _stmt.setLong(3, otherUid)
            return executeUpdate(_stmt)
        }
    }
