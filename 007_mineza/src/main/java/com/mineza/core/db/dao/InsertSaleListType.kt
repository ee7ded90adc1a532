/*
 * Gson token that keeps the generic List<Sale> type for parsing insert bodies.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Sale

class InsertSaleListType: com.google.gson.reflect.TypeToken<List<Sale>>()
