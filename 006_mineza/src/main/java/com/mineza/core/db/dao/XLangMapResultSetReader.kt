/*
 * Maps the first row of a result set to an XLangMapEntry and stores it in a shared Ref holder,
 * which lets XLangMapStatementRunner's caller read it after the callback ends. Every column is
 * read by label before the entity is built.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

class XLangMapResultSetReader(
  private val _result: Ref.ObjectRef<XLangMapEntry>
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // Further rows are ignored. With an empty result, the holder keeps its previous value.
    if(_resultSet.next()) {
      // The identifier columns are read as Long, while the CSN and Lcb columns are read as Int.
      // Under JDBC rules, SQL NULL in any of these becomes 0.
      val tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
      val tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
      val tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
      val tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
      // valueLangMap is the only String column, so it is the only field that can end up null.
      val tmp_valueLangMap = _resultSet.getString("valueLangMap")
      val tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
      val tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
      val tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
      val tmp_statementLangMapLct = _resultSet.getLong("statementLangMapLct")
      val tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
      val _entity = XLangMapEntry()
      _entity.verbLangMapUid = tmp_verbLangMapUid
      _entity.objectLangMapUid = tmp_objectLangMapUid
      _entity.languageLangMapUid = tmp_languageLangMapUid
      _entity.languageVariantLangMapUid = tmp_languageVariantLangMapUid
      _entity.valueLangMap = tmp_valueLangMap
      _entity.statementLangMapMasterCsn = tmp_statementLangMapMasterCsn
      _entity.statementLangMapLocalCsn = tmp_statementLangMapLocalCsn
      _entity.statementLangMapLcb = tmp_statementLangMapLcb
      _entity.statementLangMapLct = tmp_statementLangMapLct
      _entity.statementLangMapUid = tmp_statementLangMapUid
      // The holder is replaced with the newly built entry.
      _result.element = _entity
    }
  }
}
