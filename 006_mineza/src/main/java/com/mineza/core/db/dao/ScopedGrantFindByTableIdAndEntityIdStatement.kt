/*
 * Runs a two-parameter query on a prepared statement the caller supplies and turns every returned
 * row into a ScopedGrant appended to a caller-owned list. An instance is used as a function over
 * the PreparedStatement: the caller prepares the SQL, invokes this object, then reads the list.
 * The table id is bound to the first placeholder and the entity uid to the second, so the SQL must
 * take them in that order.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ScopedGrant
import java.sql.PreparedStatement

/**
 * The result list is only appended to and never cleared, so reusing one list across two
 * invocations keeps the rows of both.
 */
internal class ScopedGrantFindByTableIdAndEntityIdStatement (private val tableId:Int, private val entityUid:Long, private val _result:MutableList<ScopedGrant>): (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.setInt(1, tableId)
        _stmt.setLong(2, entityUid)
        val _resultSet = _stmt.executeQuery()
        _resultSet.useResults { _resultSet ->
            while(_resultSet.next()) {
                // Columns are read by name, so their order in the SELECT does not matter, but a
                // missing name makes the JDBC getter throw; a SQL NULL comes back as 0 because
                // wasNull is not checked here.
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
                val _entity = ScopedGrant()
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
                // Each row gets a fresh ScopedGrant, so duplicate rows yield separate, equal
                // objects.
                _result.add(_entity)
            }
        }
    }
}
