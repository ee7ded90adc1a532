/*
 * Turns the first row of a query result into a CustomFieldValue and passes it back through the
 * shared Ref.ObjectRef supplied by FindValueByCustomFieldUidAndEntityUidSyncStatement. The caller
 * reads element once the query has run.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CustomFieldValue
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class FindValueByCustomFieldUidAndEntityUidSyncResult(
    private val result: Ref.ObjectRef<CustomFieldValue>
) : (ResultSet) -> Unit {

    override fun invoke(resultSet: ResultSet) {
        // Only the first row is read and any further rows are ignored. With no rows, element is
        // not assigned and keeps whatever the caller stored before.
        if(resultSet.next()) {
            val entity = CustomFieldValue()
            entity.customFieldValueUid = resultSet.getLong("customFieldValueUid")
            entity.customFieldValueFieldUid = resultSet.getLong("customFieldValueFieldUid")
            entity.customFieldValueEntityUid = resultSet.getLong("customFieldValueEntityUid")
            entity.customFieldValueValue = resultSet.getString("customFieldValueValue")
            entity.customFieldValueCustomFieldValueOptionUid = resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
            entity.customFieldValueMCSN = resultSet.getLong("customFieldValueMCSN")
            entity.customFieldValueLCSN = resultSet.getLong("customFieldValueLCSN")
            entity.customFieldValueLCB = resultSet.getInt("customFieldValueLCB")
            entity.customFieldLct = resultSet.getLong("customFieldLct")
            result.element = entity
        }
    }
}
