/*
 * Collects the first column of each row as a string, possibly null, into the list held by the
 * shared ref, appending after any existing items.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments")
internal class FindExistingMd5SumsResultHandler(private val _result:
        Ref.ObjectRef<MutableList<String?>>):
        (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        while(_resultSet.next()) {
            val _entity = _resultSet.getString(1)
            _result.element.add(_entity)
        }
    }
}
