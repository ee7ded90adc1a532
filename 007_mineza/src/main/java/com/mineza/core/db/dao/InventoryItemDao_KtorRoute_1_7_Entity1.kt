/*
 * Gson type token subclass whose type resolves to InventoryItem for deserialization.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.InventoryItem

class InventoryItemDao_KtorRoute_1_7_Entity1: TypeToken<InventoryItem>()
