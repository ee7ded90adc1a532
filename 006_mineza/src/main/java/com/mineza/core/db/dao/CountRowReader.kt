/*
 * Copies the first column of the first result row into the shared IntRef; any later rows are
 * ignored.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class CountRowReader(private val _liveResult: Ref.IntRef) : (ResultSet) -> Unit {
    public override fun invoke(_resultSet: ResultSet) {
        if(_resultSet.next()) {
            val _entity = _resultSet.getInt(1)
            _liveResult.element = _entity
        }
    }
}
