/*
 * Defines a module-internal callback that accepts a ClazzEnrolmentAndPersonDetailDetails and
 * ignores it.
 */
package com.mineza.libuicompose.view.person.detail

import com.mineza.lib.db.composites.ClazzEnrolmentAndPersonDetailDetails

internal val PersonDetailClassesItemClick: (ClazzEnrolmentAndPersonDetailDetails) -> Unit = {}
