/*
 * Keeps SaleItemWithProduct readable at runtime as a superclass type argument, for the live
 * receiver's TypeInfo.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SaleItemWithProduct

import io.ktor.util.reflect.TypeBase

class FindWithProductByUidLiveResultType : TypeBase<SaleItemWithProduct>()
