package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.Product

// Repository wrapper around ProductDao: sets the client and sync bookkeeping fields of
// Product entities before insert and update calls and notifies the repository of table changes.
class ProductDao_Repo(
  val _db: DoorDatabase,
  val _repo: DoorDatabaseRepository,
  val _dao: ProductDao,
  val _clientId: Int
): ProductDao() {

  /**
   * INSERT Operations
   */
  @androidx.room.Insert()
  override suspend fun insertAsync(entity: Product): Long {
    entity.productLCB = this._clientId
    // A uid of 0 means unassigned; a nonzero uid set by the caller is kept.
    if(entity.productUid == 0L) {
       entity.productUid = (this._repo as DoorDatabaseSyncRepository).nextIdAsync(213)
    }
    _dao.insertAsync(entity)
    _repo.handleTableChanged("Product")
   // Returns the uid set on the entity, not the value returned by the DAO insert.
   return entity.productUid
  }

  @androidx.room.Insert()
  override fun insertList(entityList: List<Product>) {
    entityList.forEach {
            it.productLCB = this._clientId
            if(it.productUid == 0L) {
               it.productUid = (this._repo as DoorDatabaseSyncRepository).nextId(213)
            }
        }
    // Runs after the loop, so every row has a uid before the batch insert.
    _dao.insertList(entityList)
    _repo.handleTableChanged("Product")
  }

  /**
   * UPDATE operations
   */
  @androidx.room.Update()
  override fun updateList(entityList: List<Product>) {
    // Read once, so every entity in the list takes the same branch.
    val _isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach {
            it.productLCB = this._clientId
            // On a syncable primary database the MCSN field is zeroed, otherwise the LCSN field;
            // only one is reset.
            if(_isSyncablePrimary) {
               it.productMCSN = 0
            }else {
               it.productLCSN = 0
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("Product")
  }

  @androidx.room.Update()
  override fun update(entity: Product) {
    val _isSyncablePrimary = _db.syncableAndPrimary
            entity.productLCB = _clientId
            if(_isSyncablePrimary) {
               entity.productMCSN = 0
            }else {
               entity.productLCSN = 0
            }
        _dao.update(entity)
        _repo.handleTableChanged("Product")
  }

}
