/*
 * Binds a boolean, a start time and an end time to the first three parameters of a caller-prepared
 * update and returns the Int that running it yields.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class UpdateStatusStatement(
    private val flag: Boolean,
    private val startTime: Long,
    private val endTime: Long
    ){

    suspend operator fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setBoolean(1, flag)
        _stmt.setLong(2, startTime)
        _stmt.setLong(3, endTime)
        return _stmt.executeUpdateAsyncKmp()
    }
}
