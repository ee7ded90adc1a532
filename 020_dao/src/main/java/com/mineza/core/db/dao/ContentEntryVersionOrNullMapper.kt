/*
 * Same shape as ContentEntryVersionMapper but builds rows with LatestContentEntryVersionRowMapper,
 * again passing null to mapNextRow as fallback.
 */
package com.mineza.core.db.dao

import com.dbsupport.jdbc.ext.mapNextRow
import com.mineza.model.db.entity.ContentEntryVersion
import java.sql.ResultSet

internal object ContentEntryVersionOrNullMapper : (ResultSet) -> ContentEntryVersion?{
    override fun invoke(p1: ResultSet): ContentEntryVersion? {
        return p1.mapNextRow(null, LatestContentEntryVersionRowMapper(p1))
    }
}
