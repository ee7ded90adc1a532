package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Update
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.Product

// Repository wrapper around ProductDao: it fills in a Product's change-tracking fields
// before writing and notifies the repository that the Product table changed.
class ProductDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ProductDao,
    val _clientId: Int
) : ProductDao() {
    @Insert(onConflict = 1)
    override suspend fun insertOrReplace(entity: Product) {
        entity.productLCB = _clientId
        // A uid of 0 means unassigned; any other uid is kept, so the write replaces that existing
        // row.
        if(entity.productUid == 0L) {
            entity.productUid =  (_repo as DoorDatabaseSyncRepository).nextIdAsync(213)
        }
        _dao.insertOrReplace(entity)
        _repo.handleTableChanged("Product")
    }

    @Update
    override suspend fun updateAsync(entity: Product): Int {
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.productLCB = _clientId
        // Only this side's sequence number is cleared; the other keeps whatever the caller's
        // entity holds.
        if(_isSyncablePrimary){
            entity.productMCSN = 0
        }else{
            entity.productLCSN = 0
        }
        val _result = _dao.updateAsync(entity)
        // Runs after the update returns, so listeners see the written row.
        _repo.handleTableChanged("Product")
        return _result
    }

}
