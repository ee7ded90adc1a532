/*
 * Maps the rows of an already executed result set into ScopedGrantWithName objects and appends
 * them to a caller-owned list. An instance is used as a function over the ResultSet; it neither
 * binds parameters nor runs the query, and it leaves closing the result set to the caller.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScopedGrantWithName
import java.sql.ResultSet

internal class ScopedGrantWithNameResultReader (private val _liveResult:MutableList<ScopedGrantWithName>): (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        // Reading starts at the cursor's current position, so rows the caller has already advanced
        // past are skipped, and once next returns false the loop ends.
        while(_resultSet.next()) {
            // A SQL NULL name is stored as null, and a NULL in any numeric column becomes 0, since
            // wasNull is never checked.
            val tmp_name = _resultSet.getString("name")
            val tmp_sgUid = _resultSet.getLong("sgUid")
            val tmp_sgPcsn = _resultSet.getLong("sgPcsn")
            val tmp_sgLcsn = _resultSet.getLong("sgLcsn")
            val tmp_sgLcb = _resultSet.getInt("sgLcb")
            val tmp_sgLct = _resultSet.getLong("sgLct")
            val tmp_sgTableId = _resultSet.getInt("sgTableId")
            val tmp_sgEntityUid = _resultSet.getLong("sgEntityUid")
            val tmp_sgPermissions = _resultSet.getLong("sgPermissions")
            val tmp_sgGroupUid = _resultSet.getLong("sgGroupUid")
            val tmp_sgIndex = _resultSet.getInt("sgIndex")
            val tmp_sgFlags = _resultSet.getInt("sgFlags")
            val _entity = ScopedGrantWithName()
            _entity.name = tmp_name
            _entity.sgUid = tmp_sgUid
            _entity.sgPcsn = tmp_sgPcsn
            _entity.sgLcsn = tmp_sgLcsn
            _entity.sgLcb = tmp_sgLcb
            _entity.sgLct = tmp_sgLct
            _entity.sgTableId = tmp_sgTableId
            _entity.sgEntityUid = tmp_sgEntityUid
            _entity.sgPermissions = tmp_sgPermissions
            _entity.sgGroupUid = tmp_sgGroupUid
            _entity.sgIndex = tmp_sgIndex
            _entity.sgFlags = tmp_sgFlags
            // The list is appended to, never cleared, so earlier contents stay ahead of these
            // rows.
            _liveResult.add(_entity)
        }
    }
}
