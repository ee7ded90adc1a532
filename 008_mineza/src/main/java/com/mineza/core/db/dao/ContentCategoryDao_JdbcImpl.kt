/*
 * Inserts ContentCategory rows over JDBC. An insertion adapter builds an INSERT statement chosen
 * by the database type and binds the entity's seven fields to its placeholders. Both insert
 * methods hand the entity straight to that adapter. A uid of 0 is bound as SQL NULL, so under type
 * 2 the column falls back to the table's sequence.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.ContentCategory
import java.sql.PreparedStatement

class ContentCategoryDao_JdbcImpl(private val db: JdbcDatabase): ContentCategoryDao(){

    private val _insertAdapterContentCategory_ = object: EntityInsertionAdapter<ContentCategory>(db) {
        override fun makeSql(returnsId: Boolean): String {
            // Type 2 uses PostgreSQL sequence and RETURNING syntax
            return when(dbType()) {
                // Type 1 stores parameter 1 exactly as bound, so a zero uid arrives as NULL with
                // no sequence fallback.
                1 -> "INSERT INTO ContentCategory (contentCategoryUid, ctnCatContentCategorySchemaUid, name, contentCategoryLocalChangeSeqNum, contentCategoryMasterChangeSeqNum, contentCategoryLastChangedBy, contentCategoryLct) VALUES(?, ?, ?, ?, ?, ?, ?)"
                // COALESCE keeps a caller-supplied uid and draws nextval only when parameter 1 is
                // NULL. RETURNING is appended only when returnsId is true.
                2 -> "INSERT INTO ContentCategory (contentCategoryUid, ctnCatContentCategorySchemaUid, name, contentCategoryLocalChangeSeqNum, contentCategoryMasterChangeSeqNum, contentCategoryLastChangedBy, contentCategoryLct) VALUES(COALESCE(?,nextval('ContentCategory_contentCategoryUid_seq')), ?, ?, ?, ?, ?, ?)${if(returnsId) " RETURNING contentCategoryUid" else ""}"
                else -> throw IllegalArgumentException("Unsupported db type")
            }
        }

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentCategory) {
            // Zero marks an unassigned uid: for example, uid 0 binds NULL and gets nextval under
            // type 2, while uid 42 binds 42.
            if(entity.contentCategoryUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.contentCategoryUid)
            }
            // Indexes 2 to 7 must match the column order in makeSql, or the fields are bound to
            // the wrong columns.
            stmt.setLong(2, entity.ctnCatContentCategorySchemaUid)
            stmt.setString(3, entity.name)
            stmt.setLong(4, entity.contentCategoryLocalChangeSeqNum)
            stmt.setLong(5, entity.contentCategoryMasterChangeSeqNum)
            stmt.setInt(6, entity.contentCategoryLastChangedBy)
            stmt.setLong(7, entity.contentCategoryLct)
        }

    }

    override suspend fun insertAsync(entity: ContentCategory): Long {
        return _insertAdapterContentCategory_.insertAsync(entity)
    }

    override fun insert(entity: ContentCategory): Long {
        return _insertAdapterContentCategory_.insert(entity)
    }
}
