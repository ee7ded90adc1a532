/*
 * Selects the distinct verb uids of the statements matching one registration (hi and lo), one
 * actor person and one content entry. It joins each uid to its VerbEntity and to at most one
 * VerbLangMapEntry, then maps the rows with VerbRowsMapperLambda.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.database.RawSqlQuery
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.dbhelper.jdbc.ext.useResults
import com.mineza.database.query.DatabaseTransactionRunner
import com.mineza.model.data.composites.xapi.StatementList

class VerbUrlsQuery(
    private val dao: StatementDao_JdbcImpl,
    private val contextRegistrationHi: Long,
    private val contextRegistrationLo: Long,
    private val statementActorPersonUid: Long,
    private val statementContentEntryUid: Long,
) {
    suspend operator fun invoke(): List<StatementList> {
        // The inner join drops any verb uid that has no VerbEntity row. The LEFT JOIN matches only
        // the pair returned by the subquery, which is the entry with the newest vlmeLastModified,
        // so each verb appears once. A verb with no entry still appears, with null
        // VerbLangMapEntry columns.
        val rawSqlQuery = RawSqlQuery("""
    WITH DistinctVerbUrls(statementVerbUid) AS (
        SELECT DISTINCT StatementEntity.statementVerbUid
        FROM StatementEntity
        WHERE StatementEntity.contextRegistrationHi = ?
            AND StatementEntity.contextRegistrationLo = ?
            AND StatementEntity.statementActorPersonUid = ?
            AND StatementEntity.statementContentEntryUid = ?
    )
    
    SELECT VerbEntity.*,
           VerbLangMapEntry.*
    FROM DistinctVerbUrls
         JOIN VerbEntity 
              ON VerbEntity.verbUid = DistinctVerbUrls.statementVerbUid
         LEFT JOIN VerbLangMapEntry
                  ON (VerbLangMapEntry.vlmeVerbUid, VerbLangMapEntry.vlmeLangHash) = 
                     (SELECT VerbLangMapEntry.vlmeVerbUid, VerbLangMapEntry.vlmeLangHash
                      FROM VerbLangMapEntry
                      WHERE VerbLangMapEntry.vlmeVerbUid = DistinctVerbUrls.statementVerbUid
                      ORDER BY VerbLangMapEntry.vlmeLastModified DESC
                      LIMIT 1)
""", readOnly = true)

        // The four indices follow the order of the placeholders in the WHERE clause, so reordering
        // that clause means reordering these calls.
        return DatabaseTransactionRunner.run(dao.database, rawSqlQuery) { preparedStatement ->
            preparedStatement.setLong(1, contextRegistrationHi)
            preparedStatement.setLong(2, contextRegistrationLo)
            preparedStatement.setLong(3, statementActorPersonUid)
            preparedStatement.setLong(4, statementContentEntryUid)
            preparedStatement.executeQueryAsync().useResults(VerbRowsMapperLambda)
        }
    }
}
