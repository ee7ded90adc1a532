/*
 * Fills a caller-prepared count statement with uid, otherUid and includeDeleted, runs it as a
 * query and returns the single Int read by ReadIntLambda.
 */
package com.mineza.core.db.dao

import com.door.common.ext.useResults
import com.mineza.door.jdbc.ext.executeQuery
import java.sql.PreparedStatement

internal class CountCommentsLambda(private val uid: Long,private val otherUid: Long, private val includeDeleted: Boolean) : suspend (PreparedStatement) -> Int {
        override suspend operator fun invoke(_stmt: PreparedStatement): Int {
            // Parameters 1 to 11 interleave uid and otherUid in the exact order the SQL
            // placeholders expect, so moving any binding changes which placeholder it fills.
            _stmt.setLong(1, uid)
            _stmt.setLong(2, otherUid)
            _stmt.setLong(3, uid)
            _stmt.setLong(4, uid)
            _stmt.setLong(5, otherUid)
            _stmt.setLong(6, uid)
            _stmt.setLong(7, otherUid)
            _stmt.setLong(8, uid)
            _stmt.setLong(9, uid)
            _stmt.setLong(10, otherUid)
            _stmt.setLong(11, uid)
            _stmt.setBoolean(12, includeDeleted)
            // A result with no rows yields 0 through ReadIntLambda's default.
            return executeQuery(_stmt).useResults(ReadIntLambda)
        }
    }
