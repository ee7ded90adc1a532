/*
 * Maps a row to the boolean held in its first column.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

class BooleanColumnMapper(private val resultSet: ResultSet) : Function1<ResultSet, Boolean> {

    override fun invoke(row: ResultSet): Boolean {
        return row.getBoolean(1)
    }
}
