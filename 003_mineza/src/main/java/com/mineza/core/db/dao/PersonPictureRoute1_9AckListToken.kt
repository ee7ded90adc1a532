/*
 * Gson token for a list of EntityAck, keeping the element type that erasure would drop.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.door.EntityAck

class PersonPictureRoute1_9AckListToken internal constructor() : TypeToken<List<EntityAck>>()
