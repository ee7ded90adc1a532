/*
 * Reads column one of the first row, if any, as a Long into the shared LongRef; with no rows, the
 * ref keeps its prior value.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class FindNextSubmitterResult (private val result: Ref.LongRef) : (ResultSet) -> Unit{
    override fun invoke(resultSet: ResultSet) {
        if(resultSet.next()) {
            val entity = resultSet.getLong(1)
            result.element = entity
        }
    }

}
