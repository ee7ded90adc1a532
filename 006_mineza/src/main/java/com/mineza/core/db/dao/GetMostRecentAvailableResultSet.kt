/*
 * Builds a ContainerUidAndMimeType from the first row and stores it in the shared reference.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerUidAndMimeType
import kotlin.jvm.internal.Ref

class GetMostRecentAvailableResultSet(
    private val result: Ref.ObjectRef<ContainerUidAndMimeType?>
) : (java.sql.ResultSet) -> Unit {
    override fun invoke(_resultSet: java.sql.ResultSet) {
        // With no rows the reference is not touched, so a caller that starts from null still sees
        // null.
        if(_resultSet.next()) {
            val entity = ContainerUidAndMimeType().apply {
        containerUid = _resultSet.getLong("containerUid")
        mimeType = _resultSet.getString("mimeType")
        }
            result.element = entity
        }
    }
}
