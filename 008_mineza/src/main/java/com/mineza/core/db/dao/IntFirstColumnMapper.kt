/*
 * Returns column 1 of the constructor's ResultSet, at its current row, as an Int.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class IntFirstColumnMapper(private val resultSet: ResultSet) :
        (ResultSet) -> Int{
    /**
     * this.resultSet selects the constructor's ResultSet, not the parameter with the same name.
     */
    override fun invoke(resultSet: ResultSet) : Int = this.resultSet.getInt(1)
}
