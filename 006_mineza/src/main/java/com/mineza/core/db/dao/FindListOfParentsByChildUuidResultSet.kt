/*
 * Maps every row of an already executed query into a new ContentEntryParentChildJoin and appends
 * it to the list held in a shared Ref holder. The caller that created the holder reads the list
 * after invoke returns. Columns are read by label, so the query must return each named column.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments_cf", "LocalVariableName", "ArrayInDataClass",
    "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport", "ElementName")
internal class FindListOfParentsByChildUuidResultSet(
    private val result: Ref.ObjectRef<MutableList<ContentEntryParentChildJoin>>,
) : Function1<ResultSet, Unit> {
    override fun invoke(_resultSet: ResultSet) {
        // Walks every row; an empty result set adds nothing and leaves the list as it was.
        while(_resultSet.next()) {
            val entity = ContentEntryParentChildJoin()
            // JDBC getLong and getInt return 0 for SQL NULL, so a missing value becomes 0, not
            // null.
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
            // Appends rather than replaces, so entries already in the list stay ahead of these
            // rows.
            result.element.add(entity)
        }
    }
}
