/*
 * Captures List<EntityAck> as a runtime type for Gson, since erasure would otherwise hide it.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.door.EntityAck

class Route1_10AckListTypeToken internal constructor(): TypeToken<List<EntityAck>>()
