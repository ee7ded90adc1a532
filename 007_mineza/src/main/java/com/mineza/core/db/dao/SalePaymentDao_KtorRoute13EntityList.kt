/*
 * Gson TypeToken fixing List<SalePayment> as the decode target for route 13.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.SalePayment

internal class SalePaymentDao_KtorRoute13EntityList : TypeToken<List<SalePayment>>()
