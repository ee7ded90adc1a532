/*
 * Captures the SaleDelivery entity type as a Ktor TypeBase reflection token.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SaleDelivery

import io.ktor.util.reflect.TypeBase

class SaleDeliveryTypeToken : TypeBase<SaleDelivery>(){
}
