/*
 * Maps JDBC result rows onto site terms entities through two private suspend extensions on
 * SiteTermsDao_JdbcKt. readAllTermsWithLanguage runs a statement the caller has prepared and turns
 * each row into a SiteTermsWithLanguage. It fills a nested Language when the joined language
 * columns are not all null, and appends each entity to a list reached through a Ref.
 * readTermsByUid binds a uid, reads at most the first row into a SiteTerms and stores it in the
 * caller's Ref. Both close their result set through useResults, and the caller reads the Ref
 * afterwards.
 */
package com.mineza.core.db

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage
import java.sql.PreparedStatement
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Sets no parameters, so the statement must arrive fully bound; the Ref lets the caller supply the
 * target list and see rows added in place.
 */
private suspend fun SiteTermsDao_JdbcKt.readAllTermsWithLanguage(_stmt: PreparedStatement, _result: Ref.ObjectRef<MutableList<SiteTermsWithLanguage>>) {
    val _resultSet = _stmt.executeQueryAsyncKmp()
    _resultSet.useResults{_resultSet ->
        while(_resultSet.next()) {
            // Columns are read by name, so the query must return them under these exact names;
            // under JDBC a SQL NULL in a numeric or boolean column comes back here as 0 or false.
            val _tmpStSiteTermsSTermsUid0 = _resultSet.getLong("sTermsUid")
            val _tmpStSiteTermsTermsHtml1 = _resultSet.getString("termsHtml")
            val _tmpStSiteTermsSTermsLang2 = _resultSet.getString("sTermsLang")
            val _tmpStSiteTermsSTermsLangUid3 = _resultSet.getLong("sTermsLangUid")
            val _tmpStSiteTermsSTermsActive4 = _resultSet.getBoolean("sTermsActive")
            val _tmpStSiteTermsSTermsLastChangedBy5 = _resultSet.getInt("sTermsLastChangedBy")
            val _tmpStSiteTermsSTermsPrimaryCsn6 = _resultSet.getLong("sTermsPrimaryCsn")
            val _tmpStSiteTermsSTermsLocalCsn7 = _resultSet.getLong("sTermsLocalCsn")
            val _tmpStSiteTermsSTermsLct8 = _resultSet.getLong("sTermsLct")
            val _entity = SiteTermsWithLanguage().apply {

                sTermsUid = _tmpStSiteTermsSTermsUid0
                termsHtml = _tmpStSiteTermsTermsHtml1
                sTermsLang = _tmpStSiteTermsSTermsLang2
                sTermsLangUid = _tmpStSiteTermsSTermsLangUid3
                sTermsActive = _tmpStSiteTermsSTermsActive4
                sTermsLastChangedBy = _tmpStSiteTermsSTermsLastChangedBy5
                sTermsPrimaryCsn = _tmpStSiteTermsSTermsPrimaryCsn6
                sTermsLocalCsn = _tmpStSiteTermsSTermsLocalCsn7
                sTermsLct = _tmpStSiteTermsSTermsLct8

            }
            // The joined Language is only set when at least one of its columns is non-null
            var _stLanguage_nullFieldCount = 0

            val _tmpStLanguageLangUid9 = _resultSet.getLong("langUid")
            // wasNull reports only on the most recent get, so each check must follow its own read
            // directly; putting another read between them would count the wrong column.
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            val _tmpStLanguageName10 = _resultSet.getString("name")
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            val _tmpStLanguageIso_639_1_standard11 = _resultSet.getString("iso_639_1_standard")
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            val _tmpStLanguageIso_639_2_standard12 = _resultSet.getString("iso_639_2_standard")
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            val _tmpStLanguageIso_639_3_standard13 = _resultSet.getString("iso_639_3_standard")
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            val _tmpStLanguageLanguage_Type14 = _resultSet.getString("Language_Type")
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            val _tmpStLanguageLanguageActive15 = _resultSet.getBoolean("languageActive")
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            val _tmpStLanguageLangLocalChangeSeqNum16 = _resultSet.getLong("langLocalChangeSeqNum")
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            val _tmpStLanguageLangMasterChangeSeqNum17 = _resultSet.getLong("langMasterChangeSeqNum")
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            val _tmpStLanguageLangLastChangedBy18 = _resultSet.getInt("langLastChangedBy")
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            val _tmpStLanguageLangLct19 = _resultSet.getLong("langLct")
            if(_resultSet.wasNull()) _stLanguage_nullFieldCount++
            if(_stLanguage_nullFieldCount < 11) {
                // Creates a Language only when the entity holds none, so the !! accesses below
                // find an object.
                if(_entity.stLanguage == null) {
                    _entity.stLanguage = Language()
                }
                _entity.stLanguage!!.langUid = _tmpStLanguageLangUid9
                _entity.stLanguage!!.name = _tmpStLanguageName10
                _entity.stLanguage!!.iso_639_1_standard = _tmpStLanguageIso_639_1_standard11
                _entity.stLanguage!!.iso_639_2_standard = _tmpStLanguageIso_639_2_standard12
                _entity.stLanguage!!.iso_639_3_standard = _tmpStLanguageIso_639_3_standard13
                _entity.stLanguage!!.language_Type = _tmpStLanguageLanguage_Type14
                _entity.stLanguage!!.languageActive = _tmpStLanguageLanguageActive15
                _entity.stLanguage!!.langLocalChangeSeqNum = _tmpStLanguageLangLocalChangeSeqNum16
                _entity.stLanguage!!.langMasterChangeSeqNum = _tmpStLanguageLangMasterChangeSeqNum17
                _entity.stLanguage!!.langLastChangedBy = _tmpStLanguageLangLastChangedBy18
                _entity.stLanguage!!.langLct = _tmpStLanguageLangLct19
            }
            // Appends in result set order, so the list keeps the query's ordering after any rows
            // it already held.
            _result.element.add(_entity)
        }
    }
}

