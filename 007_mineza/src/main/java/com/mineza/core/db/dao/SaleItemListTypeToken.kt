/*
 * Keeps the generic List of SaleItem type for Gson's list parsing.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.SaleItem

class SaleItemListTypeToken : TypeToken<List<SaleItem>>()
