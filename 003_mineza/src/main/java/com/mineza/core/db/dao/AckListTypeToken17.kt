package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.door.EntityAck

/**
 * Gson type token for a list of EntityAck.
 */
internal class AckListTypeToken17: TypeToken<List<EntityAck>>()
