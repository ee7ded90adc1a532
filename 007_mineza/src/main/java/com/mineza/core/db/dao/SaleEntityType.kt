/*
 * Gson token that carries the Sale type for deserializing a single entity.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Sale

class SaleEntityType: com.google.gson.reflect.TypeToken<Sale>()
