/*
 * A Gson TypeToken subclass that captures the SaleDelivery type for deserialization.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken

class SaleDeliveryTypeToken : TypeToken<com.mineza.lib.db.entities.SaleDelivery>()
