/*
 * Gives Gson a concrete type token for a list of ProductCategoryJoin, so the element type survives
 * erasure.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ProductCategoryJoin

class ProductCategoryJoinListTypeToken : TypeToken<List<ProductCategoryJoin>>()
