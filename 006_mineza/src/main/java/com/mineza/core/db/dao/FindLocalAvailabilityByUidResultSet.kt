/*
 * Copies the first row's first column, as a long, into the shared reference; an empty result
 * leaves its earlier value untouched.
 */
package com.mineza.core.db.dao

import kotlin.jvm.internal.Ref

class FindLocalAvailabilityByUidResultSet(
    private val result: Ref.LongRef
) : (java.sql.ResultSet) -> Unit {
    override fun invoke(_resultSet: java.sql.ResultSet) {
        if(_resultSet.next()) {
            val entity = _resultSet.getLong(1)
            result.element = entity
        }
    }
}
