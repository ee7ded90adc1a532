/*
 * Writes ContainerImportJob rows over JDBC through one InsertAdapter, which both the blocking and
 * the suspending insert delegate to. The adapter picks its SQL text by the database's dbType, and
 * bindValues fills the fourteen parameters in column order.
 */
package com.mineza.core.db.dao

import com.mineza.door.InsertAdapter
import com.mineza.door.database.DoorDatabase
import com.mineza.serializers.ContainerImportJob
import java.sql.PreparedStatement

/**
 * create the JDBC implementation for the given database type
 */
class ContainerImportJobDao_JdbcImpl(private val db: DoorDatabase): ContainerImportJobDao() {

    
    
    /**
     * Both insert methods share this adapter. Only dbType 1 and 2 have SQL, and any other value
     * throws IllegalArgumentException when the query is built.
     */
    private val _insertAdapterContainerImportJob_: InsertAdapter<ContainerImportJob> = object: InsertAdapter<ContainerImportJob>(db) {
        // Only the dbType 2 statement appends RETURNING cijUid when returnId is true; the dbType 1
        // text is the same either way.
        override fun createInsertQuery(returnId: kotlin.Boolean)  = when(dbType){
                            1 -> "INSERT INTO ContainerImportJob (cijUid, cijContainerUid, cijUri, cijImportMode, cijContainerBaseDir, cijContentEntryUid, cijMimeType, cijSessionId, cijJobStatus, cijBytesSoFar, cijImportCompleted, cijContentLength, cijContainerEntryFileUids, cijConversionParams) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                // PostgreSQL: the uid comes from a sequence when none is given
                2 -> "INSERT INTO ContainerImportJob (cijUid, cijContainerUid, cijUri, cijImportMode, cijContainerBaseDir, cijContentEntryUid, cijMimeType, cijSessionId, cijJobStatus, cijBytesSoFar, cijImportCompleted, cijContentLength, cijContainerEntryFileUids, cijConversionParams) VALUES(COALESCE(?,nextval('ContainerImportJob_cijUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" + if(returnId) " RETURNING cijUid" else ""
                else -> throw IllegalArgumentException("Unsupported db type")
            }

        override fun bindValues(stmt: PreparedStatement, _entity: ContainerImportJob) {
        _entity.apply {
            // A uid of 0 is bound as SQL NULL, so under dbType 2 COALESCE falls through to the
            // sequence. For example, cijUid 0 gets the next sequence value, while cijUid 42 is
            // stored as 42.
            if(cijUid == 0L) { 
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, cijUid)
            }
            // Indexes must match the column list in both queries. The bytesSoFar, importCompleted,
            // contentLength, containerEntryFileUids and conversionParams properties fill the
            // cij-prefixed columns at 10 to 14.
            stmt.setLong(2, cijContainerUid)
            stmt.setString(3, cijUri)
            stmt.setInt(4, cijImportMode)
            stmt.setString(5, cijContainerBaseDir)
            stmt.setLong(6, cijContentEntryUid)
            stmt.setString(7, cijMimeType)
            stmt.setString(8, cijSessionId)
            stmt.setInt(9, cijJobStatus)
            stmt.setLong(10, bytesSoFar)
            stmt.setBoolean(11, importCompleted)
            stmt.setLong(12, contentLength)
            stmt.setString(13, containerEntryFileUids)
            stmt.setString(14, conversionParams)
        }
            
        }
        
    
}
    
    override fun insert(entity: ContainerImportJob) = _insertAdapterContainerImportJob_.insertAndReturnId(entity)
    
    override suspend fun insertSuspend(entity: ContainerImportJob)  = _insertAdapterContainerImportJob_.insertAndReturnIdAsync(entity)
    
    
    
}
