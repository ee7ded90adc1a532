/*
 * Subclassing TypeBase records SaleWithCustomerAndLocation as a reflectable generic type argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SaleWithCustomerAndLocation

import io.ktor.util.reflect.TypeBase

class SaleWithCustomerAndLocationTypeInfo: TypeBase<SaleWithCustomerAndLocation>(){
}
