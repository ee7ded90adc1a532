/*
 * Passes the result set to ResultSetMapper.mapRows with a ContentEntryRowMapper2 built over that
 * same set, and returns the resulting list.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.ResultSetMapper
import com.mineza.model.db.composites.ContentEntryWithBlock2
import java.sql.ResultSet

object ContentEntryListRowMapper : (ResultSet)->List<ContentEntryWithBlock2> {
    override fun invoke(set: ResultSet): List<ContentEntryWithBlock2> {
        return ResultSetMapper.mapRows(set, ContentEntryRowMapper2(set))
    }
}
