/*
 * Turns query result rows into content entry objects through two suspend extension functions on a
 * PreparedStatement that the caller has already prepared with matching SQL. Each function runs the
 * query with executeQueryAsyncKmp, reads columns by label inside useResults and copies them into a
 * newly built entity. The first binds a uid to parameter 1 and reads at most one row. It also
 * fills a nested Language from the language columns when any of them holds a value. The second
 * binds nothing and gathers every row into a list. The statement's SELECT must return every column
 * label read here, because JDBC getters throw SQLException for an unknown label.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import com.mineza.lib.db.entities.Language
import java.sql.PreparedStatement

/**
 * Binds uid to the first placeholder, then reads only the first row, even if the query returns
 * more. It returns null when no row comes back, so callers must handle a missing entry.
 */
public suspend fun PreparedStatement.findByUidWithLanguageAsync(uid: Long): ContentEntryWithLanguage? {
    // Declared outside the lambda so the row mapped inside useResults can be handed back. It stays
    // null when the result set is empty.
    var _result: ContentEntryWithLanguage? = null
    this.setLong(1, uid)
    this.executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
            // These reads use primitive JDBC getters, which return 0 or false for SQL NULL. A NULL
            // in any content entry column therefore arrives as 0 or false, not as a distinct
            // missing value. Only the string columns can come through as null.
            val tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
            val tmp_title = _resultSet.getString("title")
            val tmp_description = _resultSet.getString("description")
            val tmp_entryId = _resultSet.getString("entryId")
            val tmp_author = _resultSet.getString("author")
            val tmp_publisher = _resultSet.getString("publisher")
            val tmp_licenseType = _resultSet.getInt("licenseType")
            val tmp_licenseName = _resultSet.getString("licenseName")
            val tmp_licenseUrl = _resultSet.getString("licenseUrl")
            val tmp_sourceUrl = _resultSet.getString("sourceUrl")
            val tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
            val tmp_lastModified = _resultSet.getLong("lastModified")
            val tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
            val tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
            val tmp_contentFlags = _resultSet.getInt("contentFlags")
            val tmp_leaf = _resultSet.getBoolean("leaf")
            val tmp_publik = _resultSet.getBoolean("publik")
            val tmp_ceInactive = _resultSet.getBoolean("ceInactive")
            val tmp_completionCriteria = _resultSet.getInt("completionCriteria")
            val tmp_minScore = _resultSet.getInt("minScore")
            val tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
            val tmp_contentOwner = _resultSet.getLong("contentOwner")
            val tmp_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
            val tmp_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
            val tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
            val tmp_contentEntryLct = _resultSet.getLong("contentEntryLct")
            // All content entry columns are read before the object is built, and the language
            // columns are read after it. Each read goes by label, so reordering them changes
            // nothing in the result.
            val _entity = ContentEntryWithLanguage()
            _entity.contentEntryUid = tmp_contentEntryUid
            _entity.title = tmp_title
            _entity.description = tmp_description
            _entity.entryId = tmp_entryId
            _entity.author = tmp_author
            _entity.publisher = tmp_publisher
            _entity.licenseType = tmp_licenseType
            _entity.licenseName = tmp_licenseName
            _entity.licenseUrl = tmp_licenseUrl
            _entity.sourceUrl = tmp_sourceUrl
            _entity.thumbnailUrl = tmp_thumbnailUrl
            _entity.lastModified = tmp_lastModified
            _entity.primaryLanguageUid = tmp_primaryLanguageUid
            _entity.languageVariantUid = tmp_languageVariantUid
            _entity.contentFlags = tmp_contentFlags
            _entity.leaf = tmp_leaf
            _entity.publik = tmp_publik
            _entity.ceInactive = tmp_ceInactive
            _entity.completionCriteria = tmp_completionCriteria
            _entity.minScore = tmp_minScore
            _entity.contentTypeFlag = tmp_contentTypeFlag
            _entity.contentOwner = tmp_contentOwner
            _entity.contentEntryLocalChangeSeqNum = tmp_contentEntryLocalChangeSeqNum
            _entity.contentEntryMasterChangeSeqNum = tmp_contentEntryMasterChangeSeqNum
            _entity.contentEntryLastChangedBy = tmp_contentEntryLastChangedBy
            _entity.contentEntryLct = tmp_contentEntryLct
            // Counts how many of the eleven language columns came back SQL NULL. The count decides
            // below whether the row carries any language data at all.
            var _language_nullFieldCount = 0
            val tmp_langUid = _resultSet.getLong("langUid")
            // wasNull reports only on the column read just before it. Each check must stay
            // directly after its own getter. Putting another read in between would count the wrong
            // column.
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            val tmp_name = _resultSet.getString("name")
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            val tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            val tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            val tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            val tmp_Language_Type = _resultSet.getString("Language_Type")
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            // Like the numeric language columns, a NULL here yields false from getBoolean, so only
            // the wasNull check tells it apart from a real false.
            val tmp_languageActive = _resultSet.getBoolean("languageActive")
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            val tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            val tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            val tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            val tmp_langLct = _resultSet.getLong("langLct")
            if(_resultSet.wasNull()) {
                _language_nullFieldCount++
            }
            // Eleven means every language column was NULL. In that case the language property is
            // left as the entity holds it, and no empty Language is attached. For example, if only
            // name has a value, the count is 10. A Language is then attached with name set, the
            // other string fields null and the numeric and boolean fields 0 or false.
            if(_language_nullFieldCount < 11) {
                // A Language is created only when the entity does not already hold one. Otherwise
                // the existing object's fields are overwritten in place.
                if (_entity.language == null) {
                    _entity.language = Language()
                }
            // The non-null assertions hold because the branch above has just ensured language is
            // set.
            _entity.language!!.langUid = tmp_langUid
            _entity.language!!.name = tmp_name
            _entity.language!!.iso_639_1_standard = tmp_iso_639_1_standard
            _entity.language!!.iso_639_2_standard = tmp_iso_639_2_standard
            _entity.language!!.iso_639_3_standard = tmp_iso_639_3_standard
            _entity.language!!.Language_Type = tmp_Language_Type
            _entity.language!!.languageActive = tmp_languageActive
            _entity.language!!.langLocalChangeSeqNum = tmp_langLocalChangeSeqNum
            _entity.language!!.langMasterChangeSeqNum = tmp_langMasterChangeSeqNum
            _entity.language!!.langLastChangedBy = tmp_langLastChangedBy
            _entity.language!!.langLct = tmp_langLct
            }
            // Assigned once, and only in the branch taken when next() found a row.
            _result = _entity
        }
    }
    return _result
}

