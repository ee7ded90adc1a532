/*
 * Maps every row of a result set to a ContentEntryBundle by handing mapRows a
 * PagedContentEntryRowMapper built over that same ResultSet.
 */
package com.mineza.core.db.dao

import com.dbkit.jdbc.ext.mapRows
import com.mineza.data.db.composites.ContentEntryBundle
import java.sql.ResultSet

internal object PagedContentEntryListMapper: (ResultSet) -> List<ContentEntryBundle> {

    override fun invoke(resultSet: ResultSet): List<ContentEntryBundle> {
        // A fresh row mapper is built on each call and bound to this resultSet, so the shared
        // object keeps no state between queries.
        return mapRows(resultSet, PagedContentEntryRowMapper(resultSet))
    }

}
