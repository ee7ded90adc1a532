package com.mineza.core.db.dao

import com.dbhelpers.jdbc.ext.mapFirst
import java.sql.ResultSet

internal object IntResultListMapper : (ResultSet) -> kotlin.Int {
    /**
     * The value is mapped through FirstIntColumnMapper2, which reads column 1 of the row as an
     * Int.
     */
    override fun invoke(p1: ResultSet): Int  {
        // Falls back to 0 when there is no row
        return p1.mapFirst(0, mapper=FirstIntColumnMapper2(p1))
    }
}
