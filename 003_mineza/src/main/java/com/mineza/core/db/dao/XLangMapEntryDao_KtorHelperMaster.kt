/*
 * Room DAO for the list-of-id lookup, whose filter compares statementLangMapMasterCsn with the
 * client's tracker csn; the one named :clientId parameter fills all three client id positions.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.mineza.lib.db.entities.XLangMapEntry

@Dao
abstract class XLangMapEntryDao_KtorHelperMaster : XLangMapEntryDao_KtorHelper {

  @Query("SELECT * FROM (SELECT * FROM XLangMapEntry WHERE objectLangMapUid IN (:ids)) AS XLangMapEntry WHERE (( :clientId = 0 OR statementLangMapMasterCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = :clientId \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != :clientId))")
  abstract override suspend fun getValuesWithListOfId(ids: List<Int>, clientId: Int): List<XLangMapEntry>
}
