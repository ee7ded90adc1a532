/*
 * Kodein type reference for Gson, used to look up Gson instances.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class SaleDeliveryGsonTypeRef16 : TypeReference<Gson>()
