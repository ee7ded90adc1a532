package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ProductCategoryJoin

/**
 * Gson TypeToken for deserializing a single ProductCategoryJoin
 */
class ProductCategoryJoinTypeToken: TypeToken<ProductCategoryJoin>()
