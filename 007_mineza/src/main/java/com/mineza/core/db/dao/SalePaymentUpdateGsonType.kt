package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

/**
 * Gson type for update in SalePaymentDao, identical to the type used for Kodein DI.
 */
class SalePaymentUpdateGsonType:TypeReference<Gson>()
