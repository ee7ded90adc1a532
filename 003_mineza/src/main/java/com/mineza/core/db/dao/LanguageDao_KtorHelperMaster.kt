/*
 * Room DAO queries that read Language rows and narrow them for one client. Each query picks
 * candidates in an inner select. The outer WHERE then keeps a row only when clientId is 0, or when
 * two things hold: its langMasterChangeSeqNum exceeds the highest csn in Language_trk for that
 * client and row with rx set, and the row was not last changed by that client. Single-row lookups
 * apply LIMIT 1 before this filter, while the list query applies LIMIT/OFFSET after it.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.Language

/**
 * Room generates the implementation of this abstract class, and each method overrides
 * LanguageDao_KtorHelper with clientId added to its query.
 */
@Dao
abstract class LanguageDao_KtorHelperMaster: LanguageDao_KtorHelper {
    
    /**
     * Example: for clientId 5, a row with langMasterChangeSeqNum 10 and a tracked csn maximum of 7
     * passes if langLastChangedBy is not 5. With no tracked rows, COALESCE yields 0, so any
     * positive sequence number passes.
     */
    @Query("SELECT * FROM (SELECT *  FROM LANGUAGE where langUid = :primaryLanguageUid LIMIT 1) AS Language WHERE (( :clientId = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = :clientId \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != :clientId))")
    abstract override fun findByUid(primaryLanguageUid: Long, clientId: Int): Language?
    
    @Query("SELECT * FROM (\n\n        SELECT Language.* \n        FROM Language\n        WHERE :searchText IS NULL OR name LIKE :searchText\n        ORDER BY CASE(:sortOrder)\n            WHEN 1 THEN Language.name\n            ELSE ''\n        END ASC,\n        CASE(:sortOrder)\n            WHEN 2 THEN Language.name\n            ELSE ''\n        END DESC\n    \n) AS Language WHERE (( :clientId = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = :clientId \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != :clientId)) LIMIT :limit OFFSET :offset")
    abstract override fun findLanguagesAsSource(sortOrder: Int, searchText: String?, offset: Int, limit: Int,
        clientId: Int): List<Language>

    /**
     * langCode is matched against both the 639-3 and 639-2 columns. If the single row picked by
     * LIMIT 1 fails the client filter, the result is null even when another matching row would
     * pass.
     */
    @Query("SELECT * FROM (SELECT * FROM LANGUAGE WHERE iso_639_3_standard = :langCode OR iso_639_2_standard = :langCode LIMIT 1 ) AS Language WHERE (( :clientId = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = :clientId \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != :clientId))")
    abstract override fun findByThreeCode(langCode: String,clientId: Int): Language?

    @Query("SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = :langCode LIMIT 1) AS Language WHERE (( :clientId = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = :clientId \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != :clientId))")
    abstract override fun findByTwoCode(langCode: String,clientId: Int): Language?

    @Query("SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = :langCode LIMIT 1) AS Language WHERE (( :clientId = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = :clientId \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != :clientId))")
    abstract override suspend fun findByTwoCodeAsync(langCode: String,clientId: Int): Language?

    @Query("SELECT * FROM (SELECT * FROM Language WHERE name = :name LIMIT 1) AS Language WHERE (( :clientId = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = :clientId \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != :clientId))")
    abstract override fun findByName(name: String,clientId: Int): Language?

}
