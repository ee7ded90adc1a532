/*
 * Maps every row of an already executed query into a new ContentEntryParentChildJoin and appends
 * it to the list in a shared Ref holder. The caller reads the list after invoke returns. Each
 * column is read by label, so the query must return all of them.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments_cf", "LocalVariableName", "ArrayInDataClass",
    "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport", "ElementName")
internal class PublicContentEntryParentChildJoinsResultSet(
    private val result: Ref.ObjectRef<MutableList<ContentEntryParentChildJoin>>,
) : Function1<ResultSet, Unit> {
    override fun invoke(_resultSet: ResultSet) {
        // Loops until next() returns false; with no rows, the list is left unchanged.
        while(_resultSet.next()) {
            val entity = ContentEntryParentChildJoin()
            val tmp_cepcjParentContentEntryUid = _resultSet.getLong(
                    "cepcjParentContentEntryUid")
            entity.cepcjParentContentEntryUid = tmp_cepcjParentContentEntryUid
            val tmp_cepcjChildContentEntryUid = _resultSet.getLong(
                    "cepcjChildContentEntryUid")
            entity.cepcjChildContentEntryUid = tmp_cepcjChildContentEntryUid
            // getInt and getLong turn SQL NULL into 0, so a row with a null value still yields an
            // entity.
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
            // Adds to the existing list, so earlier contents are kept and new rows follow them in
            // query order.
            result.element.add(entity)
        }
    }
}
