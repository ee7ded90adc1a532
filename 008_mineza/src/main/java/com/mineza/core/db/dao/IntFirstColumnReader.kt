/*
 * Returns column 1 of the constructor's ResultSet as an Int; CountResultMapper builds one with the
 * ResultSet it reads.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class IntFirstColumnReader(private val resultSet: ResultSet) :
        (ResultSet) -> Int{
    /**
     * this.resultSet selects the constructor's ResultSet, not the parameter with the same name; a
     * NULL value reads as 0.
     */
    override fun invoke(resultSet: ResultSet) : Int = this.resultSet.getInt(1)
}
