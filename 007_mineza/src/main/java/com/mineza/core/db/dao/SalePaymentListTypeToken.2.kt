/*
 * Keeps the generic List<SalePayment> type so Gson can parse list bodies.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.SalePayment

class SalePaymentListTypeToken: TypeToken<List<SalePayment>>()
