/*
 * Inserts ContentCategory rows over JDBC: one InsertAdapter picks the SQL for the dbType and binds
 * the seven column values, and both insert methods delegate to it. It assigns no uid or timestamp
 * of its own, so it stores whatever contentCategoryUid and contentCategoryLct the entity already
 * holds.
 */
package com.mineza.core.db.dao

import com.mineza.door.InsertAdapter
import com.mineza.door.database.DoorDatabase
import com.mineza.serializers.ContentCategory
import java.sql.PreparedStatement

/**
 * create the JDBC implementation for the given database type
 */
class ContentCategoryDao_JdbcImpl(private val db: DoorDatabase): ContentCategoryDao() {

    
    
    private val _insertAdapterContentCategory_: InsertAdapter<ContentCategory> = object: InsertAdapter<ContentCategory>(db) {
        // dbType 1 ignores returnId; only dbType 2 adds RETURNING contentCategoryUid, and any
        // other dbType throws IllegalArgumentException.
        override fun createInsertQuery(returnId: kotlin.Boolean)  = when(dbType){
                            1 -> "INSERT INTO ContentCategory (contentCategoryUid, ctnCatContentCategorySchemaUid, name, contentCategoryLocalChangeSeqNum, contentCategoryMasterChangeSeqNum, contentCategoryLastChangedBy, contentCategoryLct) VALUES(?, ?, ?, ?, ?, ?, ?)"
                // PostgreSQL: the uid comes from a sequence when none is given
                2 -> "INSERT INTO ContentCategory (contentCategoryUid, ctnCatContentCategorySchemaUid, name, contentCategoryLocalChangeSeqNum, contentCategoryMasterChangeSeqNum, contentCategoryLastChangedBy, contentCategoryLct) VALUES(COALESCE(?,nextval('ContentCategory_contentCategoryUid_seq')), ?, ?, ?, ?, ?, ?)" + if(returnId) " RETURNING contentCategoryUid" else ""
                else -> throw IllegalArgumentException("Unsupported db type")
            }

        override fun bindValues(stmt: PreparedStatement, _entity: ContentCategory) {
        _entity.apply {
            // Uid 0 goes in as NULL, so under dbType 2 the sequence supplies the key. Any nonzero
            // uid, such as one the wrapper took from the key manager, is written as given.
            if(contentCategoryUid == 0L) { 
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, contentCategoryUid)
            }
            // Indexes 2 to 7 follow the column order of both statements, so adding a column means
            // changing the queries and these bindings together.
            stmt.setLong(2, ctnCatContentCategorySchemaUid)
            stmt.setString(3, name)
            stmt.setLong(4, contentCategoryLocalChangeSeqNum)
            stmt.setLong(5, contentCategoryMasterChangeSeqNum)
            stmt.setInt(6, contentCategoryLastChangedBy)
            stmt.setLong(7, contentCategoryLct)
        }
            
        }
        
    
}
    
    override fun insert(entity: ContentCategory) = _insertAdapterContentCategory_.insertAndReturnId(entity)
    
    override suspend fun insertSuspend(entity: ContentCategory)  = _insertAdapterContentCategory_.insertAndReturnIdAsync(entity)
    
    
    
}
