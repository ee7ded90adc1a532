/*
 * Binds a table id and an entity uid to an already prepared statement and runs the query through a
 * suspending call. Each row becomes a ScopedGrantAndName: the name column is always copied, while
 * the eleven grant columns are read with null tracking that decides whether an embedded
 * ScopedGrant is attached. The caller owns both the statement and the list that collects the
 * results.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ScopedGrantAndName
import java.sql.PreparedStatement

internal suspend fun findByTableIdAndEntityUidStatement (_stmt:PreparedStatement, tableId:Int, entityUid:Long, _result:MutableList<ScopedGrantAndName>) : Unit {
    _stmt.setInt(1, tableId)
    _stmt.setLong(2, entityUid)
    val _resultSet = _stmt.executeQueryAsyncKmp()
    _resultSet.useResults { _resultSet ->
        while(_resultSet.next()) {
            // getString yields null for a SQL NULL, and that value is stored as is.
            val tmp_name = _resultSet.getString("name")
            val _entity = ScopedGrantAndName()
            _entity.name = tmp_name
            // Counts how many of the grant columns were SQL NULL; the limit of 11 checked below
            // equals the number of columns read here. For example, a joined row with no matching
            // grant has all 11 null, the count reaches 11 and no grant is attached.
            var _scopedGrant_nullFieldCount = 0
            val tmp_sgUid = _resultSet.getLong("sgUid")
            // wasNull reports on the last column read, so each check must come directly after its
            // getter; moving a read between them would miscount.
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            val tmp_sgPcsn = _resultSet.getLong("sgPcsn")
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            val tmp_sgLcsn = _resultSet.getLong("sgLcsn")
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            val tmp_sgLcb = _resultSet.getInt("sgLcb")
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            val tmp_sgLct = _resultSet.getLong("sgLct")
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            val tmp_sgTableId = _resultSet.getInt("sgTableId")
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            val tmp_sgEntityUid = _resultSet.getLong("sgEntityUid")
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            val tmp_sgPermissions = _resultSet.getLong("sgPermissions")
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            val tmp_sgGroupUid = _resultSet.getLong("sgGroupUid")
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            val tmp_sgIndex = _resultSet.getInt("sgIndex")
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            val tmp_sgFlags = _resultSet.getInt("sgFlags")
            if(_resultSet.wasNull()) {
                _scopedGrant_nullFieldCount++
            }
            
            // The embedded ScopedGrant is only set when at least one of its columns is not null
            if(_scopedGrant_nullFieldCount < 11) {
                // A ScopedGrant is created only if the field is still null; otherwise the existing
                // object is filled in.
                if(_entity.scopedGrant == null) {
                    _entity.scopedGrant = ScopedGrant()
                }
                // If only some columns were null, for example only sgFlags is set and the count is
                // 10, the grant is still created and the null columns are stored as 0.
                _entity.scopedGrant!!.sgUid = tmp_sgUid
                _entity.scopedGrant!!.sgPcsn = tmp_sgPcsn
                _entity.scopedGrant!!.sgLcsn = tmp_sgLcsn
                _entity.scopedGrant!!.sgLcb = tmp_sgLcb
                _entity.scopedGrant!!.sgLct = tmp_sgLct
                _entity.scopedGrant!!.sgTableId = tmp_sgTableId
                _entity.scopedGrant!!.sgEntityUid = tmp_sgEntityUid
                _entity.scopedGrant!!.sgPermissions = tmp_sgPermissions
                _entity.scopedGrant!!.sgGroupUid = tmp_sgGroupUid
                _entity.scopedGrant!!.sgIndex = tmp_sgIndex
                _entity.scopedGrant!!.sgFlags = tmp_sgFlags
            }
            // The row is added whether or not a grant was attached, so rows with no grant still
            // appear with a null scopedGrant.
            _result.add(_entity)
        }
    }
}
