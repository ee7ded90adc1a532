/*
 * Builds the product rows for a sale delivery edit screen and passes them to the view on the UI
 * thread. It walks the product uid to quantity map. It either reuses the entity's existing
 * delivery details or loads each product's producer transactions and product record, then wraps
 * them in a new row. An empty map still sends an empty list to the view.
 */
package com.mineza.core.controller

import com.mineza.lib.db.entities.ProductDeliveryWithProductAndTransactions
import com.mineza.lib.db.entities.SaleDeliveryAndItems

import kotlinx.coroutines.withTimeout

import kotlin.jvm.internal.Ref

/**
 * Load each product delivery.
 */
suspend fun SaleDeliveryEditPresenter.loadSaleDeliveryItems(
        quantityMap: Map<Long, Int>,
        editEntity: Ref.ObjectRef<SaleDeliveryAndItems>,
        loggedInPersonUid: Long) {


    val transactionProductList = Ref.ObjectRef<MutableList<ProductDeliveryWithProductAndTransactions>>()
    transactionProductList.element = mutableListOf()

    for ((key, value) in quantityMap) {

        val productUid = key
        val qtyNeeded = value


        // When the entity already has delivery details, the list is replaced by a fresh copy of
        // them instead of being appended to.
        if(editEntity.element!!.deliveryDetails.isNotEmpty()){

            //Edit mode load transactions
            transactionProductList.element = editEntity.element!!.deliveryDetails.toMutableList()

        } else {

            //For each product
            //1. get the list of transactions
            val producersTransactions = withTimeout(2000) {
                loadProducersTransactions(productUid, loggedInPersonUid, editEntity)
            }

            val product = withTimeout(2000) {
                loadProduct(productUid)
            }

            // 2. assign the transaction list and the number of items expected
            val productWithWE = ProductDeliveryWithProductAndTransactions().apply {
                numItemsExpected = qtyNeeded
                transactions = producersTransactions
                productName = product?.productName
                // A product that fails to load falls back to uid 0 and a null name.
                this.productUid = product?.productUid ?: 0L
            }

            transactionProductList.element!!.add(productWithWE)
        }

    }

    //Send the list to the view
    view.runOnUiThread(Runnable {populateDeliveryViews(transactionProductList)})

}
