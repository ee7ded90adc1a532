/*
 * Binds the same twelve values as CountCommentsLambda plus offset and limit, runs the query and
 * maps each row to a CommentsAndName through ReadCommentRowsLambda, giving one page of results.
 */
package com.mineza.core.db.dao

import com.door.common.ext.useResults
import com.mineza.door.jdbc.ext.executeQuery
import com.mineza.lib.db.composites.CommentsAndName
import java.sql.PreparedStatement

internal class FindCommentsLambda(private val uid: Long,private val otherUid: Long, private val includeDeleted: Boolean, private val offset: Int, private val limit: Int) : suspend (PreparedStatement) -> List<CommentsAndName> {
        override suspend operator fun invoke(_stmt: PreparedStatement): List<CommentsAndName> {
            // The first twelve bindings repeat CountCommentsLambda's order exactly, so a count and
            // a page built from the same uid, otherUid and includeDeleted bind the same filter
            // values.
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
            // Paging values come after the filter bindings; offset 20 with limit 10 binds 20 then
            // 10 here, so swapping the two setters would swap their meaning.
            _stmt.setInt(13, offset)
            _stmt.setInt(14, limit)
            return executeQuery(_stmt).useResults(ReadCommentRowsLambda)
        }
    }
