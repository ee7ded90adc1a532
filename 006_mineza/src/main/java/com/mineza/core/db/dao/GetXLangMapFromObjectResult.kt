/*
 * Maps at most one row of a ResultSet to an XLangMapEntry and hands it back through a shared
 * Ref.ObjectRef. GetXLangMapFromObjectStatement binds the object and lang map uids and executes
 * the query. It then passes this class to useResults, and the caller reads the ref's element
 * afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
internal
        /**
 * Reads the first row of the result set, if any, into the result
 */
class GetXLangMapFromObjectResult(private val _result: Ref.ObjectRef<XLangMapEntry?>): (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        
        // Only the first row is read and any further rows are ignored. If there is no row, the
        // ref's element is left untouched and keeps whatever value the caller gave it.
        if (_resultSet.next()) {
            // The labels must match the query's column names. Numeric columns come back as 0 when
            // NULL, and getString gives null.
            val verbLangMapUid0 = _resultSet.getLong("verbLangMapUid")
            val objectLangMapUid1 = _resultSet.getLong("objectLangMapUid")
            val languageLangMapUid2 = _resultSet.getLong("languageLangMapUid")
            val languageVariantLangMapUid3 = _resultSet.getLong("languageVariantLangMapUid")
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
            // Overwrites the ref's element, which is how the entry reaches the caller once invoke
            // returns.
            _result.element = _entity
        }
    }
}
