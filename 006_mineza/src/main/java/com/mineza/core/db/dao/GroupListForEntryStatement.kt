/*
 * Binds contentEntryUid to placeholder 1 and runs the query with blocking executeQuery rather than
 * the suspending executor. It then hands the results and the caller's _result reference to
 * GroupListForEntryRowReader.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.LearnerGroup
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class GroupListForEntryStatement(private val contentEntryUid: Long, private val
        _result: Ref.ObjectRef<List<LearnerGroup>>) : (PreparedStatement) -> Unit {
    public override fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, contentEntryUid)
        val _resultSet = _stmt.executeQuery()
        _resultSet.useResults(GroupListForEntryRowReader(_result))
    }
}
