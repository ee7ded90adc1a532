/*
 * Declares, on top of BaseDao<ProductPicture>, two lookups by product uid (one suspend, one
 * DoorLiveData) and a suspend update of a whole entity.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ProductPicture

/**
 * The ProductPictureDao queries; ProductPictureDao_JdbcKt runs them on JDBC.
 */
abstract class ProductPictureDao : BaseDao<ProductPicture> {

    abstract suspend fun findByProductUidAsync(productUid: Long): ProductPicture?

    abstract fun findByPersonUidLive(productUid: Long): DoorLiveData<ProductPicture?>

    abstract suspend fun updateAsync(productPicture: ProductPicture)
}
