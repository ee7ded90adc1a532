/*
 * Stores the first row's first column as a long in the shared reference; any further rows are
 * ignored.
 */
package com.mineza.core.db.dao

import kotlin.jvm.internal.Ref

class FindSizeByUidResultSet(
    private val result: Ref.LongRef
) : (java.sql.ResultSet) -> Unit {
    override fun invoke(_resultSet: java.sql.ResultSet) {
        if(_resultSet.next()) {
            val entity = _resultSet.getLong(1)
            result.element = entity
        }
    }
}
