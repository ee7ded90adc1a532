/*
 * Turns each row of a ContentEntry left join Language result into a ContentEntryWithLanguage and
 * appends it to the list in the shared holder. Content entry columns are copied straight into the
 * entity. The eleven Language columns are read next, and each read is followed by a wasNull check
 * that counts SQL NULLs. A Language is attached only when that count is below eleven, so an entry
 * with no matching language keeps language unset. The list is only appended to and never cleared,
 * so any entries already in it stay ahead of the new ones.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryWithLanguage
import com.mineza.lib.db.entities.Language
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("SqlResolve", "RemoveRedundantQualifierName", "LocalVariableName", "ArrayInDataClass")
internal fun readContentEntryWithLanguageRows(_resultSet: ResultSet,
    _liveResult: Ref.ObjectRef<MutableList<ContentEntryWithLanguage>>): Unit {
  // Advances the cursor one row at a time until the result set runs out; an empty result adds
  // nothing.
  while(_resultSet.next()) {
    // Columns are looked up by label. JDBC primitive getters return 0 or false for SQL NULL, so a
    // null numeric or flag column here becomes 0 or false and cannot be told apart from a real
    // value.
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
    // A fresh entity is built for every row, so rows are never merged, even if the same entry
    // appears more than once.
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
    // Counts how many of the eleven Language columns came back as SQL NULL. wasNull reports only
    // the most recent getter call, so each check must come right after its own read.
    var _language_nullFieldCount = 0
    val tmp_langUid = _resultSet.getLong("langUid")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    val tmp_name = _resultSet.getString("name")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    val tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    val tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    val tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    val tmp_Language_Type = _resultSet.getString("Language_Type")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    val tmp_languageActive = _resultSet.getBoolean("languageActive")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    val tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    val tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    val tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    val tmp_langLct = _resultSet.getLong("langLct")
    if(_resultSet.wasNull()) ++_language_nullFieldCount
    // Only attach a Language when the left join produced at least one non-null column
    if(_language_nullFieldCount < 11) {
      if(_entity.language ==  null) {
        _entity.language = Language()
      }
      // Every field is copied even when its own column was NULL, so in a partial row a null
      // numeric column lands as 0 and a null string lands as null.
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
    // Entities are appended in cursor order, so the list keeps the row order the query returned.
    _liveResult.element.add(_entity)
  }
}
