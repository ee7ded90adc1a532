/*
 * Reads at most one row of a result set into a ContentEntryParentChildJoin and stores it in a
 * shared Ref for the caller to pick up.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

class FindJoinByParentChildUuidsResultReader(private val result: Ref.ObjectRef<ContentEntryParentChildJoin>):
        (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        // Only the first row is used. When there is no row, the Ref keeps whatever it held before,
        // so a caller can only detect "no match" by the value it put there first.
        if(resultSet.next()) {
val alias_parent = resultSet.getLong("cepcjParentContentEntryUid")
val alias_child = resultSet.getLong("cepcjChildContentEntryUid")
val alias_index = resultSet.getInt("childIndex")
val alias_uid = resultSet.getLong("cepcjUid")
val alias_checkpoint = resultSet.getLong("cepcjLocalChangeSeqNum")
val alias_checkpoint_mirror1 = resultSet.getLong("cepcjMasterChangeSeqNum")
val alias_checkpoint_mirror2 = resultSet.getInt("cepcjLastChangedBy")
val alias_checkpoint_lcT = resultSet.getLong("cepcjLct")
        // Replaces the Ref's element rather than adding to it.
        result.element = ContentEntryParentChildJoin().apply {
cepcjParentContentEntryUid = alias_parent
cepcjChildContentEntryUid = alias_child
childIndex = alias_index
cepcjUid = alias_uid
cepcjLocalChangeSeqNum = alias_checkpoint
cepcjMasterChangeSeqNum = alias_checkpoint_mirror1
cepcjLastChangedBy = alias_checkpoint_mirror2
cepcjLct = alias_checkpoint_lcT
        }
    }
}
}
