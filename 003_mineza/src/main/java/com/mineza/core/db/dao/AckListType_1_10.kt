package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.door.EntityAck

// Keeps the generic list type so Gson can deserialize a list of acks
class AckListType_1_10 : TypeToken<List<EntityAck>>()
