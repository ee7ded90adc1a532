/*
 * Converts one joined row into a ContentEntryRelatedEntry plus an optional Language. The entry
 * columns are read first, then eleven language columns, each followed by wasNull() to count how
 * many came back as SQL NULL. Only when all eleven are NULL is language left unset; otherwise a
 * Language is built from all eleven values.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContentEntryRelatedEntry
import com.mineza.core.db.entities.Language
import java.sql.ResultSet

class RelatedEntryRowMapper(private val resultSet: ResultSet) : (ResultSet) -> ContentEntryRelatedEntry {

    /**
     * with(this.resultSet) makes the unqualified getters and wasNull() act on the constructor's
     * result set; the invoke argument is unused.
     */
    override fun invoke(resultSet: ResultSet): ContentEntryRelatedEntry = with(this.resultSet) {
        // Entry columns are read without null checks, so NULL numeric values arrive as 0 and a
        // NULL comment arrives as null.
        val temporaryCerejUid = getLong("cerejUid")
        val temporaryCerejContentEntryUid = getLong("cerejContentEntryUid")
        val temporaryCerejRelatedEntryUid = getLong("cerejRelatedEntryUid")
        val temporaryCerejLastChangedBy = getInt("cerejLastChangedBy")
        val temporaryRelType = getInt("relType")
        val temporaryComment = getString("comment")
        val temporaryCerejRelLanguageUid = getLong("cerejRelLanguageUid")
        val temporaryCerejLocalChangeSeqNum = getLong("cerejLocalChangeSeqNum")
        val temporaryCerejMasterChangeSeqNum = getLong("cerejMasterChangeSeqNum")
        val temporaryCerejLct = getLong("cerejLct")
        // Counts the joined language columns that are null
        var isDefault = 0
        val temporaryLangUid = getLong("langUid")
        // wasNull() reports only on the most recent getter, so each check must directly follow its
        // read; putting another read between them would count the wrong column.
        if(wasNull()) isDefault++
        val temporaryName = getString("name")
        if(wasNull()) isDefault++
        val temporaryIso_639_1_standard = getString("iso_639_1_standard")
        if(wasNull()) isDefault++
        val temporaryIso_639_2_standard = getString("iso_639_2_standard")
        if(wasNull()) isDefault++
        val temporaryIso_639_3_standard = getString("iso_639_3_standard")
        if(wasNull()) isDefault++
        val temporaryLanguage_Type = getString("Language_Type")
        if(wasNull()) isDefault++
        val temporaryLanguageActive = getBoolean("languageActive")
        // getBoolean returns false for NULL, so a NULL languageActive can be told apart from false
        // only through this count.
        if(wasNull()) isDefault++
        val temporaryLangLocalChangeSeqNum = getLong("langLocalChangeSeqNum")
        if(wasNull()) isDefault++
        val temporaryLangMasterChangeSeqNum = getLong("langMasterChangeSeqNum")
        if(wasNull()) isDefault++
        val temporaryLangLastChangedBy = getInt("langLastChangedBy")
        if(wasNull()) isDefault++
        val temporaryLangLct = getLong("langLct")
        if(wasNull()) isDefault++
        val temporaryLanguageIsDefault = if(isDefault == 11) true else false
        ContentEntryRelatedEntry().apply {
            this.cerejUid = temporaryCerejUid
            this.cerejContentEntryUid = temporaryCerejContentEntryUid
            this.cerejRelatedEntryUid = temporaryCerejRelatedEntryUid
            this.cerejLastChangedBy = temporaryCerejLastChangedBy
            this.relType = temporaryRelType
            this.comment = temporaryComment
            this.cerejRelLanguageUid = temporaryCerejRelLanguageUid
            this.cerejLocalChangeSeqNum = temporaryCerejLocalChangeSeqNum
            this.cerejMasterChangeSeqNum = temporaryCerejMasterChangeSeqNum
            this.cerejLct = temporaryCerejLct
            // Only attach a language when the join produced at least one non-null column
            if(!temporaryLanguageIsDefault) {
                // Values read as 0, false or null from NULL columns are copied as they are.
                this.language = Language().apply {
                    this.langUid = temporaryLangUid
                    this.name = temporaryName
                    this.iso_639_1_standard = temporaryIso_639_1_standard
                    this.iso_639_2_standard = temporaryIso_639_2_standard
                    this.iso_639_3_standard = temporaryIso_639_3_standard
                    this.Language_Type = temporaryLanguage_Type
                    this.languageActive = temporaryLanguageActive
                    this.langLocalChangeSeqNum = temporaryLangLocalChangeSeqNum
                    this.langMasterChangeSeqNum = temporaryLangMasterChangeSeqNum
                    this.langLastChangedBy = temporaryLangLastChangedBy
                    this.langLct = temporaryLangLct
                }
            }
        }
    }
}
