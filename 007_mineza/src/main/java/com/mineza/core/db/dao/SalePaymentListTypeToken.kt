package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.SalePayment

/**
 * TypeToken that links to a list of SalePayment
 */
class SalePaymentListTypeToken:TypeToken<List<SalePayment>>()
