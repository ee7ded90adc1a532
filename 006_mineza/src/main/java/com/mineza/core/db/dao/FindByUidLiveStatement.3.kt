/*
 * Loads one EntityRole by uid into _liveResult.element, mapping the first row's columns by name
 * onto a fresh entity. When no row comes back, _liveResult keeps the value the caller gave it.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.EntityRole
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun PreparedStatement.findByUidLiveStatement(
    uid: Long,
    _liveResult: Ref.ObjectRef<EntityRole?>
) {
    setLong(1, uid)
    executeQueryAsyncKmp().useResults{
        _resultSet ->
        if(_resultSet.next()) {
            // Each name must match a selected column or the getter throws SQLException, and NULL
            // numeric columns read as 0.
            val tmp_erUid = _resultSet.getLong("erUid")
            val tmp_erMasterCsn = _resultSet.getLong("erMasterCsn")
            val tmp_erLocalCsn = _resultSet.getLong("erLocalCsn")
            val tmp_erLastChangedBy = _resultSet.getInt("erLastChangedBy")
            val tmp_erLct = _resultSet.getLong("erLct")
            val tmp_erTableId = _resultSet.getInt("erTableId")
            val tmp_erEntityUid = _resultSet.getLong("erEntityUid")
            val tmp_erGroupUid = _resultSet.getLong("erGroupUid")
            val tmp_erRoleUid = _resultSet.getLong("erRoleUid")
            val tmp_erActive = _resultSet.getBoolean("erActive")
            val _entity = EntityRole()
            _entity.erUid = tmp_erUid
            _entity.erMasterCsn = tmp_erMasterCsn
            _entity.erLocalCsn = tmp_erLocalCsn
            _entity.erLastChangedBy = tmp_erLastChangedBy
            _entity.erLct = tmp_erLct
            _entity.erTableId = tmp_erTableId
            _entity.erEntityUid = tmp_erEntityUid
            _entity.erGroupUid = tmp_erGroupUid
            _entity.erRoleUid = tmp_erRoleUid
            _entity.erActive = tmp_erActive
            // The entity is stored only after all ten fields are set.
            _liveResult.element = _entity
        }
    }
}
