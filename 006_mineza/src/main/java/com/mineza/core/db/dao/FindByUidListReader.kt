/*
 * Appends each row's first column, as a Long, to result's list; result.element must already hold a
 * mutable list.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindByUidListReader(val result: Ref.ObjectRef<List<Long>>): (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        while(resultSet.next()) {
            val entity = resultSet.getLong(1)
            (result.element as MutableList<Long>).add(entity)
        }
    }

}
