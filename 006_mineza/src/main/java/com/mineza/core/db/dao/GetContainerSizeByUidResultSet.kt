/*
 * Takes the first column of the first row as a long and sets it on the shared reference, ignoring
 * later rows.
 */
package com.mineza.core.db.dao

import kotlin.jvm.internal.Ref

class GetContainerSizeByUidResultSet(
    private val result: Ref.LongRef
) : (java.sql.ResultSet) -> Unit {
    override fun invoke(_resultSet: java.sql.ResultSet) {
        if(_resultSet.next()) {
            val entity = _resultSet.getLong(1)
            result.element = entity
        }
    }
}
