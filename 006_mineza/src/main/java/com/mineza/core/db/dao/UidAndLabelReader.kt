/*
 * Reads every row of a result set into UidAndLabel objects taken from the uid and labelName
 * columns, and appends them to the list held by the shared reference, which must already be
 * mutable.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.UidAndLabel
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class UidAndLabelReader(private val result:Ref.ObjectRef<List<UidAndLabel>>):(ResultSet)->Unit {
override fun invoke(_resultSet:ResultSet){
while (_resultSet.next()) {
val tmpUid = _resultSet.getLong("uid")
val tmpLabelName = _resultSet.getString("labelName")
val _entity = UidAndLabel()
_entity.uid = tmpUid
_entity.labelName = tmpLabelName
(result.element as MutableList<com.mineza.lib.db.entities.UidAndLabel>).add(_entity)
}
}
}
