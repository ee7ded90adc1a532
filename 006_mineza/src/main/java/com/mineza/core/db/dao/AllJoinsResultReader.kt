/*
 * Turns each row of a result set into a ContentEntryParentChildJoin and appends it to a list held
 * in a shared Ref. Whoever created the Ref sees the rows once invoke returns.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

class AllJoinsResultReader(private val result: Ref.ObjectRef<MutableList<ContentEntryParentChildJoin>>):
        (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        // Reads until the rows run out. An empty result set leaves the list untouched, and earlier
        // entries stay because the list is never cleared first.
        while(resultSet.next()) {
val alias_parent = resultSet.getLong("cepcjParentContentEntryUid")
val alias_child = resultSet.getLong("cepcjChildContentEntryUid")
val alias_index = resultSet.getInt("childIndex")
val alias_uid = resultSet.getLong("cepcjUid")
val alias_checkpoint = resultSet.getLong("cepcjLocalChangeSeqNum")
val alias_checkpoint_mirror1 = resultSet.getLong("cepcjMasterChangeSeqNum")
val alias_checkpoint_mirror2 = resultSet.getInt("cepcjLastChangedBy")
val alias_checkpoint_lcT = resultSet.getLong("cepcjLct")
        // Columns are read by name, so the query must select all eight of them.
        result.element.add(ContentEntryParentChildJoin().apply {
cepcjParentContentEntryUid = alias_parent
cepcjChildContentEntryUid = alias_child
childIndex = alias_index
cepcjUid = alias_uid
cepcjLocalChangeSeqNum = alias_checkpoint
cepcjMasterChangeSeqNum = alias_checkpoint_mirror1
cepcjLastChangedBy = alias_checkpoint_mirror2
cepcjLct = alias_checkpoint_lcT
        })
    }
}
}
