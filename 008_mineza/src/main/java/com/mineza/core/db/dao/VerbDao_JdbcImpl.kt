/*
 * Inserts VerbEntity rows over JDBC through insertion adapters that supply the SQL and bind uid
 * and urlId to its two placeholders. Both insert methods go through the plain INSERT adapter and
 * return the id that adapter reports.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.VerbEntity
import java.sql.PreparedStatement

public class VerbDao_JdbcImpl(
    public val db: JdbcDatabase): VerbDao() {

    // Built together with the DAO; the insert functions below use the plain insert adapter
    private val _insertAdapterVerbEntity_upsert: EntityInsertionAdapter<VerbEntity> =
        object : EntityInsertionAdapter<VerbEntity>(db) {
            // The same statement is returned whether or not an id is asked for. INSERT OR REPLACE
            // replaces a row that clashes on a unique key instead of failing.
            override fun makeSql(returnsId: Boolean): String =
                "INSERT OR REPLACE INTO VerbEntity (verbUid, urlId) VALUES(?, ?)"

            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: VerbEntity) {
                stmt.setLong(1, entity.verbUid)
                stmt.setString(2, entity.urlId)
            }
        }

    private val _insertAdapterVerbEntity: EntityInsertionAdapter<VerbEntity> =
        object : EntityInsertionAdapter<VerbEntity>(db) {
            override fun makeSql(returnsId: Boolean): String =
                "INSERT INTO VerbEntity (verbUid, urlId) VALUES(?, ?)"

            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: VerbEntity) {
                stmt.setLong(1, entity.verbUid)
                stmt.setString(2, entity.urlId)
            }
        }

    /**
     * Suspending path; insert below is its blocking twin over the same adapter.
     */
    override suspend fun insertAsync(entity: VerbEntity): Long = _insertAdapterVerbEntity.insertAndReturnId(entity)

    override fun insert(entity: VerbEntity): Long = _insertAdapterVerbEntity.insertAndReturnIdBlocking(entity)
}
