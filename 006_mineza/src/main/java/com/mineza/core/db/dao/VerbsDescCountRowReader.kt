/*
 * Stores the first row's first column as an int in the shared IntRef; an empty result leaves its
 * value unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class VerbsDescCountRowReader(val _liveResult: Ref.IntRef) : (ResultSet)->Unit {

    override fun invoke(_resultSet: ResultSet) {
        if(_resultSet.next()) {
            val _entity = _resultSet.getInt(1)
            _liveResult.element = _entity
        }
    }

}
