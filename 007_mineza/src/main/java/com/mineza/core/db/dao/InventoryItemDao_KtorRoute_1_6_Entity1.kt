/*
 * Gson type token subclass that carries InventoryItem's generic type at runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.InventoryItem

class InventoryItemDao_KtorRoute_1_6_Entity1: TypeToken<InventoryItem>()