/**
 * Takes no bound parameters, so the statement must have no placeholders, or all of them must
 * already be set by the caller. Only the content entry columns are mapped, and any other selected
 * columns are ignored.
 */
public suspend fun PreparedStatement.findContentEntriesWhereIsLeafAndLatestContainerHasNoEntriesOrHasZeroFileSize(): List<ContentEntry> {
    // Starts empty and is returned empty when the query yields no rows.
    val _result = mutableListOf<ContentEntry>()
    // Unlike the single-row lookup, this loops until next() returns false and maps every row.
    this.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // Same column-to-field mapping as the single-row lookup, with primitive getters
            // turning SQL NULL into 0 or false. A change to one mapping should be made in both
            // functions.
            val tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
            val tmp_title = _resultSet.getString("title")
            val tmp_description = _resultSet.getString("description")
            val tmp_entryId = _resultSet.getString("entryId")
            val tmp_author = _resultSet.getString("author")
            val tmp_publisher = _resultSet.getString("publisher")
            val tmp_licenseType = _resultSet.getInt("licenseType")
            val tmp_licenseName = _resultSet.getString("licenseName")
            val tmp_licenseUrl = _resultSet.getString("licenseUrl")
            val tmp_sourceUrl = _resultSet.getString("sourceUrl")
            val tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
            val tmp_lastModified = _resultSet.getLong("lastModified")
            val tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
            val tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
            val tmp_contentFlags = _resultSet.getInt("contentFlags")
            val tmp_leaf = _resultSet.getBoolean("leaf")
            val tmp_publik = _resultSet.getBoolean("publik")
            val tmp_ceInactive = _resultSet.getBoolean("ceInactive")
            val tmp_completionCriteria = _resultSet.getInt("completionCriteria")
            val tmp_minScore = _resultSet.getInt("minScore")
            val tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
            val tmp_contentOwner = _resultSet.getLong("contentOwner")
            val tmp_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
            val tmp_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
            val tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
            val tmp_contentEntryLct = _resultSet.getLong("contentEntryLct")
            // A new ContentEntry is built for each row, so no entity in the list shares state with
            // another.
            val _entity = ContentEntry()
            _entity.contentEntryUid = tmp_contentEntryUid
            _entity.title = tmp_title
            _entity.description = tmp_description
            _entity.entryId = tmp_entryId
            _entity.author = tmp_author
            _entity.publisher = tmp_publisher
            _entity.licenseType = tmp_licenseType
            _entity.licenseName = tmp_licenseName
            _entity.licenseUrl = tmp_licenseUrl
            _entity.sourceUrl = tmp_sourceUrl
            _entity.thumbnailUrl = tmp_thumbnailUrl
            _entity.lastModified = tmp_lastModified
            _entity.primaryLanguageUid = tmp_primaryLanguageUid
            _entity.languageVariantUid = tmp_languageVariantUid
            _entity.contentFlags = tmp_contentFlags
            _entity.leaf = tmp_leaf
            _entity.publik = tmp_publik
            _entity.ceInactive = tmp_ceInactive
            _entity.completionCriteria = tmp_completionCriteria
            _entity.minScore = tmp_minScore
            _entity.contentTypeFlag = tmp_contentTypeFlag
            _entity.contentOwner = tmp_contentOwner
            _entity.contentEntryLocalChangeSeqNum = tmp_contentEntryLocalChangeSeqNum
            _entity.contentEntryMasterChangeSeqNum = tmp_contentEntryMasterChangeSeqNum
            _entity.contentEntryLastChangedBy = tmp_contentEntryLastChangedBy
            _entity.contentEntryLct = tmp_contentEntryLct
            // Rows are appended in the order the result set delivers them. Any ordering therefore
            // comes from the SQL itself.
            _result.add(_entity)
        }
    }
    // The list is built as a mutable list but exposed only as a read-only List.
    return _result
}
