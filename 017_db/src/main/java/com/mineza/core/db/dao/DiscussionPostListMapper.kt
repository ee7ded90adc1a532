/*
 * Turns a whole query result into a list of DiscussionPost2 by building each row with a
 * DiscussionPostRowMapper over that same ResultSet.
 */
package com.mineza.core.db.dao

import com.shared.util.ext.mapRows
import com.mineza.core.db.entities.DiscussionPost2
import java.sql.ResultSet

internal object DiscussionPostListMapper : (ResultSet) -> List<DiscussionPost2> {
  override operator fun invoke(p1: ResultSet): List<DiscussionPost2> {
    return p1.mapRows(DiscussionPostRowMapper(p1))
  }
}
