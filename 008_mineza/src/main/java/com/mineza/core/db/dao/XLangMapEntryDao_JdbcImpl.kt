/*
 * Inserts XLangMapEntry rows over JDBC through one insertion adapter, binding key, verb link, text
 * and last-changed time in column order. verbLangMapUid is the column that the verb paging queries
 * join against VerbEntity.verbUid.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.model.db.entities.XLangMapEntry
import java.sql.PreparedStatement

public class XLangMapEntryDao_JdbcImpl(
    private val db: JdbcDatabase): XLangMapEntryDao() {

    private val _insertAdapterxLangMapEntryEntity: EntityInsertionAdapter<XLangMapEntry> =
        object : EntityInsertionAdapter<XLangMapEntry>(db) {
            override fun makeSql(returnsId: Boolean): String =
                "INSERT INTO XLangMapEntry (langMapUid, verbLangMapUid, valueLangMap, langMapLastChanged) VALUES(?, ?, ?, ?)"

            // Bind positions follow the column list above; reordering one without the other puts
            // values into the wrong columns.
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: XLangMapEntry) {
                stmt.setLong(1, entity.langMapUid)
                stmt.setLong(2, entity.verbLangMapUid)
                stmt.setString(3, entity.valueLangMap)
                stmt.setLong(4, entity.langMapLastChanged)
            }
        }

    override suspend fun insertAsync(entity: XLangMapEntry): Long = _insertAdapterxLangMapEntryEntity.insertAndReturnId(entity)

    override fun insert(entity: XLangMapEntry): Long = _insertAdapterxLangMapEntryEntity.insertAndReturnIdBlocking(entity)
}
