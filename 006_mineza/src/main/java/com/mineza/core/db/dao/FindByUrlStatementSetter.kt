/*
 * Binds urlId to the first parameter, runs the query synchronously, and turns at most one row into
 * a VerbEntity. The entity is stored in the shared ObjectRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.VerbEntity
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindByUrlStatementSetter(val urlId: String, val result: Ref.ObjectRef<VerbEntity?>) : (PreparedStatement) -> Unit{
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.setString(1, urlId)
        _stmt.executeQuery().useResults { _resultSet ->
            if(_resultSet.next()) {
                // Columns are read by name, so the query must select these exact names. In JDBC, a
                // NULL reads as 0 or false, except for urlId, which becomes null.
                val tmp_verbUid = _resultSet.getLong("verbUid")
                val tmp_urlId = _resultSet.getString("urlId")
                val tmp_verbInActive = _resultSet.getBoolean("verbInActive")
                val tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
                val tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
                val tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
                val tmp_verbLct = _resultSet.getLong("verbLct")
                val _entity = VerbEntity()
                _entity.verbUid = tmp_verbUid
                _entity.urlId = tmp_urlId
                _entity.verbInActive = tmp_verbInActive
                _entity.verbMasterChangeSeqNum = tmp_verbMasterChangeSeqNum
                _entity.verbLocalChangeSeqNum = tmp_verbLocalChangeSeqNum
                _entity.verbLastChangedBy = tmp_verbLastChangedBy
                _entity.verbLct = tmp_verbLct
                result.element = _entity
            }
        }
    }
}
