/*
 * Turns every remaining result row into a LearnerGroup and appends it to the shared list; the list
 * is left unchanged when there are no rows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LearnerGroup
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class GroupListRowReader(private val _liveResult: Ref.ObjectRef<MutableList<LearnerGroup>>) :
        (ResultSet) -> Unit {
    public override fun invoke(_resultSet: ResultSet) {
        // Columns are read by name, so the query must return LearnerGroup's column names; SELECT
        // LearnerGroup.* in the subquery supplies them.
        while(_resultSet.next()) {
            val tmp_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
            // getString yields null for SQL NULL, while getLong, getInt and getBoolean yield 0 or
            // false for it.
            val tmp_learnerGroupName = _resultSet.getString("learnerGroupName")
            val tmp_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
            val tmp_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
            val tmp_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
            val tmp_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
            val tmp_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
            val tmp_learnerGroupLct = _resultSet.getLong("learnerGroupLct")
            val _entity = LearnerGroup()
            _entity.learnerGroupUid = tmp_learnerGroupUid
            _entity.learnerGroupName = tmp_learnerGroupName
            _entity.learnerGroupDescription = tmp_learnerGroupDescription
            _entity.learnerGroupActive = tmp_learnerGroupActive
            _entity.learnerGroupMCSN = tmp_learnerGroupMCSN
            _entity.learnerGroupCSN = tmp_learnerGroupCSN
            _entity.learnerGroupLCB = tmp_learnerGroupLCB
            _entity.learnerGroupLct = tmp_learnerGroupLct
            // Appends to whatever the list already holds, in result order; the caller starts the
            // list empty.
            _liveResult.element.add(_entity)
        }
    }
}
