/*
 * Copies the first column of the first row, as a Long, into the Ref. With no rows the Ref keeps
 * its earlier value, and any extra rows are ignored.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class GetGroupUidFromAssignmentResults(
    private val result: Ref.LongRef
) : (ResultSet) -> Unit {
    override fun invoke(
        resultSet: ResultSet
    ) {
        if (resultSet.next()) {
            val groupUid = resultSet.getLong(1)
            result.element = groupUid
        }
    }
}
