/*
 * Kodein type reference subclass that captures Gson as a runtime type.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class InventoryItemDao_KtorRoute_1_7_InlinedInstance1: TypeReference<Gson>()
