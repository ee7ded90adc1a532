package com.mineza.common.data.model

/**
 * Whether the active user may edit what a presenter shows.
 */
data class EditPermission(val canEdit: Boolean)
