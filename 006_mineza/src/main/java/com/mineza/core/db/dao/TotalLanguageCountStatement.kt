/*
 * Reads only the first column of the first row as an Int into the shared Ref. Later rows are
 * ignored, and with no rows the Ref keeps its earlier value.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class TotalLanguageCountStatement(
    private val _result: Ref.IntRef
) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.executeQuery().useResults { _resultSet ->
            if(_resultSet.next()) {
                val _entity = _resultSet.getInt(1)
                _result.element = _entity
            }
        }
    }
}
