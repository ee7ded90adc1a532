/*
 * Gson TypeToken subclass capturing List<EntityAck> with its element type at runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.door.EntityAck

internal class SalePaymentDao_KtorRoute14AckList : TypeToken<List<EntityAck>>()
