/*
 * Aliases the SaleItemWithProduct entity under a local name in this package.
 */
package com.mineza.core.db.dao

typealias SaleItemWithProductType = com.mineza.lib.db.entities.SaleItemWithProduct
