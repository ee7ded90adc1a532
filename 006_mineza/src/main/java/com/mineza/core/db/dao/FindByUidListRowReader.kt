package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

// Collects the first column of every row as a uid
internal class FindByUidListRowReader(private val result: Ref.ObjectRef<MutableList<Long>>) : (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        while(_resultSet.next()) {
            // The uid is read by position, so the column's name does not matter, and a NULL uid
            // becomes 0.
            val alias0_uid = _resultSet.getLong(1)
            result.element.add(alias0_uid)
        }
    }
}
