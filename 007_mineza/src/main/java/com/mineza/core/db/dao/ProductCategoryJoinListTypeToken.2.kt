package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ProductCategoryJoin

/**
 * A gson TypeToken for a list of ProductCategoryJoin. The request body is a json string that is
 * deserialized by calling gson.fromJson. Java type erasure means that we need a special TypeToken class
 */
class ProductCategoryJoinListTypeToken: TypeToken<List<ProductCategoryJoin>>()
