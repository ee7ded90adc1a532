/*
 * Gson TypeToken subclass that keeps the generic List<EntityAck> type available at runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.door.EntityAck

class ClazzWorkQuestionResponseAckListToken internal constructor() : TypeToken<List<EntityAck>>()
