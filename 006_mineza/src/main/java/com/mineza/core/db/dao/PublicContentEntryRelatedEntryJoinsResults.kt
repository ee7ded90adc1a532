/*
 * Turns every row of a result set into a new ContentEntryRelatedEntryJoin and appends it to the
 * list held by the shared reference, so the caller reads the rows from that reference once this
 * lambda returns.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

internal class PublicContentEntryRelatedEntryJoinsResults(private val result:
        Ref.ObjectRef<MutableList<ContentEntryRelatedEntryJoin>>) : (ResultSet) -> Unit {
    override operator fun invoke(resultSet: ResultSet) {
        // Columns are read by name, so the query must select each of these columns. An empty
        // result set adds nothing and leaves the list as it was.
        while(resultSet.next()) {
            val _result = ContentEntryRelatedEntryJoin()
            _result.cerejUid = resultSet.getLong("cerejUid")
            _result.cerejContentEntryUid = resultSet.getLong("cerejContentEntryUid")
            _result.cerejRelatedEntryUid = resultSet.getLong("cerejRelatedEntryUid")
            _result.cerejLastChangedBy = resultSet.getInt("cerejLastChangedBy")
            _result.relType = resultSet.getInt("relType")
            _result.comment = resultSet.getString("comment")
            _result.cerejRelLanguageUid = resultSet.getLong("cerejRelLanguageUid")
            _result.cerejLocalChangeSeqNum = resultSet.getLong("cerejLocalChangeSeqNum")
            _result.cerejMasterChangeSeqNum = resultSet.getLong("cerejMasterChangeSeqNum")
            _result.cerejLct = resultSet.getLong("cerejLct")
            result.element.add(_result)
        }
    }
}
