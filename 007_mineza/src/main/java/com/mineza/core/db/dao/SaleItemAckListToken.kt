/*
 * Lets Gson read a JSON array as a List of EntityAck.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.door.EntityAck

internal class SaleItemAckListToken : TypeToken<List<EntityAck>>() {
}
