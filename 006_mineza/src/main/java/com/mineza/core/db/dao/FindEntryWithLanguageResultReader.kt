/*
 * Turns the first row of a query result into a ContentEntryWithLanguage and stores it in a shared
 * holder. FindEntryWithLanguageStatement passes this reader to useResults. The reader reads every
 * content entry column by name, then reads the eleven Language columns, counting with wasNull how
 * many came back as SQL NULL. It fills in a Language only when fewer than all eleven were null.
 * The holder is left untouched when the result has no rows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryWithLanguage
import com.mineza.lib.db.entities.Language
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("KotlinRedundantDiagnosticSuppress", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", 
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "NAME_SHADOWING") 
internal class FindEntryWithLanguageResultReader(
    private val result: Ref.ObjectRef<ContentEntryWithLanguage?>
) : Function1<ResultSet, Unit> {
    /**
     * Only the first row is read and any further rows are ignored. With no rows, result.element
     * keeps whatever value the caller put there.
     */
    override operator fun invoke(resultSet: ResultSet) {
        if(resultSet.next()) {
            // Columns are looked up by label, so the query must return these exact names. For SQL
            // NULL, JDBC returns 0 from getLong and getInt, false from getBoolean and null from
            // getString.
            val contentEntryUid = resultSet.getLong("contentEntryUid")
            val title = resultSet.getString("title")
            val description = resultSet.getString("description")
            val entryId = resultSet.getString("entryId")
            val author = resultSet.getString("author")
            val publisher = resultSet.getString("publisher")
            val licenseType = resultSet.getInt("licenseType")
            val licenseName = resultSet.getString("licenseName")
            val licenseUrl = resultSet.getString("licenseUrl")
            val sourceUrl = resultSet.getString("sourceUrl")
            val thumbnailUrl = resultSet.getString("thumbnailUrl")
            val lastModified = resultSet.getLong("lastModified")
            val primaryLanguageUid = resultSet.getLong("primaryLanguageUid")
            val languageVariantUid = resultSet.getLong("languageVariantUid")
            val contentFlags = resultSet.getInt("contentFlags")
            val leaf = resultSet.getBoolean("leaf")
            val publik = resultSet.getBoolean("publik")
            val ceInactive = resultSet.getBoolean("ceInactive")
            val completionCriteria = resultSet.getInt("completionCriteria")
            val minScore = resultSet.getInt("minScore")
            val contentTypeFlag = resultSet.getInt("contentTypeFlag")
            val contentOwner = resultSet.getLong("contentOwner")
            val contentEntryLocalChangeSeqNum = resultSet.getLong("contentEntryLocalChangeSeqNum")
            val contentEntryMasterChangeSeqNum = resultSet.getLong("contentEntryMasterChangeSeqNum")
            val contentEntryLastChangedBy = resultSet.getInt("contentEntryLastChangedBy")
            val contentEntryLct = resultSet.getLong("contentEntryLct")
            val _result = ContentEntryWithLanguage()
            _result.contentEntryUid = contentEntryUid
            _result.title = title
            _result.description = description
            _result.entryId = entryId
            _result.author = author
            _result.publisher = publisher
            _result.licenseType = licenseType
            _result.licenseName = licenseName
            _result.licenseUrl = licenseUrl
            _result.sourceUrl = sourceUrl
            _result.thumbnailUrl = thumbnailUrl
            _result.lastModified = lastModified
            _result.primaryLanguageUid = primaryLanguageUid
            _result.languageVariantUid = languageVariantUid
            _result.contentFlags = contentFlags
            _result.leaf = leaf
            _result.publik = publik
            _result.ceInactive = ceInactive
            _result.completionCriteria = completionCriteria
            _result.minScore = minScore
            _result.contentTypeFlag = contentTypeFlag
            _result.contentOwner = contentOwner
            _result.contentEntryLocalChangeSeqNum = contentEntryLocalChangeSeqNum
            _result.contentEntryMasterChangeSeqNum = contentEntryMasterChangeSeqNum
            _result.contentEntryLastChangedBy = contentEntryLastChangedBy
            _result.contentEntryLct = contentEntryLct
            // wasNull only reports on the column read just before it, so each check must come
            // straight after its getter. Moving a check below another getter would count the wrong
            // column.
            var languageNullFieldCount = 0
            val langUid = resultSet.getLong("langUid")
            if(resultSet.wasNull())
                languageNullFieldCount++
            val name = resultSet.getString("name")
            if(resultSet.wasNull())
                languageNullFieldCount++
            val iso_639_1_standard = resultSet.getString("iso_639_1_standard")
            if(resultSet.wasNull())
                languageNullFieldCount++
            val iso_639_2_standard = resultSet.getString("iso_639_2_standard")
            if(resultSet.wasNull())
                languageNullFieldCount++
            val iso_639_3_standard = resultSet.getString("iso_639_3_standard")
            if(resultSet.wasNull())
                languageNullFieldCount++
            val language_Type = resultSet.getString("Language_Type")
            if(resultSet.wasNull())
                languageNullFieldCount++
            val languageActive = resultSet.getBoolean("languageActive")
            if(resultSet.wasNull())
                languageNullFieldCount++
            val langLocalChangeSeqNum = resultSet.getLong("langLocalChangeSeqNum")
            if(resultSet.wasNull())
                languageNullFieldCount++
            val langMasterChangeSeqNum = resultSet.getLong("langMasterChangeSeqNum")
            if(resultSet.wasNull())
                languageNullFieldCount++
            val langLastChangedBy = resultSet.getInt("langLastChangedBy")
            if(resultSet.wasNull())
                languageNullFieldCount++
            val langLct = resultSet.getLong("langLct")
            if(resultSet.wasNull())
                languageNullFieldCount++
            // The joined Language is only attached when at least one of its columns is non-null
            if(languageNullFieldCount < 11) {
                // When a row has no matching language, all eleven columns are null, the count
                // reaches 11 and language stays unset. If only name is present, the count is 10,
                // so a Language is attached with name set and its numeric fields at 0. This check
                // reuses a Language the entity already holds, or else creates one.
                if(_result.language == null)
                    _result.language = Language()
                _result.language!!.langUid = langUid
                _result.language!!.name = name
                _result.language!!.iso_639_1_standard = iso_639_1_standard
                _result.language!!.iso_639_2_standard = iso_639_2_standard
                _result.language!!.iso_639_3_standard = iso_639_3_standard
                _result.language!!.language_Type = language_Type
                _result.language!!.languageActive = languageActive
                _result.language!!.langLocalChangeSeqNum = langLocalChangeSeqNum
                _result.language!!.langMasterChangeSeqNum = langMasterChangeSeqNum
                _result.language!!.langLastChangedBy = langLastChangedBy
                _result.language!!.langLct = langLct
            }
            // The holder is assigned only after the whole object, including any Language, has been
            // built.
            result.element = _result
        }
    }
}
