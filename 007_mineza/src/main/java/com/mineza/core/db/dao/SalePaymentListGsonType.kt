package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

/**
 * Gson type for updateList in SalePaymentDao, identical to the type used for Kodein DI.
 */
class SalePaymentListGsonType:TypeReference<Gson>()
