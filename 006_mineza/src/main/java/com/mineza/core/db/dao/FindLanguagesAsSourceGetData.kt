/*
 * Runs one page of a name search over the Language table and returns the matching rows as Language
 * entities. Each invoke builds the query for both dialects, has the DAO's database prepare it,
 * binds five placeholders in order and maps every row to a new entity, keeping no state between
 * calls.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Language

/**
 * Captures the paging and sort parameters so the query can be run by calling the object with no
 * arguments.
 */
internal class FindLanguagesAsSourceGetData(
    private val dao: LanguageDao_JdbcKt,
    private val searchText: String,
    private val sortOrder: Int,
    private val limit: Int,
    private val offset: Int,
) : suspend () -> List<Language> {
    override suspend fun invoke(): List<Language>{
        val liveResult = mutableListOf<Language>()
        // The PostgreSQL variant is the same query with a trailing newline
        val stmtConfig = PreparedStatementConfig(sql = """
                SELECT * FROM (
                        SELECT Language.* 
                        FROM Language
                        WHERE name LIKE ?
                        ORDER BY CASE(?)
                            WHEN 1 THEN Language.name 
                            WHEN 3 THEN Language.iso_639_1_standard 
                            WHEN 5 THEN Language.iso_639_2_standard 
                            ELSE ''
                        END ASC,
                        CASE(?)
                            WHEN 2 THEN Language.name 
                            WHEN 4 THEN Language.iso_639_1_standard 
                            WHEN 6 THEN Language.iso_639_2_standard 
                            ELSE ''
                        END DESC
                    ) LIMIT ? OFFSET ? 
        """.trimIndent(), postgreSql = """
                SELECT * FROM (
                        SELECT Language.* 
                        FROM Language
                        WHERE name LIKE ?
                        ORDER BY CASE(?)
                            WHEN 1 THEN Language.name 
                            WHEN 3 THEN Language.iso_639_1_standard 
                            WHEN 5 THEN Language.iso_639_2_standard 
                            ELSE ''
                        END ASC,
                        CASE(?)
                            WHEN 2 THEN Language.name 
                            WHEN 4 THEN Language.iso_639_1_standard 
                            WHEN 6 THEN Language.iso_639_2_standard 
                            ELSE ''
                        END DESC
                    ) LIMIT ? OFFSET ? 
            
        """.trimIndent())
        // Placeholders are bound by position; the search text goes to LIKE unchanged, so partial
        // matches need the caller to supply wildcards such as %.
        dao._db.prepareAndUseStatementAsync(stmtConfig) { stmt ->
            stmt.setString(1, this.searchText)
            // sortOrder fills both CASE placeholders: 1, 3 and 5 sort ascending by name,
            // iso_639_1_standard or iso_639_2_standard, and 2, 4 and 6 sort descending by the same
            // columns. For 4, the first CASE yields '' on every row, so only iso_639_1_standard
            // descending sets the order; any other value leaves both CASEs constant and the order
            // unspecified.
            stmt.setInt(2, this.sortOrder)
            stmt.setInt(3, this.sortOrder)
            // LIMIT comes before OFFSET: a page size of 20 on the third page gives limit 20 and
            // offset 40.
            stmt.setInt(4, this.limit)
            stmt.setInt(5, this.offset)
            stmt.executeQueryAsyncKmp().useResults { rs ->
                while (rs.next()) {
                    // Columns are read by label, so each name must match a column returned by
                    // Language.*.
                    val langUid = rs.getLong("langUid")
                    val name = rs.getString("name")
                    val iso_639_1_standard = rs.getString("iso_639_1_standard")
                    val iso_639_2_standard = rs.getString("iso_639_2_standard")
                    val iso_639_3_standard = rs.getString("iso_639_3_standard")
                    val language_Type = rs.getString("Language_Type")
                    val languageActive = rs.getBoolean("languageActive")
                    val langLocalChangeSeqNum = rs.getLong("langLocalChangeSeqNum")
                    val langMasterChangeSeqNum = rs.getLong("langMasterChangeSeqNum")
                    val langLastChangedBy = rs.getInt("langLastChangedBy")
                    val langLct = rs.getLong("langLct")
                    val _entity = Language().apply {
                        this.langUid = langUid
                        this.name = name
                        this.iso_639_1_standard = iso_639_1_standard
                        this.iso_639_2_standard = iso_639_2_standard
                        this.iso_639_3_standard = iso_639_3_standard
                        this.Language_Type = language_Type
                        this.languageActive = languageActive
                        this.langLocalChangeSeqNum = langLocalChangeSeqNum
                        this.langMasterChangeSeqNum = langMasterChangeSeqNum
                        this.langLastChangedBy = langLastChangedBy
                        this.langLct = langLct
                    }
                    liveResult += _entity
                }
            }
        }
        // Returns a new read-only copy, so the working list is not handed to the caller.
        return liveResult.toList()
    }

}
