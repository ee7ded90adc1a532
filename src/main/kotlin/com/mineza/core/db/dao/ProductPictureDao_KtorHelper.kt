package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ProductPicture

/**
 * The queries of ProductPictureDao that the server runs for a client node (`clientId`), leaving out
 * the rows that client has received or changed last: [ProductPictureDao_KtorHelperMaster] on the
 * primary database, [ProductPictureDao_KtorHelperLocal] on a local one.
 */
interface ProductPictureDao_KtorHelper {

    suspend fun findByProductUidAsync(productUid: Long, clientId: Int): ProductPicture?

    fun findByPersonUidLive(productUid: Long, clientId: Int): ProductPicture?
}

/** [ProductPictureDao_KtorHelper] on the primary database. */
abstract class ProductPictureDao_KtorHelperMaster : ProductPictureDao_KtorHelper

/** [ProductPictureDao_KtorHelper] on the local database. */
abstract class ProductPictureDao_KtorHelperLocal : ProductPictureDao_KtorHelper
