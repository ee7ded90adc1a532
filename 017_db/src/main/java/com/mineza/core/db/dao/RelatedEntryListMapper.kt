/*
 * Maps the rows of a result set to ContentEntryRelatedEntry through RelatedEntryRowMapper, which
 * reads from the same result set passed here.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetMapper
import com.mineza.core.db.entities.ContentEntryRelatedEntry
import java.sql.ResultSet

object RelatedEntryListMapper : (ResultSet) -> List<ContentEntryRelatedEntry>{

    override fun invoke(resultSet: ResultSet): List<ContentEntryRelatedEntry> {
        return ResultSetMapper.mapRows(resultSet, RelatedEntryRowMapper(resultSet))
    }
}
