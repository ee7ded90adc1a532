/*
 * Gives Gson the SaleDelivery target type for parsing sync-insert request bodies.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.SaleDelivery

class SaleDeliverySyncEntityType : TypeToken<SaleDelivery>() {

}
