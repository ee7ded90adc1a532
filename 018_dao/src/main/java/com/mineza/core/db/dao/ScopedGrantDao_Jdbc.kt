/*
 * Reads and writes ScopedGrant rows through JDBC prepared statements. A lookup by sgUid copies the
 * first result row into a ScopedGrant. A second lookup prepares its own join query on the DAO's
 * _db and also returns a display name taken from Person or PersonGroup. A third helper runs an
 * update the caller has already prepared.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ScopedGrantWithName
import java.sql.PreparedStatement

/**
 * The receiver must already be prepared with a query whose only parameter is the grant uid and
 * whose columns use the ScopedGrant names; the caller keeps ownership of the statement.
 */
suspend fun PreparedStatement.findScopedGrantByUid(sgUid:Long) : ScopedGrant? {
    var _stmtParamIndex = 1
    // The post-increment binds sgUid to index 1.
    setLong(_stmtParamIndex++, sgUid)

        // mapNextRow reads at most the first row and gives null when there is none; JDBC getLong
        // and getInt return 0 for a SQL NULL.
        return executeQueryAsyncKmp().useResults { _result ->

            _result.mapNextRow(null) {
                val _tmp_sgUid = _result.getLong("sgUid")
                val _tmp_sgPcsn = _result.getLong("sgPcsn")
                val _tmp_sgLcsn = _result.getLong("sgLcsn")
                val _tmp_sgLcb = _result.getInt("sgLcb")
                val _tmp_sgLct = _result.getLong("sgLct")
                val _tmp_sgGroupUid = _result.getLong("sgGroupUid")
                val _tmp_sgTableId = _result.getInt("sgTableId")
                val _tmp_sgEntityUid = _result.getLong("sgEntityUid")
                val _tmp_sgPermissions = _result.getLong("sgPermissions")
                val _tmp_sgIndex = _result.getInt("sgIndex")
                val _entity = ScopedGrant()
                _entity.sgUid = _tmp_sgUid
                _entity.sgPcsn = _tmp_sgPcsn
                _entity.sgLcsn = _tmp_sgLcsn
                _entity.sgLcb = _tmp_sgLcb
                _entity.sgLct = _tmp_sgLct
                _entity.sgGroupUid = _tmp_sgGroupUid
                _entity.sgTableId = _tmp_sgTableId
                _entity.sgEntityUid = _tmp_sgEntityUid
                _entity.sgPermissions = _tmp_sgPermissions
                _entity.sgIndex = _tmp_sgIndex
                _entity
            }
        }



}

suspend fun ScopedGrantDao_JdbcKt.findByUidLiveWithName(sgUid:Long): ScopedGrantWithName?  {
    
    // The name is the person's first names, falling back to the group name. With the LEFT JOINs, a
    // grant with no matching group still returns a row whose name is null, and a group with
    // several persons returns one row per person.
    return _db.prepareAndUseStatementAsync(PreparedStatementConfig(sql = """
        SELECT ScopedGrant.*, 
               CASE
               WHEN Person.firstNames IS NOT NULL THEN Person.firstNames
               ELSE PersonGroup.groupName 
               END AS name
          FROM ScopedGrant
               LEFT JOIN PersonGroup 
                    ON ScopedGrant.sgGroupUid = PersonGroup.groupUid
               LEFT JOIN Person
                    ON Person.personGroupUid = PersonGroup.groupUid
         WHERE ScopedGrant.sgUid = ? 
    """)) { _stmt ->
        
        _stmt.setLong(1, sgUid)
    // Only the first row is mapped, so for a multi-person group the name comes from whichever row
    // the database returns first; an unknown sgUid gives null.
    _stmt.executeQueryAsyncKmp().useResults { _result ->
        
        _result.mapNextRow(null) {
            val _tmp_sgUid = _result.getLong("sgUid")
                val _tmp_sgPcsn = _result.getLong("sgPcsn")
                val _tmp_sgLcsn = _result.getLong("sgLcsn")
                val _tmp_sgLcb = _result.getInt("sgLcb")
                val _tmp_sgLct = _result.getLong("sgLct")
                val _tmp_sgGroupUid = _result.getLong("sgGroupUid")
                val _tmp_sgTableId = _result.getInt("sgTableId")
                val _tmp_sgEntityUid = _result.getLong("sgEntityUid")
                val _tmp_sgPermissions = _result.getLong("sgPermissions")
                val _tmp_sgIndex = _result.getInt("sgIndex")
                val _tmp_name = _result.getString("name")
                val _entity = ScopedGrantWithName()
            _entity.sgUid = _tmp_sgUid
                _entity.sgPcsn = _tmp_sgPcsn
                _entity.sgLcsn = _tmp_sgLcsn
                _entity.sgLcb = _tmp_sgLcb
                _entity.sgLct = _tmp_sgLct
                _entity.sgGroupUid = _tmp_sgGroupUid
                _entity.sgTableId = _tmp_sgTableId
                _entity.sgEntityUid = _tmp_sgEntityUid
                _entity.sgPermissions = _tmp_sgPermissions
                _entity.sgIndex = _tmp_sgIndex
                _entity.name = _tmp_name
                _entity
                
        }
    }
}
    
}

/**
 * The caller prepares and binds the update; this returns the affected row count.
 */
suspend fun PreparedStatement.replicateOnChangeUpdate(): Int{
    return (executeUpdateAsyncKmp())
}
