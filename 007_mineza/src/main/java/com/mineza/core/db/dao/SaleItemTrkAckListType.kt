/*
 * Keeps the generic List<EntityAck> type at runtime, so Gson's fromJson can use it.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.door.EntityAck

class SaleItemTrkAckListType: TypeToken<List<EntityAck>>()
