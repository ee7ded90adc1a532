/*
 * Binds a uid to the first two placeholders and the page limit and offset to the third and fourth
 * of a prepared query. It then maps every returned row to PostWithDiscussionPost through
 * PostRowMapper. The binding order must match the SQL placeholders.
 */
package com.mineza.core.db.dao

import com.sql.resultset.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.composites.PostWithDiscussionPost
import java.sql.PreparedStatement

class DiscussionPostListQueryLambda (
	private val uid: Long,
	private val pageLimit: Int,
	private val pageOffset: Int
){
	suspend fun invoke(_stmt: PreparedStatement): List<PostWithDiscussionPost> {
		_stmt.setLong(1, uid)
		_stmt.setLong(2, uid)
		_stmt.setInt(3, pageLimit)
		_stmt.setInt(4, pageOffset)
		return _stmt.executeQueryAsync().useResults(PostRowMapper)
	}

}
