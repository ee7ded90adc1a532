package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.door.EntityAck

/**
 * Subclass of TypeToken so that it can be parameterized as a list of EntityAck
 */
class EntityAckListTypeToken_1_9 : TypeToken<List<EntityAck>>()
