/*
 * Declares five lookups, each keyed by a client id, that return a statement, person or language
 * map entry; the Local and Master Room DAOs implement them with different sequence columns.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.XLangMapEntry

interface StatementDao_KtorHelper {

    fun getOneStatement(clientId: Int): StatementEntity?

    fun findByStatementId(id: String, clientId: Int): StatementEntity?

    fun findByStatementIdList(id: List<String>, clientId: Int): List<StatementEntity>

    fun getPerson(clientId: Int): Person?

    fun getXLangMap(clientId: Int): XLangMapEntry?

}
