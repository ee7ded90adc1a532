/*
 * Reads the first row's first column as an int into the ref given at construction. An empty result
 * leaves the ref unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

    public class StatusForDownloadDialogResultReader(
        private val _result_: Ref.IntRef
    ) : (ResultSet) -> Unit  {
        override fun invoke(_resultSet: ResultSet)  {
    if(_resultSet.next()) {val _result: Int
        _result = _resultSet.getInt(1)
        _result_.element = _result
    }
}
    }
