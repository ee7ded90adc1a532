/*
 * Callbacks for clicking a sale delivery or asking to remove it.
 */
package com.mineza.core.controller

import com.mineza.lib.db.entities.SaleDeliveryAndItems

interface SaleDeliveryItemListener {

    fun onClickSaleDelivery(saleDelivery: SaleDeliveryAndItems)

    fun onClickRemoveSaleDelivery(saleDelivery: SaleDeliveryAndItems)

}
