/*
 * Maps a result set to one ContentEntryVersion via ContentEntryVersionRowMapper, with null as
 * mapNextRow's fallback value.
 */
package com.mineza.core.db.dao

import com.dbsupport.jdbc.ext.mapNextRow
import com.mineza.model.db.entity.ContentEntryVersion
import java.sql.ResultSet

internal object ContentEntryVersionMapper : (ResultSet) -> ContentEntryVersion?{
    override fun invoke(p1: ResultSet): ContentEntryVersion? {
        return p1.mapNextRow(null, ContentEntryVersionRowMapper(p1))
    }
}
