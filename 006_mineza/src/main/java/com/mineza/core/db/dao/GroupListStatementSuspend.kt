/*
 * Binds contentEntryUid, _limit and _offset to placeholders 1 to 3, runs the query suspending, and
 * lets GroupListRowReader append rows to the shared list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.LearnerGroup
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class GroupListStatementSuspend(
    private val contentEntryUid: Long,
    private val _limit: Int,
    private val _offset: Int,
    private val _liveResult: Ref.ObjectRef<MutableList<LearnerGroup>>,
) : suspend (PreparedStatement) -> Unit {
    public override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, contentEntryUid)
        // With _limit 20 and _offset 40, at most 20 rows after the first 40 are returned.
        _stmt.setInt(2, _limit)
        _stmt.setInt(3, _offset)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        _resultSet.useResults(GroupListRowReader(_liveResult))
    }
}
