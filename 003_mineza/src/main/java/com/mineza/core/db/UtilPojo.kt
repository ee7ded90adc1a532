/*
 * Holds a mutable integer uid and a name, with data-class equality and copy.
 */
package com.mineza.core.db

data class UtilPojo(
        var someUid: Int,
        var name: String)
