/*
 * Appends one UidAndLabel to the caller's list for every row of an already executed result set,
 * reading uid and labelName by column label.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.UidAndLabel
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

private class ContentEntryFromUidsRowReader(
    private val _result: Ref.ObjectRef<List<UidAndLabel>?>
) {
    /**
     * The holder must already hold a mutable list, because a null element makes the cast throw.
     */
    operator fun invoke(_resultSet: ResultSet) {
        while (_resultSet.next()) {
            val tmp_uid = _resultSet.getLong("uid")
            val tmp_labelName = _resultSet.getString("labelName")
            val _entity = UidAndLabel()
            _entity.uid = tmp_uid
            _entity.labelName = tmp_labelName
            (_result.element as MutableList<UidAndLabel>).add(_entity)
        }
    }
}
