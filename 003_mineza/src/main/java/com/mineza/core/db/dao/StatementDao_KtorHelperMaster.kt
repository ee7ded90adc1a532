/*
 * Room DAO with the same lookups and subselects as the local variant, but the change check
 * compares each entity's master change sequence number with the csn its tracker table records for
 * the client.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.XLangMapEntry

@Dao
abstract class StatementDao_KtorHelperMaster : StatementDao_KtorHelper {

    /**
     * With clientId 0 the first statement is returned as is; otherwise it is kept only if
     * statementMasterChangeSeqNum exceeds the highest csn with rx set for this client and uid (0
     * if none) and another client changed it last. For example, master seq 10 with max csn 10
     * gives null.
     */
    @Query("SELECT * FROM (SELECT * From StatementEntity LIMIT 1) AS StatementEntity WHERE (( :clientId = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = :clientId \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != :clientId))")
    abstract override fun getOneStatement(clientId: Int): StatementEntity?

    @Query("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId = :id LIMIT 1) AS StatementEntity WHERE (( :clientId = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = :clientId \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != :clientId))")
    abstract override fun findByStatementId(id: String, clientId: Int): StatementEntity?

    @Query("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId IN (:id)) AS StatementEntity WHERE (( :clientId = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = :clientId \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != :clientId))")
    abstract override fun findByStatementIdList(id: List<String>, clientId: Int): List<StatementEntity>

    /**
     * Applies the same check to the first person, and the next query applies it to the first
     * language map entry using statementLangMapMasterCsn and statementLangMapLcb.
     */
    @Query("SELECT * FROM (SELECT * FROM PERSON LIMIT 1) AS Person WHERE (( :clientId = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = :clientId \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != :clientId))")
    abstract override fun getPerson(clientId: Int): Person?

    @Query("SELECT * FROM (SELECT * FROM XLangMapEntry LIMIT 1) AS XLangMapEntry WHERE (( :clientId = 0 OR statementLangMapMasterCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = :clientId \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != :clientId))")
    abstract override fun getXLangMap(clientId: Int): XLangMapEntry?

}
