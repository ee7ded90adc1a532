/*
 * Collects the first column of every row into the shared list as Longs.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindByUidListResultReader(val result: Ref.ObjectRef<MutableList<Long>>) : (ResultSet) -> Unit{
    override fun invoke(_resultSet: ResultSet) {
        while(_resultSet.next()){
            // JDBC getLong yields 0 for a SQL NULL.
            val _entity = _resultSet.getLong(1)
            result.element.add(_entity)
        }
    }
}
