package com.mineza.core.db.dao.xapi

import com.dbhelper.jdbc.ext.mapColumn
import java.sql.ResultSet

object IntResultMapper: (ResultSet) -> Int {
    override fun invoke(set: ResultSet): Int {
        //First column of the next row, 0 if there is no row
        return set.mapColumn(0) {
            // JDBC column indexes start at 1. A SQL NULL in this column also reads as 0.
            set.getInt(1)
        }
    }
}
