/*
 * Defines the Room queries behind the client-aware Language lookups. Each query runs the plain
 * lookup as a subquery and filters its rows by client. When clientId is 0, every row passes.
 * Otherwise a row passes only if its langLocalChangeSeqNum is above the highest received csn in
 * Language_trk for that client and row, and that client did not make the last change.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.Language

/**
 * Room generates the implementation of every abstract query below from its annotation.
 */
@Dao
abstract class LanguageDao_KtorHelperLocal : LanguageDao_KtorHelper {

    /**
     * sortOrder 1 sorts by name ascending and 2 sorts by name descending. Any other value makes
     * both CASEs yield '', so name gives no order. A null searchText skips the filter; otherwise
     * LIKE uses the text as given, so the caller supplies any wildcards. LIMIT and OFFSET apply
     * after the client filter, so offset 20 with limit 10 returns rows 21 to 30 of the filtered
     * set.
     */
    @Query("SELECT * FROM (\n" +
            "\n" +
            "        SELECT Language.* \n" +
            "        FROM Language\n" +
            "        WHERE :searchText IS NULL OR name LIKE :searchText\n" +
            "        ORDER BY CASE(:sortOrder)\n" +
            "            WHEN 1 THEN Language.name\n" +
            "            ELSE ''\n" +
            "        END ASC,\n" +
            "        CASE(:sortOrder)\n" +
            "            WHEN 2 THEN Language.name\n" +
            "            ELSE ''\n" +
            "        END DESC\n" +
            "    \n" +
            ") AS Language WHERE (( :clientId = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Language_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Language.langUid \n" +
            "AND rx), 0) \n" +
            "AND langLastChangedBy != :clientId)) LIMIT :limit OFFSET :offset")
    /**
     * Takes offset and limit as plain arguments, where the base DAO's version returns a paging
     * factory.
     */
    abstract override fun findLanguagesAsSource(sortOrder: Int, searchText: String?, offset: Int, limit: Int, clientId: Int): List<Language>

    /**
     * Example: client 5 has received tracker rows for this langUid with csn 7 and 9, so MAX is 9.
     * A row with seq 12 and last changed by client 3 is returned, but one with seq 9, or last
     * changed by client 5, is not. With no received rows, COALESCE gives 0. The inner LIMIT 1 runs
     * before this filter, so a filtered-out first match yields null.
     */
    @Query("SELECT * FROM (SELECT * FROM Language WHERE name = :name LIMIT 1) AS Language WHERE (( :clientId = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Language_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Language.langUid \n" +
            "AND rx), 0) \n" +
            "AND langLastChangedBy != :clientId))")
    abstract override fun findByName(name: String, clientId: Int): Language?

    @Query("SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = :langCode LIMIT 1) AS Language WHERE (( :clientId = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Language_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Language.langUid \n" +
            "AND rx), 0) \n" +
            "AND langLastChangedBy != :clientId))")
    /**
     * Matches on the two-letter code column.
     */
    abstract override fun findByTwoCode(langCode: String, clientId: Int): Language?

    @Query("SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = :langCode LIMIT 1) AS Language WHERE (( :clientId = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Language_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Language.langUid \n" +
            "AND rx), 0) \n" +
            "AND langLastChangedBy != :clientId))")
    /**
     * Runs the same SQL as findByTwoCode, but as a suspending call.
     */
    abstract override suspend fun findByTwoCodeAsync(langCode: String, clientId: Int): Language?

    @Query("SELECT * FROM (SELECT * FROM LANGUAGE WHERE iso_639_3_standard = :langCode OR iso_639_2_standard = :langCode LIMIT 1 ) AS Language WHERE (( :clientId = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Language_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Language.langUid \n" +
            "AND rx), 0) \n" +
            "AND langLastChangedBy != :clientId))")
    /**
     * Matches either three-letter column; LIMIT 1 keeps a single row even if several languages
     * match.
     */
    abstract override fun findByThreeCode(langCode: String, clientId: Int): Language?

    @Query("SELECT * FROM (SELECT *  FROM LANGUAGE where langUid = :primaryLanguageUid LIMIT 1) AS Language WHERE (( :clientId = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Language_trk  \n" +
            "WHERE  clientId = :clientId \n" +
            "AND epk = \n" +
            "Language.langUid \n" +
            "AND rx), 0) \n" +
            "AND langLastChangedBy != :clientId))")
    /**
     * Returns null both when the uid does not exist and when the client already has the latest
     * change.
     */
    abstract override fun findByUid(primaryLanguageUid: Long, clientId: Int): Language?

}
