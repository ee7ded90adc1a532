/*
 * Maps one row of a JDBC query into a ContentEntryRelatedEntryJoin and passes it back through the
 * shared Ref holder, because invoke itself returns Unit and the caller reads the result from that
 * holder afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Reads the first row of the result set, if any, into a ContentEntryRelatedEntryJoin.
 */
class PrimaryByTranslationReader(val result:Ref.ObjectRef<ContentEntryRelatedEntryJoin?>): (ResultSet) -> Unit {
    override operator fun invoke(resultSet: ResultSet) {
      // next() is called only once, so any rows after the first are ignored; on an empty result
      // set the holder keeps whatever value it already had.
      if (resultSet.next()) {
        var resultItem: ContentEntryRelatedEntryJoin
        resultItem = ContentEntryRelatedEntryJoin()
              resultItem.cerejUid = resultSet.getLong("cerejUid")
              resultItem.cerejContentEntryUid = resultSet.getLong("cerejContentEntryUid")
              resultItem.cerejRelatedEntryUid = resultSet.getLong("cerejRelatedEntryUid")
              resultItem.cerejLastChangedBy = resultSet.getInt("cerejLastChangedBy")
              resultItem.relType = resultSet.getInt("relType")
              resultItem.comment = resultSet.getString("comment")
              resultItem.cerejRelLanguageUid = resultSet.getLong("cerejRelLanguageUid")
              resultItem.cerejLocalChangeSeqNum = resultSet.getLong("cerejLocalChangeSeqNum")
              resultItem.cerejMasterChangeSeqNum = resultSet.getLong("cerejMasterChangeSeqNum")
              resultItem.cerejLct = resultSet.getLong("cerejLct")
        // The holder is set only after every column has been read, so if a read throws, the caller
        // never sees a half-filled entity.
        result.element = resultItem
      }
    }
}
