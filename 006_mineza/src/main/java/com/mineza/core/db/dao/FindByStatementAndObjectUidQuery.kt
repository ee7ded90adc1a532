/*
 * Looks up one ContextXObjectStatementJoin row by statement uid and object uid, using a
 * PreparedStatement the caller has already prepared. The caller builds this object with the two
 * uids and a shared Ref.ObjectRef holder, then passes it in as a function of the statement.
 * Afterwards the caller reads result.element, which is the only way the row comes back. It holds a
 * new entity only if a row matched; otherwise it keeps whatever it held before.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindByStatementAndObjectUidQuery(
    private val statementUid: Long,
    private val objectUid: Long,
    private val result: Ref.ObjectRef<ContextXObjectStatementJoin?>,
) : Function1<PreparedStatement, Unit> {


    override operator fun invoke(_stmt: PreparedStatement) {
        // The SQL's first placeholder must take the statement uid and the second the object uid,
        // or the query matches the wrong rows.
        _stmt.setLong(1, statementUid)
        _stmt.setLong(2, objectUid)
        val _result = _stmt.executeQuery()
        _result.useResults { _resultSet ->
            // Only the first row is read; result stays unchanged when there is none
            if (_resultSet.next()) {
                // Columns are read by label, so the query's select list must use these exact
                // column names. JDBC throws on a label it cannot find.
                val tmp_contextXObjectStatementJoinUid = _resultSet.getLong("contextXObjectStatementJoinUid")
                val tmp_contextActivityFlag = _resultSet.getInt("contextActivityFlag")
                val tmp_contextStatementUid = _resultSet.getLong("contextStatementUid")
                val tmp_contextXObjectUid = _resultSet.getLong("contextXObjectUid")
                val tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
                val tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
                val tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
                val tmp_contextXObjectLct = _resultSet.getLong("contextXObjectLct")
                val _entity = ContextXObjectStatementJoin()
                _entity.contextXObjectStatementJoinUid = tmp_contextXObjectStatementJoinUid
                _entity.contextActivityFlag = tmp_contextActivityFlag
                _entity.contextStatementUid = tmp_contextStatementUid
                _entity.contextXObjectUid = tmp_contextXObjectUid
                _entity.verbMasterChangeSeqNum = tmp_verbMasterChangeSeqNum
                _entity.verbLocalChangeSeqNum = tmp_verbLocalChangeSeqNum
                _entity.verbLastChangedBy = tmp_verbLastChangedBy
                _entity.contextXObjectLct = tmp_contextXObjectLct

            // The holder is set only after every field is copied, so it never sees a half-filled
            // entity.
            result.element = _entity
            }
        }

    }
}
