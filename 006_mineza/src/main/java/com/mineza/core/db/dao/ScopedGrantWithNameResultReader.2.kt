/*
 * Maps the first row of the grant-with-name query onto a new ScopedGrantWithName, computed name
 * included, and stores it in the caller's Ref box. findByUidLiveWithName then returns the box's
 * value.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScopedGrantWithName
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal fun readScopedGrantWithName(_resultSet: ResultSet,
    liveResult: Ref.ObjectRef<ScopedGrantWithName?>) {
  // Only the first row is used, because a group joined to several Person rows yields one row per
  // person. With no rows, liveResult keeps its null.
  if (_resultSet.next()) {
    // This is null when the computed name is SQL NULL, for example when no PersonGroup row
    // matches.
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
    val entity = ScopedGrantWithName()
    entity.name = tmp_name
    entity.sgUid = tmp_sgUid
    entity.sgPcsn = tmp_sgPcsn
    entity.sgLcsn = tmp_sgLcsn
    entity.sgLcb = tmp_sgLcb
    entity.sgLct = tmp_sgLct
    entity.sgTableId = tmp_sgTableId
    entity.sgEntityUid = tmp_sgEntityUid
    entity.sgPermissions = tmp_sgPermissions
    entity.sgGroupUid = tmp_sgGroupUid
    entity.sgIndex = tmp_sgIndex
    entity.sgFlags = tmp_sgFlags
    liveResult.element = entity
  }
}
