/*
 * Turns every row of a LeavingReason result set into an entity and appends it to a list owned by
 * the caller, such as the one LeavingReasonGetData builds per call. The list is only appended to,
 * never cleared, so items already in it stay ahead of the new rows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LeavingReason
import java.sql.ResultSet

@Suppress("LocalVariableName", "ClassName", "RedundantExplicitType", "CanBeVal", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_VALUE", "LocalVariableName", "LocalVariableName", "UNUSED_VARIABLE", "RedundantVisibilityModifier", "RemoveExplicitTypeArguments", "PrivatePropertyName")
public class LeavingReasonReadHandler(
    public val liveResult: MutableList<LeavingReason>,
) : (ResultSet) -> Unit {

    override fun invoke(_stmt: ResultSet) {
        while(_stmt.next()) {
            // Columns are read by name, so the query may return them in any order, but each of the
            // six names must be in the result.
            val _tmp_leavingReasonUid = _stmt.getLong("leavingReasonUid")
            val _tmp_leavingReasonTitle = _stmt.getString("leavingReasonTitle")
            val _tmp_leavingReasonMCSN = _stmt.getLong("leavingReasonMCSN")
            val _tmp_leavingReasonCSN = _stmt.getLong("leavingReasonCSN")
            val _tmp_leavingReasonLCB = _stmt.getInt("leavingReasonLCB")
            val _tmp_leavingReasonLct = _stmt.getLong("leavingReasonLct")
            val _entity = LeavingReason()
            _entity.leavingReasonUid = _tmp_leavingReasonUid
            _entity.leavingReasonTitle = _tmp_leavingReasonTitle
            _entity.leavingReasonMCSN = _tmp_leavingReasonMCSN
            _entity.leavingReasonCSN = _tmp_leavingReasonCSN
            _entity.leavingReasonLCB = _tmp_leavingReasonLCB
            _entity.leavingReasonLct = _tmp_leavingReasonLct
            liveResult.add(_entity)
        }
    }

}
