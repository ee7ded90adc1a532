/*
 * Reads each row of the result set in turn, taking column one as a Long and adding it to the
 * caller's list through the ObjectRef.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "ArrayInDataClass", "REDUNDANT_CAST",
        "LocalVariableName", "PropertyName", "EnumEntryName", "ClassName", "unused", "UNUSED_ANONYMOUS_PARAMETER")
private class FindActiveNodesIdsByGroupUidsResultHandler(
        val result: Ref.ObjectRef<MutableList<Long>>): (ResultSet) -> Unit {

    override fun invoke(_resultSet: ResultSet) {
        while(_resultSet.next()) {
            val _entity = _resultSet.getLong(1)
            // Nothing is cleared first, so earlier contents survive, and no rows means no change.
            result.element.add(_entity)
        }
    }
}
