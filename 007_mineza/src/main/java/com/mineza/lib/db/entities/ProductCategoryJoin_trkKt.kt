/*
 * Maps product-category join lists to tracking rows or acknowledgements, taking the sequence
 * number from productCategoryJoinMCSN when primary is true, else productCategoryJoinLCSN,
 * converted to Int.
 */
@file:JvmName("ProductCategoryJoin_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

fun List<ProductCategoryJoin>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) : List<ProductCategoryJoin_trk>
        = this.map {
        // A pk of 0 lets Room autogenerate the key, while rx starts false and reqId and ts start
        // at zero.
        ProductCategoryJoin_trk(0L, it.productCategoryJoinUid,
             clientId,
            if(primary) it.productCategoryJoinMCSN.toInt() else it.productCategoryJoinLCSN.toInt(),
            false, 0, 0L)
        }

fun List<ProductCategoryJoin>.toEntityAck(primary: Boolean) : List<EntityAck>
        = this.map{ EntityAck(it.productCategoryJoinUid,
    if(primary) it.productCategoryJoinMCSN.toInt() else it.productCategoryJoinLCSN.toInt())}
