/*
 * Maps a result set to a SearchResultItem list through mapRows, using a ListRowReader over that
 * same set.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.mapRows
import com.mineza.model.db.composites.SearchResultItem
import java.sql.ResultSet

internal object ListResultMapper : (ResultSet) -> List<SearchResultItem> {
    override fun invoke(rs: ResultSet):List<SearchResultItem> {
        return rs.mapRows(ListRowReader(rs))
    }
}
