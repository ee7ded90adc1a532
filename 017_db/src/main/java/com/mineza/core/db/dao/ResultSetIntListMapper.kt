package com.mineza.core.db.dao

import java.sql.ResultSet

// Reads the first column of the next row, or 0 when there is none
internal object ResultSetIntListMapper : (ResultSet) -> kotlin.Int {

    /**
     * The column reader is built on p1 itself, so both refer to the same cursor.
     */
    override operator fun invoke(p1: ResultSet):kotlin.Int {
        return com.b.a.a.a.a(p1, 0, ResultSetIntColumnReader(p1))
    }
}
