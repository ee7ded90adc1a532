/*
 * Every override either hands its arguments to _dao and returns the wrapped result, or throws
 * before touching _dao. So updateAsync, insert, insertAsync and update all fail with the same
 * message. A caller that must write a single picture through this wrapper has to pass it as a
 * one-element list.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ProductPicture

/**
 * Wraps a ProductPictureDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes throw an IllegalStateException.
 */
class ProductPictureDao_DbSyncableReadOnlyWrapper(private val _dao: ProductPictureDao) : ProductPictureDao() {

    override suspend fun findByProductUidAsync(productUid: Long): ProductPicture? {
        return _dao.findByProductUidAsync(productUid)
    }

    override fun findByPersonUidLive(productUid: Long): DoorLiveData<ProductPicture?> {
        return _dao.findByPersonUidLive(productUid)
    }

    override suspend fun updateAsync(productPicture: ProductPicture) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: ProductPicture): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ProductPicture): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * The list writes are the only write path left open; the wrapped DAO decides how the rows are
     * inserted and whether listeners are told.
     */
    override fun insertList(entityList: List<ProductPicture>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ProductPicture>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ProductPicture) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
