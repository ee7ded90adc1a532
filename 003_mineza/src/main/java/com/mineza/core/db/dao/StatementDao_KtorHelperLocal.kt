/*
 * Room DAO that answers each lookup with one query: an inner subselect picks the candidate rows,
 * and an outer filter keeps a row only while the given client has not yet received its latest
 * local change. A clientId of 0 bypasses that filter.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.XLangMapEntry

@Dao
abstract class StatementDao_KtorHelperLocal : StatementDao_KtorHelper {

    /**
     * Yields null when clientId is not 0 and either statementLocalChangeSeqNum is not above the
     * highest csn with rx set in StatementEntity_trk for this client and uid, or this client made
     * the last change; no tracker row counts as csn 0. For example, seq 12, max csn 10, last
     * changer 3 and client 5 return the row.
     */
    @Query("SELECT * FROM (SELECT * From StatementEntity LIMIT 1) AS StatementEntity WHERE (( :clientId = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = :clientId \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != :clientId))")
    abstract override fun getOneStatement(clientId: Int): StatementEntity?

    @Query("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId = :id LIMIT 1) AS StatementEntity WHERE (( :clientId = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = :clientId \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != :clientId))")
    abstract override fun findByStatementId(id: String, clientId: Int): StatementEntity?

    @Query("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId IN (:id)) AS StatementEntity WHERE (( :clientId = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = :clientId \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != :clientId))")
    abstract override fun findByStatementIdList(id: List<String>, clientId: Int): List<StatementEntity>

    /**
     * LIMIT 1 runs before the filter, so a first person that fails the check gives null even if a
     * later row would pass.
     */
    @Query("SELECT * FROM (SELECT * FROM PERSON LIMIT 1) AS Person WHERE (( :clientId = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = :clientId \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != :clientId))")
    abstract override fun getPerson(clientId: Int): Person?

    @Query("SELECT * FROM (SELECT * FROM XLangMapEntry LIMIT 1) AS XLangMapEntry WHERE (( :clientId = 0 OR statementLangMapLocalCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = :clientId \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != :clientId))")
    abstract override fun getXLangMap(clientId: Int): XLangMapEntry?

}
