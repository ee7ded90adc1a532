/*
 * Loads one page of active site terms rows, each with its language from a LEFT JOIN, into
 * SiteTermsWithLanguage objects. Rows are read one at a time: the terms columns are copied
 * straight onto the entity, while the eleven Language columns go into temporaries first. A null
 * count over those temporaries decides whether a nested Language is attached at all. The finished
 * entities are collected in query order and returned as a read-only list.
 */
package com.mineza.core.db

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.SiteTermsWithLanguage

@Suppress("REDUNDANT_CALL_OF_CONVERSION_METHOD")
suspend fun SiteTermsDao_JdbcKt.findAllTermsData(limit: Int,
        offset: Int): kotlin.collections.List<com.mineza.lib.db.entities.SiteTermsWithLanguage> {
            // Mutable accumulator that is filled row by row and copied to a read-only list on
            // return.
            var _liveResult = mutableListOf<SiteTermsWithLanguage>()

            // The same SQL serves both dialects; casting sTermsActive to INTEGER turns the active
            // filter into a numeric comparison with 1, and the outer SELECT applies paging to the
            // joined rows.
            val _stmtConfig = PreparedStatementConfig(sql = """SELECT * FROM (SELECT SiteTerms.*, Language.* 
        FROM SiteTerms 
        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid
        WHERE CAST(sTermsActive AS INTEGER) = 1
    ) LIMIT ? OFFSET ? """, postgreSql = """SELECT * FROM (SELECT SiteTerms.*, Language.* 
        FROM SiteTerms 
        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid
        WHERE CAST(sTermsActive AS INTEGER) = 1
    ) LIMIT ? OFFSET ? 
""")

            _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setInt(1, limit)
_stmt.setInt(2, offset)
                _stmt.executeQueryAsyncKmp().useResults { _result ->
            
                    while (_result.next()) {
                        
                        // A fresh entity is made for every row, so no values carry over between
                        // rows.
                        val _entity = com.mineza.lib.db.entities.SiteTermsWithLanguage()
_entity.sTermsUid = _result.getLong("sTermsUid")
_entity.termsHtml = _result.getString("termsHtml")
_entity.sTermsLang = _result.getString("sTermsLang")
_entity.sTermsLangUid = _result.getLong("sTermsLangUid")
_entity.sTermsActive = _result.getBoolean("sTermsActive")
_entity.sTermsLastChangedBy = _result.getInt("sTermsLastChangedBy")
_entity.sTermsPrimaryCsn = _result.getLong("sTermsPrimaryCsn")
_entity.sTermsLocalCsn = _result.getLong("sTermsLocalCsn")
_entity.sTermsLct = _result.getLong("sTermsLct")
// wasNull reports only on the column read just before it, so each check must directly follow its
// getter; primitive getters give 0 or false for SQL NULL, and only wasNull reveals it.
var _stLanguageNullFieldCount = 0
var _tmpStLanguage_langUid: kotlin.Long = _result.getLong("langUid")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
var _tmpStLanguage_name: kotlin.String? = _result.getString("name")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
var _tmpStLanguage_iso_639_1_standard: kotlin.String? = _result.getString("iso_639_1_standard")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
var _tmpStLanguage_iso_639_2_standard: kotlin.String? = _result.getString("iso_639_2_standard")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
var _tmpStLanguage_iso_639_3_standard: kotlin.String? = _result.getString("iso_639_3_standard")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
var _tmpStLanguage_language_Type: kotlin.String? = _result.getString("Language_Type")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
var _tmpStLanguage_languageActive: kotlin.Boolean = _result.getBoolean("languageActive")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
var _tmpStLanguage_langLocalChangeSeqNum: kotlin.Long = _result.getLong("langLocalChangeSeqNum")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
var _tmpStLanguage_langMasterChangeSeqNum: kotlin.Long = _result.getLong("langMasterChangeSeqNum")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
var _tmpStLanguage_langLastChangedBy: kotlin.Int = _result.getInt("langLastChangedBy")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
var _tmpStLanguage_langLct: kotlin.Long = _result.getLong("langLct")
if(_result.wasNull()) {
    _stLanguageNullFieldCount++
}
// The joined Language is only set when at least one of its 11 columns is non-null
if(_stLanguageNullFieldCount < 11){
    // Reuses a Language the entity already holds, or creates one and attaches it before the fields
    // are copied.
    val _nestedStLanguage_ = _entity.stLanguage ?: Language().also { _entity.stLanguage = it }
_nestedStLanguage_.langUid = _tmpStLanguage_langUid
_nestedStLanguage_.name = _tmpStLanguage_name
_nestedStLanguage_.iso_639_1_standard = _tmpStLanguage_iso_639_1_standard
_nestedStLanguage_.iso_639_2_standard = _tmpStLanguage_iso_639_2_standard
_nestedStLanguage_.iso_639_3_standard = _tmpStLanguage_iso_639_3_standard
_nestedStLanguage_.Language_Type = _tmpStLanguage_language_Type
_nestedStLanguage_.languageActive = _tmpStLanguage_languageActive
_nestedStLanguage_.langLocalChangeSeqNum = _tmpStLanguage_langLocalChangeSeqNum
_nestedStLanguage_.langMasterChangeSeqNum = _tmpStLanguage_langMasterChangeSeqNum
_nestedStLanguage_.langLastChangedBy = _tmpStLanguage_langLastChangedBy
_nestedStLanguage_.langLct = _tmpStLanguage_langLct
}
                        _liveResult.add(_entity)
                        
                    }//end of while
                }//end of useResults
            }//end of prepareAndUseStatementAsync

            
            // Copies the accumulator so the caller cannot change the list built here.
            return _liveResult.toList()
        }
