/*
 * Blocking lookup of one Language by numeric uid. invoke binds the uid to the first placeholder,
 * executes the query directly, and copies the first row, if any, into a fresh Language. It stores
 * that Language in the caller-provided holder. The holder keeps its prior value when the query
 * returns no rows.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * result is an out-parameter owned by the caller; this class only writes to it and never reads it.
 */
private class FindByUidQuery(
    private val primaryLanguageUid: Long,
    private val result: Ref.ObjectRef<com.mineza.lib.db.entities.Language?>,
) : (PreparedStatement) -> Unit{
    override fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, primaryLanguageUid)
        stmt.executeQuery().useResults { resultSet ->
            if(resultSet.next()) {
                 // Column labels must match the SELECT list, because JDBC throws for an unknown
                 // label. That throw happens before the holder is touched.
                 val langUid = resultSet.getLong("langUid")
                 val name = resultSet.getString("name")
                 val iso_639_1_standard = resultSet.getString("iso_639_1_standard")
                 val iso_639_2_standard = resultSet.getString("iso_639_2_standard")
                 val iso_639_3_standard = resultSet.getString("iso_639_3_standard")
                 // The string columns keep SQL NULL as null, while the primitive getters return 0
                 // or false for it.
                 val Language_Type = resultSet.getString("Language_Type")
                 val languageActive = resultSet.getBoolean("languageActive")
                 val langLocalChangeSeqNum = resultSet.getLong("langLocalChangeSeqNum")
                 val langMasterChangeSeqNum = resultSet.getLong("langMasterChangeSeqNum")
                 val langLastChangedBy = resultSet.getInt("langLastChangedBy")
                 val langLct = resultSet.getLong("langLct")
                result.element  = com.mineza.lib.db.entities.Language().apply {
                    this.langUid = langUid
                    this.name = name
                    this.iso_639_1_standard = iso_639_1_standard
                    this.iso_639_2_standard = iso_639_2_standard
                    this.iso_639_3_standard = iso_639_3_standard
                    this.Language_Type = Language_Type
                    this.languageActive = languageActive
                    this.langLocalChangeSeqNum = langLocalChangeSeqNum
                    this.langMasterChangeSeqNum = langMasterChangeSeqNum
                    this.langLastChangedBy = langLastChangedBy
                    this.langLct = langLct
                }
            }
        }
    }
}
