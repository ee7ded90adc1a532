/*
 * Maps a JDBC ResultSet into XLangMapEntry objects and collects every row into a list held in a
 * shared Ref.ObjectRef. The caller must put a mutable list in the ref before invoke runs. It reads
 * the list after invoke returns, because invoke returns Unit. Entries already in the list are
 * kept, since this class only appends and never clears it.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
private
        /**
 * Reads every row of the result set into an XLangMapEntry and appends it to the result list
 */
class GetValuesWithListOfIdResults(private val _result: Ref.ObjectRef<MutableList<XLangMapEntry>>): (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        
        // Each pass reads one row, and next() returns false once the rows run out, so an empty
        // result set leaves the list unchanged.
        while (_resultSet.next()) {
            // Columns are read by label, so the query must use these exact names. JDBC's getLong
            // and getInt return 0 for SQL NULL, so a NULL uid arrives as 0.
            val verbLangMapUid0 = _resultSet.getLong("verbLangMapUid")
            val objectLangMapUid1 = _resultSet.getLong("objectLangMapUid")
            val languageLangMapUid2 = _resultSet.getLong("languageLangMapUid")
            val languageVariantLangMapUid3 = _resultSet.getLong("languageVariantLangMapUid")
            // getString returns null for SQL NULL, so valueLangMap can be null here.
            val valueLangMap4 = _resultSet.getString("valueLangMap")
            val statementLangMapMasterCsn5 = _resultSet.getInt("statementLangMapMasterCsn")
            val statementLangMapLocalCsn6 = _resultSet.getInt("statementLangMapLocalCsn")
            val statementLangMapLcb7 = _resultSet.getInt("statementLangMapLcb")
            val statementLangMapLct8 = _resultSet.getLong("statementLangMapLct")
            val statementLangMapUid9 = _resultSet.getLong("statementLangMapUid")
            val _entity: XLangMapEntry = XLangMapEntry()
            _entity.verbLangMapUid = verbLangMapUid0
            _entity.objectLangMapUid = objectLangMapUid1
            _entity.languageLangMapUid = languageLangMapUid2
            _entity.languageVariantLangMapUid = languageVariantLangMapUid3
            _entity.valueLangMap = valueLangMap4
            _entity.statementLangMapMasterCsn = statementLangMapMasterCsn5
            _entity.statementLangMapLocalCsn = statementLangMapLocalCsn6
            _entity.statementLangMapLcb = statementLangMapLcb7
            _entity.statementLangMapLct = statementLangMapLct8
            _entity.statementLangMapUid = statementLangMapUid9
            // For example, a three-row result adds three entries after any existing ones, in the
            // order the query returned them.
            _result.element.add(_entity)
        }
    }
}
