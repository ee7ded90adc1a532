/*
 * Subclassing Gson's TypeToken keeps the Product type available at runtime for parsing.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.Product

class ProductTypeToken: TypeToken<Product>()
