/*
 * Gives Gson the reflected SaleItem type for parsing a single entity.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.SaleItem

class SaleItemEntityTypeToken: TypeToken<SaleItem>()
