package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * Reads the count from the first column of the first row, if there is one, into liveResult.
 */
class PersonCountResultReader(private val liveResult: Ref.IntRef): (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        // With no row, liveResult keeps whatever value it already held.
        if(_resultSet.next()) {
            val _result = _resultSet.getInt(1)
            liveResult.element = _result
        }
    }
}
