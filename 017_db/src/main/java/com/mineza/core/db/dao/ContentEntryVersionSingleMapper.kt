package com.mineza.core.db.dao

import com.dbutil.resultset.ext.mapNextRow
import com.mineza.core.db.entities.ContentEntryVersion
import java.sql.ResultSet

// Maps the next row if there is one, otherwise null
internal object ContentEntryVersionSingleMapper : (ResultSet) -> ContentEntryVersion? {
    override fun invoke(resultSet: ResultSet): ContentEntryVersion? {
        // null is the result when no row is left; otherwise the mapper reads this same result set.
        return resultSet.mapNextRow(null, ContentEntryVersionListMapper(resultSet))
    }

}
