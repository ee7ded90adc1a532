/*
 * Inserts ContentCategorySchema rows over JDBC. An insertion adapter picks the INSERT text for the
 * database type and binds the entity's fields in column order, and both insert methods forward to
 * that adapter. A uid of 0 is sent as SQL NULL, so under type 2 the sequence supplies it. A uid
 * set earlier, for example by the wrapper DAO, is stored as given.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.lib.db.entities.ContentCategorySchema
import java.sql.PreparedStatement

class ContentCategorySchemaDao_JdbcImpl(private val db: JdbcDatabase): ContentCategorySchemaDao(){

    private val _insertAdapterContentCategorySchema_ = object: EntityInsertionAdapter<ContentCategorySchema>(db) {
        override fun makeSql(returnsId: Boolean): String {
            // Type 2 uses PostgreSQL sequence and RETURNING syntax
            return when(dbType()) {
                // Type 1 takes parameter 1 literally, so a zero uid becomes a NULL column value
                // with no sequence fallback.
                1 -> "INSERT INTO ContentCategorySchema (contentCategorySchemaUid, schemaName, schemaUrl, contentCategorySchemaLocalChangeSeqNum, contentCategorySchemaMasterChangeSeqNum, contentCategorySchemaLastChangedBy, contentCategorySchemaLct) VALUES(?, ?, ?, ?, ?, ?, ?)"
                // COALESCE keeps a bound uid and uses nextval only for NULL. The RETURNING clause
                // is added only when the adapter asks for the id.
                2 -> "INSERT INTO ContentCategorySchema (contentCategorySchemaUid, schemaName, schemaUrl, contentCategorySchemaLocalChangeSeqNum, contentCategorySchemaMasterChangeSeqNum, contentCategorySchemaLastChangedBy, contentCategorySchemaLct) VALUES(COALESCE(?,nextval('ContentCategorySchema_contentCategorySchemaUid_seq')), ?, ?, ?, ?, ?, ?)${if(returnsId) " RETURNING contentCategorySchemaUid" else ""}"
                else -> throw IllegalArgumentException("Unsupported db type")
            }
        }

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentCategorySchema) {
            // Zero means unassigned: for example, uid 0 binds NULL and takes the next sequence
            // value under type 2, while uid 7 binds 7.
            if(entity.contentCategorySchemaUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.contentCategorySchemaUid)
            }
            // schemaName and schemaUrl are bound with setString, and indexes 2 to 7 must follow
            // the column list in makeSql.
            stmt.setString(2, entity.schemaName)
            stmt.setString(3, entity.schemaUrl)
            stmt.setLong(4, entity.contentCategorySchemaLocalChangeSeqNum)
            stmt.setLong(5, entity.contentCategorySchemaMasterChangeSeqNum)
            stmt.setInt(6, entity.contentCategorySchemaLastChangedBy)
            stmt.setLong(7, entity.contentCategorySchemaLct)
        }

    }

    override suspend fun insertAsync(entity: ContentCategorySchema): Long {
        return _insertAdapterContentCategorySchema_.insertAsync(entity)
    }

    override fun insert(entity: ContentCategorySchema): Long {
        return _insertAdapterContentCategorySchema_.insert(entity)
    }
}
