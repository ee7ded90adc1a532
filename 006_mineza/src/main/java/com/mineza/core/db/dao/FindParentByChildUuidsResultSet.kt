/*
 * Reads at most the first row of an executed query into a ContentEntryParentChildJoin and stores
 * it in a shared Ref holder, which the caller reads after invoke returns. Columns are read by
 * label, and SQL NULL in a numeric column comes back as 0.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments_cf", "LocalVariableName", "ArrayInDataClass",
    "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport", "ElementName")
internal class FindParentByChildUuidsResultSet(
    private val result: Ref.ObjectRef<ContentEntryParentChildJoin?>,
) : Function1<ResultSet, Unit> {
    override fun invoke(_resultSet: ResultSet) {
        // Uses if, not while, so with several matching rows only the first is mapped and the rest
        // are skipped. With no rows, result.element is left untouched and keeps whatever the
        // caller set, such as null.
        if(_resultSet.next()) {
            val entity = ContentEntryParentChildJoin()
            val tmp_cepcjParentContentEntryUid = _resultSet.getLong(
                    "cepcjParentContentEntryUid")
            entity.cepcjParentContentEntryUid = tmp_cepcjParentContentEntryUid
            val tmp_cepcjChildContentEntryUid = _resultSet.getLong(
                    "cepcjChildContentEntryUid")
            entity.cepcjChildContentEntryUid = tmp_cepcjChildContentEntryUid
            val tmp_childIndex = _resultSet.getInt("childIndex")
            entity.childIndex = tmp_childIndex
            val tmp_cepcjUid = _resultSet.getLong("cepcjUid")
            entity.cepcjUid = tmp_cepcjUid
            val tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
            entity.cepcjLocalChangeSeqNum = tmp_cepcjLocalChangeSeqNum
            val tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
            entity.cepcjMasterChangeSeqNum = tmp_cepcjMasterChangeSeqNum
            val tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
            entity.cepcjLastChangedBy = tmp_cepcjLastChangedBy
            val tmp_cepcjLct = _resultSet.getLong("cepcjLct")
            entity.cepcjLct = tmp_cepcjLct
            // Replaces the held value rather than adding to it, so a holder reused across calls
            // keeps only the latest match.
            result.element = entity
        }
    }
}