/**
 * Leaves _result untouched when no row matches, so the caller then sees its own initial value,
 * such as null.
 */
private suspend fun SiteTermsDao_JdbcKt.readTermsByUid(_stmt: PreparedStatement, uid: Long,
        _result: Ref.ObjectRef<com.mineza.lib.db.entities.SiteTerms?>) {
    // The statement's first placeholder must be the uid.
    _stmt.setLong(1, uid)
    val _resultSet = _stmt.executeQueryAsyncKmp()
    _resultSet.useResults{_resultSet ->
        if(_resultSet.next()) {
            val _tmpSTermsUid0 = _resultSet.getLong("sTermsUid")
            val _tmpTermsHtml1 = _resultSet.getString("termsHtml")
            val _tmpSTermsLang2 = _resultSet.getString("sTermsLang")
            val _tmpSTermsLangUid3 = _resultSet.getLong("sTermsLangUid")
            val _tmpSTermsActive4 = _resultSet.getBoolean("sTermsActive")
            val _tmpSTermsLastChangedBy5 = _resultSet.getInt("sTermsLastChangedBy")
            val _tmpSTermsPrimaryCsn6 = _resultSet.getLong("sTermsPrimaryCsn")
            val _tmpSTermsLocalCsn7 = _resultSet.getLong("sTermsLocalCsn")
            val _tmpSTermsLct8 = _resultSet.getLong("sTermsLct")
            val _entity = SiteTerms().apply {

                sTermsUid = _tmpSTermsUid0
                termsHtml = _tmpTermsHtml1
                sTermsLang = _tmpSTermsLang2
                sTermsLangUid = _tmpSTermsLangUid3
                sTermsActive = _tmpSTermsActive4
                sTermsLastChangedBy = _tmpSTermsLastChangedBy5
                sTermsPrimaryCsn = _tmpSTermsPrimaryCsn6
                sTermsLocalCsn = _tmpSTermsLocalCsn7
                sTermsLct = _tmpSTermsLct8

            }
            // Replaces whatever the Ref held with the newly built entity.
            _result.element = _entity
        }
    }
}
